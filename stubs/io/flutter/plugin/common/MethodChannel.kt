// Stand-in for Flutter's MethodChannel and MethodCall.
package io.flutter.plugin.common

class MethodChannel(private val messenger: MutableMap<String, MethodCallHandler?>, private val name: String) {
    fun setMethodCallHandler(handler: MethodCallHandler?) {
        messenger[name] = handler
    }

    fun interface MethodCallHandler {
        fun onMethodCall(call: MethodCall, result: Result)
    }

    interface Result {
        fun success(result: Any?)
        fun error(errorCode: String, errorMessage: String?, errorDetails: Any?)
        fun notImplemented()
    }
}

class MethodCall(val method: String, val arguments: Any?) {
    /**
     * Non-map arguments give null here, unlike Flutter, which throws ClassCastException.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> argument(key: String): T? = (arguments as? Map<*, *>)?.get(key) as T?
}
