// Stand-in for Flutter's engine; dartExecutor holds each channel's handler.
package io.flutter.embedding.engine

import io.flutter.plugin.common.MethodChannel

class FlutterEngine {
    /**
     * A plain map of handlers; unlike Flutter's, nothing reaches Dart.
     */
    val dartExecutor = HashMap<String, MethodChannel.MethodCallHandler?>()
}
