/*
 * Inflates the item list layout as its view and adds no listeners or data of its own. The
 * constructor passes the same configure values as BrowseFragment.
 */
package app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brarito.draneza.R;

public class ItemListFragment extends BaseFragment {
    public ItemListFragment() {
        super.configure(1, 2, "Jelajah");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_item_list, container, false);
    }

}
