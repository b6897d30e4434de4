// Stand-in for the Flutter embedding's EventChannel (io.flutter.*, served by no registry).
package io.flutter.plugin.common;

/** A named channel on which the plugin sends a stream of events to a Dart listener. */
public class EventChannel {
    /** The calls a Dart listener sends on the channel when it starts and stops listening. */
    static final String LISTEN = "listen";
    static final String CANCEL = "cancel";

    public interface EventSink {
        void success(Object event);
    }

    public interface StreamHandler {
        void onListen(Object arguments, EventSink events);

        void onCancel(Object arguments);
    }

    private final BinaryMessenger messenger;
    private final String name;

    public EventChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    /** With null, a Dart listener on this channel receives nothing. */
    public void setStreamHandler(StreamHandler handler) {
        if (handler == null) {
            messenger.setMessageHandler(name, null);
            return;
        }
        messenger.setMessageHandler(name, (call, reply) -> {
            if (LISTEN.equals(call.method)) {
                handler.onListen(call.arguments, event -> messenger.send(name, event));
            } else if (CANCEL.equals(call.method)) {
                handler.onCancel(call.arguments);
            }
        });
    }
}
