// Stand-in for Google Maps' CameraPosition (play-services-maps needs the Google Play services
// app, which no machine here has).
package com.google.android.gms.maps.model;

/** Where the map's camera looks: the point at the centre of the map and the zoom level. */
public final class CameraPosition {
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
