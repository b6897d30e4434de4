// Stand-in for the Flutter embedding's BinaryMessenger (io.flutter.*, served by no registry).
// Messages are passed as objects within the process, not encoded: see InProcessMessenger.
package io.flutter.plugin.common;

/** The platform side of the channels between Dart and the plugin. */
public interface BinaryMessenger {

    /** Receives a call that the Dart side sends on a channel, and answers it through reply. */
    interface MessageHandler {
        void onMessage(MethodCall call, MethodChannel.Result reply);
    }

    /** Sets (or, with null, removes) the handler of the calls arriving on channel. */
    void setMessageHandler(String channel, MessageHandler handler);

    /** Sends an event to whoever listens on channel on the Dart side; dropped if nobody does. */
    void send(String channel, Object event);
}
