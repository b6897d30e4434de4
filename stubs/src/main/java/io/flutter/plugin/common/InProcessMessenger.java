// Stand-in for the Flutter engine's messenger (io.flutter.*, served by no registry): the host
// (a test or an example) creates it, hands it to the plugin in a FlutterPluginBinding and plays
// the Dart side with it. Everything runs on the caller's thread (the main thread, as in Flutter).
package io.flutter.plugin.common;

import java.util.HashMap;
import java.util.Map;

public class InProcessMessenger implements BinaryMessenger {
    private final Map<String, MessageHandler> handlers = new HashMap<>();
    private final Map<String, EventChannel.EventSink> listeners = new HashMap<>();

    @Override
    public void setMessageHandler(String channel, MessageHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    @Override
    public void send(String channel, Object event) {
        EventChannel.EventSink listener = listeners.get(channel);
        if (listener != null) {
            listener.success(event);
        }
    }

    /**
     * Dart side: invokes method on the method channel named channel. The plugin's answer goes to
     * result; with no handler on that channel the answer is notImplemented(), and a method the
     * plugin answers to no one leaves result uncalled.
     */
    public void invokeMethod(String channel, String method, Object arguments, MethodChannel.Result result) {
        MessageHandler handler = handlers.get(channel);
        if (handler == null) {
            result.notImplemented();
        } else {
            handler.onMessage(new MethodCall(method, arguments), result);
        }
    }

    /**
     * Dart side: listens on the event channel named channel; each event the plugin's EventSink
     * sends then reaches events. Returns false when no stream handler is set on that channel.
     */
    public boolean listen(String channel, Object arguments, EventChannel.EventSink events) {
        MessageHandler handler = handlers.get(channel);
        if (handler == null) {
            return false;
        }
        listeners.put(channel, events);
        handler.onMessage(new MethodCall(EventChannel.LISTEN, arguments), null);
        return true;
    }

    /** Dart side: stops listening on the event channel named channel. */
    public void cancel(String channel, Object arguments) {
        listeners.remove(channel);
        MessageHandler handler = handlers.get(channel);
        if (handler != null) {
            handler.onMessage(new MethodCall(EventChannel.CANCEL, arguments), null);
        }
    }
}
