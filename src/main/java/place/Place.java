package place;

import android.net.Uri;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.List;

import javax.annotation.Nullable;

public interface Place
{

    /**
     * Returns the place's id.
     */
    String getId();

    /**
     * Returns the phone number, or null if none available.
     */
    @Nullable
    String getPhoneNumber();

    /**
     * Returns the place's name.
     */
    String getName();

    /**
     * Returns the place's address, or null if none available.
     */
    @Nullable
    String getAddress();

    /**
     * Returns the place's latitude and longitude.
     */
    LatLng getLatLng();

    /**
     * Returns the place's viewport, or null if none available.
     */
    @Nullable
    LatLngBounds getViewport();

    /**
     * Returns the place's website, or null if none available.
     */
    @Nullable
    Uri getWebsiteUri();

    /**
     * Returns the place's rating.
     */
    float getRating();

    /**
     * Returns the place's price level.
     */
    int getPriceLevel();


    /**
     * Returns the list of place types for this place.
     */
    List<Integer> getPlaceTypes();

    /**
     * Returns the attributions for this place, or null if none available.
     */
    @Nullable
    CharSequence getAttributions();
}
