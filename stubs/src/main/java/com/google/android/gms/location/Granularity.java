// Stand-in for the fused location provider's Granularity (play-services-location needs the
// Google Play services app, which no machine here has).
package com.google.android.gms.location;

public final class Granularity {
    /** Locations as precise as the providers give them. */
    public static final int GRANULARITY_FINE = 2;

    private Granularity() {
    }
}
