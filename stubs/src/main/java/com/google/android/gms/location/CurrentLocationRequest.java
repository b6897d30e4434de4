// Stand-in for the fused location provider's CurrentLocationRequest (play-services-location needs
// the Google Play services app, which no machine here has).
package com.google.android.gms.location;

/** What FusedLocationProviderClient.getCurrentLocation is asked for. */
public final class CurrentLocationRequest {
    final int priority;
    final int granularity;

    private CurrentLocationRequest(int priority, int granularity) {
        this.priority = priority;
        this.granularity = granularity;
    }

    public static final class Builder {
        private int priority = Priority.PRIORITY_HIGH_ACCURACY;
        private int granularity = Granularity.GRANULARITY_FINE;

        public Builder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public Builder setGranularity(int granularity) {
            this.granularity = granularity;
            return this;
        }

        public CurrentLocationRequest build() {
            return new CurrentLocationRequest(priority, granularity);
        }
    }
}
