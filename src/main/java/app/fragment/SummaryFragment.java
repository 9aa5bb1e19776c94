/*
 * Fetches a member summary as JSON and fills the inflated views with it. onCreateView inflates the
 * layout, attaches a RefreshListener and keeps the root in rootView. onActivityCreated then calls
 * loadSummary, which sends the stored "nip" to the endpoint with Ion and parses the body when the
 * request completes. The callback finds its views through rootView, so it relies on onCreateView
 * having run first. On status "1" it sets each text field from the matching data key, sets the
 * progress bar, loads the profile image and makes that image open the profile screen.
 */
package app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.brarito.draneza.R;

import async.RefreshListener;
import app.draneza.ui.AppUtils;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;

import org.json.JSONException;
import org.json.JSONObject;

public class SummaryFragment extends BaseFragment {
    public static final int tabIndex = 0;
    /**
     * Root of the inflated layout, set in onCreateView and read by the response callback to find
     * each view; it stays null until onCreateView runs.
     */
    public View rootView;

    public SummaryFragment() {
        configure(22, 2, "Ringkasan");
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        loadSummary();
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_ringkasan, viewGroup, false);
        SwipeRefreshLayout swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layoutRingkasan);
        swipeRefreshLayout.setNestedScrollingEnabled(false);
        swipeRefreshLayout.setOnRefreshListener(new RefreshListener(2, this, swipeRefreshLayout));
        this.rootView = view;
        return view;
    }

    public final void loadSummary() {
        if (getContext() == null) {
            return;
        }
        // An empty "nip" preference ends the load before any request is built.
        String nip = AppUtils.getPreference(getContext(), "nip");
        if (nip.isEmpty()) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        // The nip value is attached to this request as a form body parameter before the request is
        // started.
        Builders.Any.B request = Ion.with(getActivity()).load("https://portal.example/api/member/ringkasan");
        request.setBodyParameter("nip", nip);
        // Called once the request finishes, with either an exception or the response body as a
        // String.
        FutureCallback jsonCallback = new FutureCallback() {
            @Override
            public final void onCompleted(Exception exception, Object result) {
                String body = (String) result;
                // A failed request returns before any view is touched.
                if (exception != null) {
                    return;
                }
                try {
                    JSONObject response = new JSONObject(body);
                    // Only status "1" fills the views; any other status leaves them as they were.
                    // Each getString throws JSONException when its key is missing, and the empty
                    // catch swallows it, so views set before the failure keep their new values.
                    // For example, a response lacking "target" updates the views for nama through
                    // total but leaves target, progres, deskripsi, the progress bar and the image
                    // unchanged.
                    if (response.getString("status").equals("1")) {
                        JSONObject data = response.getJSONObject("data");
                        ((TextView) SummaryFragment.this.rootView.findViewById(R.id.txtNama)).setText(data.getString("nama"));
                        ((TextView) SummaryFragment.this.rootView.findViewById(R.id.txtLevel)).setText(data.getString("level"));
                        ((TextView) SummaryFragment.this.rootView.findViewById(R.id.txtJumlah)).setText(data.getString("jumlah"));
                        ((TextView) SummaryFragment.this.rootView.findViewById(R.id.txtPengeluaran)).setText(data.getString("pengeluaran"));
                        ((TextView) SummaryFragment.this.rootView.findViewById(R.id.txtJumlahUMKM)).setText(data.getString("jumlahumkm"));
                        ((TextView) SummaryFragment.this.rootView.findViewById(R.id.txtKontribusi)).setText(data.getString("kontribusi"));
                        ((TextView) SummaryFragment.this.rootView.findViewById(R.id.txtPoint)).setText(data.getString("point"));
                        ((TextView) SummaryFragment.this.rootView.findViewById(R.id.txtTotal)).setText(data.getString("total"));
                        ((TextView) SummaryFragment.this.rootView.findViewById(R.id.txtTarget)).setText(data.getString("target"));
                        ((TextView) SummaryFragment.this.rootView.findViewById(R.id.txtProgres)).setText(data.getString("progres"));
                        ((TextView) SummaryFragment.this.rootView.findViewById(R.id.txtDeskripsi)).setText(data.getString("deskripsi"));
                        ((ProgressBar) SummaryFragment.this.rootView.findViewById(R.id.progress)).setProgress(data.getInt("persen"));
                        // The image path from data is appended to the portal host; the unknown
                        // drawable shows while loading and when loading fails.
                        ImageView imageView = SummaryFragment.this.rootView.findViewById(R.id.imgProfile);
                        Ion.with(SummaryFragment.this.getContext())
                                .load("https://portal.example" + data.getString("image"))
                                .withBitmap()
                                .placeholder(R.drawable.unknown)
                                .error(R.drawable.unknown)
                                .intoImageView(imageView);
                        // Clicking the loaded image starts ProfileActivity through
                        // ProfileClickListener.
                        imageView.setOnClickListener(new ProfileClickListener(SummaryFragment.this));
                    }
                } catch (JSONException unused) {
                }
            }
        };
        // asString() returns a ResponseFuture; the callback is attached to that call.
        request.asString().setCallback(jsonCallback);
    }
}
