/*
 * Holds one UMKM parsed from a server JSON object; parse fills the shared fields, and the adapters
 * and the map code read them directly.
 */
package app.model;

import model.ListItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One UMKM as the server lists it. code and count are set by the callers that need them.
 */
public class UmkmItem extends ListItem {
    public String name, address, category, rating, image, code, count, status;
    public double lat, lng;
    /**
     * Marks items of the nearest, recent and kecamatan lists.
     */
    public boolean flagged;

    /**
     * Missing keys become empty strings, rating "0" and coordinates 0; code, count and flagged are
     * not touched, so parsing again keeps them.
     */
    public void parse(JSONObject json) throws JSONException {
        id = json.optString("id");
        name = json.optString("nama");
        address = json.optString("alamat");
        category = json.optString("kategori");
        rating = json.optString("rating", "0");
        image = json.optString("image");
        status = json.optString("status");
        lat = json.optDouble("lat", 0);
        lng = json.optDouble("lng", 0);
    }
}
