// Stand-in for Google Maps' GoogleMap (play-services-maps draws with the Google Play services
// app, which no machine here has). It holds the camera position, which the code moves with
// moveCamera and the user moves by dragging the map; a tap is a click on the point under the
// finger. The view shows the camera position as text instead of map tiles.
package com.google.android.gms.maps;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import java.util.Locale;

public final class GoogleMap {

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    private final Context context;
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2f);
    private OnMapClickListener clickListener;
    private boolean myLocationEnabled;

    private TextView surface;
    private View myLocationButton;
    private float lastX;
    private float lastY;
    private boolean dragging;

    GoogleMap(Context context) {
        this.context = context;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.position;
        show();
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        clickListener = listener;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    /** Shows the my-location button; needs a location permission, as reading the location does. */
    public void setMyLocationEnabled(boolean enabled) {
        if (enabled && !hasLocationPermission()) {
            throw new SecurityException("my location needs ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION");
        }
        myLocationEnabled = enabled;
        show();
    }

    /** Called by SupportMapFragment with the views of its new view tree. */
    void attach(TextView surface, View myLocationButton) {
        this.surface = surface;
        this.myLocationButton = myLocationButton;
        surface.setOnTouchListener((view, event) -> onTouch(event));
        myLocationButton.setOnClickListener(view -> moveToMyLocation());
        show();
    }

    void detach() {
        surface = null;
        myLocationButton = null;
    }

    private void show() {
        if (surface == null) {
            return;
        }
        surface.setText(String.format(Locale.US, "%.6f, %.6f\nzoom %.1f",
                camera.target.latitude, camera.target.longitude, camera.zoom));
        myLocationButton.setVisibility(myLocationEnabled ? View.VISIBLE : View.GONE);
    }

    /**
     * Only one-finger drags and taps are handled here, whereas the library's map also zooms by
     * pinch and double tap, and rotates and tilts by gesture.
     */
    private boolean onTouch(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - lastX;
                float dy = event.getY() - lastY;
                int slop = ViewConfiguration.get(surface.getContext()).getScaledTouchSlop();
                if (dragging || Math.hypot(dx, dy) > slop) {
                    dragging = true;
                    double[] centre = toPixels(camera.target);
                    camera = new CameraPosition(fromPixels(centre[0] - dx, centre[1] - dy), camera.zoom);
                    lastX = event.getX();
                    lastY = event.getY();
                    show();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!dragging && clickListener != null) {
                    double[] centre = toPixels(camera.target);
                    clickListener.onMapClick(fromPixels(
                            centre[0] + event.getX() - surface.getWidth() / 2.0,
                            centre[1] + event.getY() - surface.getHeight() / 2.0));
                }
                break;
            default:
                break;
        }
        return true;
    }

    /** The my-location button: centres the camera on the device's newest known location. */
    private void moveToMyLocation() {
        // The library's button gets the location from its own location source and animates the
        // camera there. This one reads only the last known GPS and network fixes and moves the
        // camera straight to the newer one. It does nothing when neither provider has a fix or the
        // permission is missing.
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        try {
            for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            }
        } catch (SecurityException | IllegalArgumentException e) {
            return;
        }
        if (newest != null) {
            moveCamera(CameraUpdateFactory.newLatLngZoom(
                    new LatLng(newest.getLatitude(), newest.getLongitude()), camera.zoom));
        }
    }

    private boolean hasLocationPermission() {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    // Web Mercator: the whole world is a square of worldSize() pixels at the camera's zoom.
    private double worldSize() {
        return 256 * context.getResources().getDisplayMetrics().density * Math.pow(2, camera.zoom);
    }

    private double[] toPixels(LatLng point) {
        double size = worldSize();
        double sin = Math.min(Math.max(Math.sin(Math.toRadians(point.latitude)), -0.9999), 0.9999);
        return new double[] {
                (point.longitude + 180) / 360 * size,
                (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size,
        };
    }

    private LatLng fromPixels(double x, double y) {
        double size = worldSize();
        double longitude = ((x / size * 360) % 360 + 360) % 360 - 180;
        double yClamped = Math.min(Math.max(y, 0), size);
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * yClamped / size))));
        return new LatLng(latitude, longitude);
    }
}
