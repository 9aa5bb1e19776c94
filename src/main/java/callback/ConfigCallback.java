/*
 * Runs as the completion step of a BaseSubmitRequest. For the one kind it handles, it copies four
 * JSON arrays from the reply's data into static fields of AppUtils, where other code reads them.
 */
package callback;

import app.draneza.ui.AppUtils;
import app.draneza.ui.BaseSubmitRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's reply handler for a BaseSubmitRequest; kind picks the reply it handles. Kind 5 is the
 * getconfig reply: on status "1" its data lists become the cached config lists in AppUtils.
 */
public final class ConfigCallback implements Runnable {
    public final int kind;
    public final BaseSubmitRequest task;

    public ConfigCallback(int kind, BaseSubmitRequest task) {
        this.kind = kind;
        this.task = task;
    }

    @Override
    public final void run() {
        // Any kind other than 5 matches no case and does nothing.
        switch (kind) {
            case 5:
                try {
                    JSONObject res = task.response;
                    // After an error dialog's Ok, response is the failure (or an empty) object.
                    if (!res.getString("status").equals("1")) return;
                    // A missing key throws JSONException, which is caught below. Arrays assigned
                    // before the throw stay set, and the later ones keep their previous values.
                    JSONObject data = res.getJSONObject("data");
                    AppUtils.categoryArray = data.getJSONArray("kategori");
                    AppUtils.districtArray = data.getJSONArray("kecamatan");
                    AppUtils.golonganArray = data.getJSONArray("golongan");
                    AppUtils.unitArray = data.getJSONArray("unit");
                } catch (JSONException ignored) {
                }
                break;
        }
    }
}
