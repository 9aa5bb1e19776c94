// Stand-in for Google Play services' Marker: lives in its GoogleMap's markers list until remove().
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

public final class Marker {
    private final GoogleMap map;
    private final String id;
    private LatLng position;
    private String title;
    public final String snippet;
    public final BitmapDescriptor icon;
    public boolean infoWindowShown;

    public Marker(GoogleMap map, String id, MarkerOptions o) {
        this.map = map;
        this.id = id;
        position = o.position;
        title = o.title;
        snippet = o.snippet;
        icon = o.icon;
    }

    public String getId() { return id; }
    public LatLng getPosition() { return position; }
    public void setPosition(LatLng p) { position = p; }
    public String getTitle() { return title; }
    public void setTitle(String t) { title = t; }
    /**
     * Only sets this flag; the library's Marker shows the info window on the map instead.
     */
    public void showInfoWindow() { infoWindowShown = true; }
    public void remove() { map.markers.remove(this); }
}
