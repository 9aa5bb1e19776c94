/*
 * A general member API request: the caller's path is appended to the member base, so "/delumkm"
 * gives the base followed by /delumkm, and path must begin with a slash.
 */
package app.draneza.ui;

import androidx.fragment.app.FragmentActivity;

import com.koushikdutta.async.http.body.UrlEncodedFormBody;

import java.util.ArrayList;
import java.util.List;

/**
 * Posts params as a form to a path of the member API. Callers hand the reply handler to
 * submitWithCallback and read response there.
 */
public final class ApiGetTask extends BaseSubmitRequest {
    public ApiGetTask(FragmentActivity activity, String path, List params) {
        super(activity, null);
        this.url = "https://app-server.example/api/member" + path;
        // params is a copy of the caller's list, but formBody is built from the list as passed.
        this.params = new ArrayList(params);
        this.formBody = new UrlEncodedFormBody(params);
    }

    @Override
    public final void onResponse() {
    }
}
