/*
 * Hosts two tab pages, a SummaryFragment and a ReportFragment, in a ViewPager linked to a
 * TabLayout. onCreateView creates a TransactionPagerAdapter on the child fragment manager, fills
 * its parallel pages and titles lists and sets it on the pager. setupWithViewPager then creates
 * one tab per page.
 */
package app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.brarito.draneza.R;

import java.util.ArrayList;

public class TransactionFragment extends BaseFragment {
    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_transaksi, viewGroup, false);
        TabLayout tabLayout = view.findViewById(R.id.trans_tab_layout);
        ViewPager viewPager = view.findViewById(R.id.trans_view_pager);
        viewPager.setAdapter(null);
        // The child fragment manager ties the page fragments to this fragment's lifecycle rather
        // than the activity's.
        TransactionPagerAdapter transactionPagerAdapter = new TransactionPagerAdapter(getChildFragmentManager());
        SummaryFragment summaryFragment = new SummaryFragment();
        ReportFragment reportFragment = new ReportFragment();
        transactionPagerAdapter.pages.add(summaryFragment);
        transactionPagerAdapter.titles.add("Ringkasan");
        transactionPagerAdapter.pages.add(reportFragment);
        transactionPagerAdapter.titles.add("Transaksi");
        // The limit equals the page count, here 2, so both pages stay created and each runs its
        // own load in onActivityCreated without being swiped to first.
        viewPager.setOffscreenPageLimit(transactionPagerAdapter.getCount());
        viewPager.setAdapter(transactionPagerAdapter);
        // Tab labels come from getPageTitle(), which reads titles, so tab order follows the pages list.
        tabLayout.setupWithViewPager(viewPager);
        return view;
    }

    public TransactionFragment() {
        configure(1, 2, "Transaksi");
    }

    /**
     * Adapter backed by two lists that must keep the same length and order. getItem and
     * getPageTitle index them by the same position while getCount uses pages only, so a page added
     * without a title makes getPageTitle throw IndexOutOfBoundsException.
     */
    public final class TransactionPagerAdapter extends FragmentPagerAdapter {
        public final ArrayList<Fragment> pages   = new ArrayList<>();
        public final ArrayList<String>   titles  = new ArrayList<>();

        @Override
        public final Fragment getItem(int position) {
            return this.pages.get(position);
        }

        @Override
        public final CharSequence getPageTitle(int position) {
            return this.titles.get(position);
        }

        @Override
        public final int getCount() {
            return this.pages.size();
        }

        public TransactionPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }
    }
}
