// Stand-in for the Flutter embedding's MethodChannel (io.flutter.*, served by no registry).
package io.flutter.plugin.common;

/** A named channel on which Dart calls methods of the plugin and gets one answer per call. */
public class MethodChannel {

    /** The answer to one call: exactly one of these is called, or none for a call left unanswered. */
    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    private final BinaryMessenger messenger;
    private final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    /** With null, calls on this channel are answered notImplemented(). */
    public void setMethodCallHandler(MethodCallHandler handler) {
        if (handler == null) {
            messenger.setMessageHandler(name, null);
        } else {
            messenger.setMessageHandler(name, handler::onMethodCall);
        }
    }
}
