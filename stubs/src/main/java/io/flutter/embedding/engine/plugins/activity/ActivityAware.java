// Stand-in for the Flutter embedding's ActivityAware (io.flutter.*, served by no registry).
package io.flutter.embedding.engine.plugins.activity;

/** A plugin that the host tells when its activity comes and goes. */
public interface ActivityAware {

    void onAttachedToActivity(ActivityPluginBinding binding);

    void onDetachedFromActivityForConfigChanges();

    void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding);

    void onDetachedFromActivity();
}
