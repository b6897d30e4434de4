// Stand-in for the Flutter embedding's ActivityPluginBinding (io.flutter.*, served by no
// registry): the host creates it for its activity and hands it to an ActivityAware plugin.
package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;

public class ActivityPluginBinding {
    private final Activity activity;

    public ActivityPluginBinding(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }
}
