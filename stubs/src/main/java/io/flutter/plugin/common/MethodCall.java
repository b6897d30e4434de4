// Stand-in for the Flutter embedding's MethodCall (io.flutter.*, served by no registry).
package io.flutter.plugin.common;

/** One call from Dart: the method's name and its arguments (a Map, a String, null ...). */
public final class MethodCall {
    public final String method;
    public final Object arguments;

    public MethodCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }
}
