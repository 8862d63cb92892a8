/*
 * Drives MainActivity's wallpaper method channel under Robolectric. play builds a MethodCall from
 * a space-separated string, passes it to the handler the activity stored under the channel name in
 * the engine's dartExecutor map, and reports the reply. It adds either the data of a started
 * activity or the sizes of the home and lock wallpapers. Launch runs the calls in the "calls"
 * system property; MainActivityTest pins the expected strings.
 */
package com.belrofen.wallpapers

import android.app.WallpaperManager
import android.content.Intent
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.net.Uri
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBitmapFactory
import java.io.File

// Sends one Dart call "method word ..."; tells the reply and what Android did.
fun play(activity: MainActivity, call: String): String {
    val words = call.trim().split(Regex("\\s+"))
    val rest = words.drop(1)
    // Words like "appId=com.example.app" become a map {appId=com.example.app}; "/tmp/w.png 2"
    // becomes the list ["/tmp/w.png", 2], because numeric words turn into Int.
    val arguments = if (rest.isEmpty()) null
        else if (rest.all { '=' in it }) rest.associate { it.substringBefore('=') to it.substringAfter('=') }
        else ArrayList(rest.map { it.toIntOrNull() ?: it })
    // Makes data that is not a real image decode to null instead of a fake bitmap, so a failed
    // decode can be observed.
    ShadowBitmapFactory.setAllowInvalidImageData(false)
    var reply = "no reply"
    activity.flutterEngine.dartExecutor["com.belrofen.wallpapers/wallpaper"]!!
        .onMethodCall(MethodCall(words[0], arguments), object : MethodChannel.Result {
            override fun success(result: Any?) { reply = "success $result" }
            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) { reply = "error $errorCode" }
            override fun notImplemented() { reply = "not implemented" }
        })
    // A started activity ends the report early, and the wallpaper sizes are skipped;
    // nextStartedActivity also takes the intent off the queue.
    shadowOf(activity).nextStartedActivity?.let { return "$reply, opened ${it.data}" }
    // Gives null when no bitmap is stored for that flag.
    fun size(flag: Int) = shadowOf(WallpaperManager.getInstance(activity)).getBitmap(flag)?.run { "${width}x$height" }
    return "$reply, home ${size(WallpaperManager.FLAG_SYSTEM)}, lock ${size(WallpaperManager.FLAG_LOCK)}"
}

// The start, as the README runs it.
@RunWith(RobolectricTestRunner::class)
class Launch {
    @Test
    fun run() {
        val activity = Robolectric.setupActivity(MainActivity::class.java)
        // A value such as "launchStore; nosuch" runs two calls; blank entries are dropped, and an
        // unset property runs none.
        System.getProperty("calls", "").split(';').filter { it.isNotBlank() }
            .forEach { println("${it.trim()} -> ${play(activity, it)}") }
    }
}

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * JUnit creates a new test instance per method, so each test gets a fresh activity.
     */
    private val activity = Robolectric.setupActivity(MainActivity::class.java)

    @Test
    fun setWallpaperSetsDecodedPictureForFlagsGiven() {
        val file = File.createTempFile("wallpaper", ".png")
        file.outputStream().use { Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Flag 2 is FLAG_LOCK, so only the lock picture is set, at the PNG's own 4x3 size.
        assertEquals("success 0, home null, lock 4x3", play(activity, "setWallpaper ${file.path} 2"))
        // The failed call keeps the earlier lock picture.
        assertEquals("error UNAVAILABLE, home null, lock 4x3", play(activity, "setWallpaper x 2"))
    }

    @Test
    fun launchStoreOpensStorePageOrHttpsPageWithoutStoreApp() {
        assertEquals("success true, opened market://details?id=com.example.app&hl=en", play(activity, "launchStore appId=com.example.app"))
        // Unresolved intents now fail to start, as on a device without the store app, so the
        // second call must fall back to the registered https page for the app's own id.
        shadowOf(activity.application).checkActivities(true)
        val page = "https://play.google.com/store/apps/details?id=com.belrofen.wallpapers&hl=en"
        shadowOf(activity.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse(page)), ResolveInfo())
        assertEquals("success true, opened $page", play(activity, "launchStore"))
    }

    @Test
    fun launchStore1OpensDeveloperPage() =
        assertEquals("success true, opened https://play.google.com/store/apps/dev?id=DEVELOPER_ID&hl=en", play(activity, "launchStore1"))

    @Test
    fun otherMethodIsNotImplemented() = assertEquals("not implemented, home null, lock null", play(activity, "nosuch"))
}
