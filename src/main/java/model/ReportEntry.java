/*
 * Report list row filled from one purchase JSON object by parse.
 */
package model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase of the report list, or a date header when header is true.
 */
public class ReportEntry extends ListItem {
    public boolean header;
    public String date = "", name, price, photo;
    public int malpro;

    /**
     * The string keys are required and throw JSONException if absent. malpro uses optInt, so it
     * becomes 0 when missing or not numeric.
     */
    public void parse(JSONObject json) throws JSONException {
        id = json.getString("id");
        date = json.getString("tanggal");
        name = json.getString("nama");
        price = json.getString("total");
        photo = json.getString("foto");
        malpro = json.optInt("malpro");
    }
}
