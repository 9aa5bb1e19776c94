/*
 * Request that posts the stored "nip" preference to the member report endpoint and turns the
 * returned data array into a date-grouped list. Through BaseSubmitRequest's submit(), onResponse
 * runs after a status "1" reply, rebuilds items with a header entry before each run of equal
 * dates, wraps them in a ReportAdapter, and posts a ResponseTask to the UI thread.
 */
package app.draneza.ui;

import androidx.fragment.app.FragmentActivity;

import com.koushikdutta.async.http.BasicNameValuePair;
import com.koushikdutta.async.http.body.UrlEncodedFormBody;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.fragment.ReportFragment;
import app.fragment.ResponseTask;
import listener.ItemClickListener;
import model.ReportEntry;

public final class MemberReportRequest extends BaseSubmitRequest {
    public MemberReportRequest(FragmentActivity activity, ItemClickListener listener, ReportFragment reportFragment) {
        super(activity, listener);
        this.url = "https://service.example/api/member/laporan";
        // An empty string is sent when no nip has been saved.
        String nip = AppUtils.getPreference(activity, "nip");
        params = new ArrayList<>();
        params.add(new BasicNameValuePair("nip", nip));
        // formBody is built from params, so a later change to params has no effect on the body.
        formBody = new UrlEncodedFormBody(params);
    }

    @Override
    public final void onResponse() {
        try {
            JSONArray data = this.response.getJSONArray("data");
            // Clearing first means a repeated submit replaces the list instead of appending to it.
            items.clear();
            String lastDate = "";
            ReportEntry entry;
            ReportEntry headerEntry;
            for(int i = 0; i < data.length(); ++i) {
                JSONObject json = data.getJSONObject(i);
                entry = new ReportEntry();
                entry.parse(json);
                // insert a header entry whenever the date changes
                if(!entry.date.equals(lastDate)) {
                    lastDate = entry.date;
                    headerEntry = new ReportEntry();
                    headerEntry.header = true;
                    headerEntry.date = lastDate;
                    items.add(headerEntry);
                }
                items.add(entry);
            }
            ReportAdapter adapter = new ReportAdapter(activity, items, listener);
            this.activity.runOnUiThread(new ResponseTask(1, this, adapter));
        } catch (JSONException e) {
            AppUtils.showMessageDialog((FragmentActivity) activity, "Undefined error");
        }
    }
}
