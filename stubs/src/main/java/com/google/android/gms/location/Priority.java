// Stand-in for the fused location provider's Priority (play-services-location needs the Google
// Play services app, which no machine here has).
package com.google.android.gms.location;

public final class Priority {
    /** The most accurate location: satellite (GPS) fixes are preferred. */
    public static final int PRIORITY_HIGH_ACCURACY = 100;

    private Priority() {
    }
}
