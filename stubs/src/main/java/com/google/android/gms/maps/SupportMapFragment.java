// Stand-in for Google Maps' SupportMapFragment (play-services-maps draws with the Google Play
// services app, which no machine here has): an androidx Fragment whose view is a plain panel
// showing the camera position, and a my-location button; it hands its GoogleMap to the
// getMapAsync callbacks once its view exists.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {
    // The map surface and the my-location button have these ids: a caller finds the button
    // through them (the surface's parent holds the button, placed by RelativeLayout rules).
    private static final int SURFACE_ID = 1;
    private static final int MY_LOCATION_BUTTON_ID = 2;

    private final List<OnMapReadyCallback> pending = new ArrayList<>();
    private GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        if (map == null) {
            map = new GoogleMap(context.getApplicationContext());
        }
        RelativeLayout root = new RelativeLayout(context);

        TextView surface = new TextView(context);
        surface.setId(SURFACE_ID);
        surface.setGravity(Gravity.CENTER);
        surface.setBackgroundColor(Color.rgb(0xC8, 0xE6, 0xC9));
        surface.setTextColor(Color.BLACK);
        root.addView(surface, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        Button myLocation = new Button(context);
        myLocation.setId(MY_LOCATION_BUTTON_ID);
        myLocation.setText("My location");
        myLocation.setBackgroundColor(Color.WHITE);
        myLocation.setTextColor(Color.BLACK);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.ALIGN_PARENT_END);
        int margin = Math.round(12 * context.getResources().getDisplayMetrics().density);
        params.setMargins(margin, margin, margin, margin);
        root.addView(myLocation, params);

        map.attach(surface, myLocation);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        deliverLater();
    }

    @Override
    public void onDestroyView() {
        map.detach();
        super.onDestroyView();
    }

    /** callback gets the map on the main thread, after this call, once the map's view exists. */
    public void getMapAsync(OnMapReadyCallback callback) {
        pending.add(callback);
        if (getView() != null) {
            deliverLater();
        }
    }

    private void deliverLater() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (getView() == null) {
                return;
            }
            List<OnMapReadyCallback> ready = new ArrayList<>(pending);
            pending.clear();
            for (OnMapReadyCallback callback : ready) {
                callback.onMapReady(map);
            }
        });
    }
}
