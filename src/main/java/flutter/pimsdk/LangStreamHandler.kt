/*
 * Holds the EventSink of the single Dart listener; sendEvent forwards maps to it and drops them
 * while no one listens.
 */
package flutter.pimsdk

import io.flutter.plugin.common.EventChannel

object LangStreamHandler : EventChannel.StreamHandler {
    private var eventSink: EventChannel.EventSink? = null

    override fun onListen(
        arguments: Any?,
        events: EventChannel.EventSink?
    ) {
        eventSink = events
    }

    override fun onCancel(arguments: Any?) {
        eventSink = null
    }

    fun sendEvent(event: Map<String, String>) {
        eventSink?.success(event)
    }
}
