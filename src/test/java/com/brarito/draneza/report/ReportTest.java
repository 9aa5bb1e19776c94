/*
 * Covers the transactions tab with its summary and transaction pages, the transaction detail
 * screen with sharing, the contributions list and the notifications list, each against the backend
 * and keyed on the nip stored in preferences. Helpers find a fragment by class, trigger a
 * pull-to-refresh through the layout's own listener, and build one row straight from a
 * RecyclerView's adapter. Several checks change the stored nip and then pull, since each reload
 * reads the nip again and the backend answers differently per member.
 */
package com.brarito.draneza.report;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import android.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.draneza.ui.*;
import app.fragment.*;
import com.brarito.draneza.R;
import com.brarito.draneza.TestSupport;
import com.brarito.draneza.activity.*;
import com.google.android.material.tabs.TabLayout;
import com.koushikdutta.async.http.BasicNameValuePair;

import java.lang.reflect.Field;
import java.util.ArrayList;

import model.ReportEntry;
import app.model.UmkmItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import ui.ShareDialog;

/** Jobs 11 to 14: transactions tab, transaction detail, contributions and notifications. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {
    /**
     * Three member nips whose backend data differ, e.g. one has purchases and another has none.
     */
    static final String BUDI = "198503152010011001", SITI = "199001202015032002", AGUS = "198812052012121003";
    Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestSupport.startBackend();
    }

    /**
     * Stores the nip before setup so MainActivity's first requests use it, and clears started
     * activities so later checks see only what the test itself triggers.
     */
    MainActivity main(String nip) {
        AppUtils.putPreference(app, "nip", nip);
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(m).clearNextStartedActivities();
        return m;
    }

    /**
     * Returns the first fragment of the class, failing the test with the class name if there is
     * none.
     */
    static <T> T frag(FragmentManager fm, Class<T> c) {
        for (Fragment f : fm.getFragments()) if (c.isInstance(f)) return c.cast(f);
        throw new AssertionError(c.getName());
    }

    /** Pulls to refresh as the user does: the layout's listener runs, then the indicator must be off. */
    static void pull(View root, int id) throws Exception {
        // The listener is a private field and setRefreshing alone doesn't call it, so it is read
        // by reflection and invoked directly. Refreshing is set first so the check afterwards
        // proves the app's listener turned the indicator off.
        SwipeRefreshLayout s = root.findViewById(id);
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        s.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(s)).onRefresh();
        assertFalse(s.isRefreshing());
    }

    /** The row the list's adapter makes for position i. */
    static RecyclerView.ViewHolder row(RecyclerView rv, int i) {
        // The holder is made against a spare FrameLayout and bound at i, so no layout pass of the
        // list is needed and any position can be read.
        RecyclerView.Adapter a = rv.getAdapter();
        RecyclerView.ViewHolder h = a.createViewHolder(new FrameLayout(rv.getContext()), a.getItemViewType(i));
        a.bindViewHolder(h, i);
        return h;
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void transactionsTab() throws Exception {
        MainActivity m = main(BUDI);
        TransactionFragment t = frag(m.getSupportFragmentManager(), TransactionFragment.class);
        TabLayout tabs = t.getView().findViewById(R.id.trans_tab_layout);
        assertEquals("Ringkasan", tabs.getTabAt(0).getText());
        assertEquals("Transaksi", tabs.getTabAt(1).getText());

        View s = frag(t.getChildFragmentManager(), SummaryFragment.class).getView();
        // The summary fills in after the backend answers; every other field must then be
        // non-empty.
        TestSupport.waitFor(() -> text(s, R.id.txtNama).equals("Budi Santoso"));
        for (int id : new int[]{R.id.txtLevel, R.id.txtJumlah, R.id.txtPengeluaran, R.id.txtJumlahUMKM, R.id.txtKontribusi,
                R.id.txtPoint, R.id.txtTotal, R.id.txtTarget, R.id.txtDeskripsi}) assertFalse(text(s, id).isEmpty());
        // The progress text is the bar's value with a percent sign, e.g. 40 shows as "40%".
        assertEquals(text(s, R.id.txtProgres), ((ProgressBar) s.findViewById(R.id.progress)).getProgress() + "%");
        s.findViewById(R.id.imgProfile).performClick();
        // The summary's profile image opens the profile with request code 526, as on the home tab.
        assertEquals(526, shadowOf(m).getNextStartedActivityForResult().requestCode);
        ((TextView) s.findViewById(R.id.txtNama)).setText("");
        // The name was just blanked, so the wait that follows passes only if the pull reloaded the
        // summary.
        pull(s, R.id.swipe_refresh_layoutRingkasan);
        TestSupport.waitFor(() -> text(s, R.id.txtNama).equals("Budi Santoso"));

        RecyclerView rv = m.findViewById(R.id.listLaporan);
        TestSupport.waitFor(() -> rv.getAdapter() != null);
        // The adapter mixes date headers and entries, so the entry is found by its name rather
        // than by position.
        ArrayList<?> items = (ArrayList<?>) ((ReportAdapter) rv.getAdapter()).items;
        int i = 0;
        while (!"Selendang batik".equals(((ReportEntry) items.get(i)).name)) i++;
        // The row before an entry is the header with that entry's date.
        assertEquals("2025-06-10", text(row(rv, i - 1).itemView, R.id.txtHeader));
        ReportViewHolder h = (ReportViewHolder) row(rv, i);
        // Prices are shown with "Rp " and dots between thousands, and this entry carries the
        // malpro image.
        assertEquals("Rp 120.000", h.priceText.getText().toString());
        assertEquals(View.VISIBLE, h.malproImage.getVisibility());
        // Tapping the entry opens its detail with the transaction id as a string extra.
        h.baseLayout.performClick();
        Intent detail = shadowOf(m).getNextStartedActivity();
        assertEquals(DetailTransActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("3", detail.getStringExtra("id"));

        // A member without purchases gets the empty text instead of the list.
        AppUtils.putPreference(app, "nip", AGUS);
        // The member with no purchases gets an empty answer: the list is hidden and the no-content
        // text shown.
        pull(m.findViewById(android.R.id.content), R.id.swipe_refresh_layoutLaporan);
        TestSupport.waitFor(() -> rv.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, m.findViewById(R.id.txtNoContentLaporan).getVisibility());
        // A refused reload shows the server's message.
        AppUtils.putPreference(app, "nip", "111");
        // An unknown nip makes the backend refuse, and its message appears in an AlertDialog; the
        // wait checks both the type and the text.
        pull(m.findViewById(android.R.id.content), R.id.swipe_refresh_layoutLaporan);
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && "NIP 111 tidak terdaftar".equals(
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString()));
    }

    @Test
    public void transactionDetailAndShare() {
        AppUtils.putPreference(app, "nip", BUDI);
        // The detail screen reads the transaction id from its intent and the nip from preferences;
        // it is read once the points field has filled.
        DetailTransActivity d = Robolectric.buildActivity(DetailTransActivity.class,
                new Intent(app, DetailTransActivity.class).putExtra("id", "3")).setup().get();
        TestSupport.waitFor(() -> !text(d.getWindow().getDecorView(), R.id.txtPoint).isEmpty());
        View v = d.getWindow().getDecorView();
        assertEquals("Batik Tulis Celaket", text(v, R.id.txtTitle));
        // The number is "TRX", the transaction date without dashes, "-" and the id 3; PurchaseTest
        // checks the same prefix after a save.
        assertEquals("TRX20250610-3", text(v, R.id.txtNoTrans));
        // Detail values are shown behind a leading ": ".
        assertEquals(": 2025-06-10", text(v, R.id.txtTanggal));
        assertEquals(": Selendang batik", text(v, R.id.txtKet));
        assertEquals(": Rp 120.000", text(v, R.id.txtTotal));
        assertEquals(": 12", text(v, R.id.txtPoint));

        // The send button starts a chooser, which carries the actual ACTION_SEND intent in
        // EXTRA_INTENT, so it is unwrapped there; its text is the UMKM name, a newline and the
        // image URL.
        d.findViewById(R.id.btnShare).performClick();
        ShareDialog share = (ShareDialog) ShadowDialog.getLatestDialog();
        share.findViewById(R.id.btnShareSend).performClick();
        Intent send = shadowOf(d).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Batik Tulis Celaket\nhttps://backend.example/img/umkm-2.png", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void contributions() throws Exception {
        MainActivity m = main(SITI);
        RecyclerView rv = m.findViewById(R.id.listKontribusi);
        // Waits for the member's two contributions before adding one.
        TestSupport.waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 2);
        // A UMKM added elsewhere shows after the refreshkontribusi broadcast.
        ArrayList<BasicNameValuePair> p = new ArrayList<>();
        // A new UMKM is posted straight to the backend with id "0", the id the add button in
        // PurchaseTest passes for a new entry, so the list can only learn of it through the
        // broadcast.
        for (String[] kv : new String[][]{{"nip", SITI}, {"id", "0"}, {"nama", "Warung Uji"}, {"kategori", "1"},
                {"kecamatan", "357303"}, {"kelurahan", "3573031001"}, {"lat", "-7.95"}, {"lng", "112.61"}})
            p.add(new BasicNameValuePair(kv[0], kv[1]));
        ApiGetTask add = new ApiGetTask(m, "/umkm", p);
        // The empty callback is enough; the wait below watches the task's response field.
        add.submitWithCallback(() -> { });
        TestSupport.waitFor(() -> add.response != null);
        // The refreshkontribusi command makes the contributions list reload, now with three items.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("TS:").putExtra("command", "refreshkontribusi"));
        TestSupport.waitFor(() -> rv.getAdapter().getItemCount() == 3);

        // Found by name, since the test does not fix where the new item sits in the list.
        int i = 0;
        while (!"Warung Uji".equals(((UmkmItem) ((ContributionAdapter) rv.getAdapter()).items.get(i)).name)) i++;
        CategoryViewHolder h = (CategoryViewHolder) row(rv, i);
        assertEquals("Warung Uji", h.titleText.getText().toString());
        // A new UMKM waits for verification (status "0"): its wait button instead of Edit and Delete.
        assertEquals(View.VISIBLE, h.waitButton.getVisibility());
        assertEquals(View.GONE, h.controlLayout.getVisibility());
        // Row 0 is a verified UMKM, so it shows Edit and Delete and no wait button.
        CategoryViewHolder verified = (CategoryViewHolder) row(rv, 0);
        assertEquals("Batik Tulis Celaket", verified.titleText.getText().toString());
        assertEquals(View.GONE, verified.waitButton.getVisibility());
        assertEquals(View.VISIBLE, verified.controlLayout.getVisibility());
        // Edit opens UMKMActivity with the id and the coordinates posted above; tapping the row
        // then opens the detail with that same id.
        h.editButton.performClick();
        Intent edit = shadowOf(m).getNextStartedActivity();
        assertEquals(UMKMActivity.class.getName(), edit.getComponent().getClassName());
        String id = edit.getStringExtra("id");
        assertEquals("-7.95", edit.getStringExtra("lat"));
        assertEquals("112.61", edit.getStringExtra("lng"));
        h.baseLayout.performClick();
        Intent detail = shadowOf(m).getNextStartedActivity();
        assertEquals(DetailUMKMActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(id, detail.getStringExtra("id"));

        // Delete asks with the UMKM's name in quotes; confirming removes it, bringing the count
        // back to two.
        h.deleteImage.performClick();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Hapus data 'Warung Uji'?", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> rv.getAdapter().getItemCount() == 2);
    }

    @Test
    public void notifications() throws Exception {
        MainActivity m = main(AGUS);
        RecyclerView rv = m.findViewById(R.id.listNotifikasi);
        TestSupport.waitFor(() -> rv.getAdapter() != null);
        // The last row holds the welcome notification from the backend's data.
        View last = row(rv, rv.getAdapter().getItemCount() - 1).itemView;
        assertEquals("Selamat datang", text(last, R.id.txtJudul));
        assertEquals("Catat belanja Anda di UMKM Kota Malang", text(last, R.id.txtIsi));
        assertEquals("2025-06-01", text(last, R.id.txtTanggal));
        // The adapter is removed so the wait after the pull passes only if the refresh sets a new
        // one.
        rv.setAdapter(null);
        pull(m.findViewById(android.R.id.content), R.id.swipe_refresh_layoutNotifikasi);
        TestSupport.waitFor(() -> rv.getAdapter() != null);
    }
}
