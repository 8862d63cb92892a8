/*
 * Connects Flutter code to Android through one method channel, where configureFlutterEngine sends
 * each call to a private helper and replies through the result callback. setWallpaper decodes an
 * image file and passes it to WallpaperManager. The store launchers open a Play Store page with a
 * view intent and retry with another link if no activity can handle the first one.
 */
package com.belrofen.wallpapers

import android.app.WallpaperManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri

import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.GeneratedPluginRegistrant

import java.io.IOException

/**
 * The Dart side must use this same channel name, or its calls never reach this handler.
 */
private const val CHANNEL = "com.belrofen.wallpapers/wallpaper"

class MainActivity : FlutterActivity() {
    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        GeneratedPluginRegistrant.registerWith(flutterEngine)
        MethodChannel(flutterEngine.dartExecutor, CHANNEL)
                .setMethodCallHandler { call, result ->
                    if (call.method == "setWallpaper") {
                        // The arguments are expected as a list: a file path at index 0 and an Int
                        // at index 1, which becomes the WallpaperManager target flag. Any other
                        // shape makes these casts throw.
                        val arguments: ArrayList<*> = call.arguments as ArrayList<*>
                        val returncode = setWallpaper(arguments[0] as String, applicationContext, arguments[1] as Int)
                        // Only 0 counts as success; no image or an IOException while setting the wallpaper
                        // yields 1 and is reported as an error.
                        if (returncode == 0){
                            result.success(returncode);
                        }else{
                            result.error("UNAVAILABLE","",null);
                        }

                    }
                    else if (call.method=="launchStore"){
                        // If appId is missing, the store page for this app's own package opens
                        // instead.
                        val appId: String = if (call.argument<Any>("appId") == null) applicationContext.packageName else call.argument<Any>("appId")!!.toString()
                        goToPlayStore(appId)
                        // Replies true whichever link opened, because the helper's 0 or 1 is
                        // ignored.
                        result.success(true)
                    }
                    else if (call.method=="launchStore1"){

                        val appId: String = if (call.argument<Any>("appId") == null) applicationContext.packageName else call.argument<Any>("appId")!!.toString()
                        goToPlayStore_MoreApps(appId)
                        result.success(true)
                    }
                    else {
                        result.notImplemented();
                    }
                }
    }
    /**
     * The market link opens the store app. If no activity handles it, the https link opens instead
     * and 1 is returned. If that also fails, the exception propagates.
     */
    private fun goToPlayStore(applicationId:String):Int{
        return try {
            val url="market://details?id=$applicationId&hl=en"
             startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
             0

        } catch (e: ActivityNotFoundException) {
            startActivity(Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=$applicationId&hl=en")))
            1
        }
    }
    private fun goToPlayStore_MoreApps(applicationId:String):Int{
        return try {
            val url="https://play.google.com/store/apps/dev?id=DEVELOPER_ID&hl=en"
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            0

        } catch (e: ActivityNotFoundException) {
            startActivity(Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/dev?id=DEVELOPER_ID&hl=en")))
            1
        }
    }


    private fun setWallpaper(path:String, context: Context, wallpaperType:Int):Int{
        // decodeFile gives null for an unreadable or non-image file, and then 1 is returned before
        // the wallpaper is changed.
        val bitmap: Bitmap? = BitmapFactory.decodeFile(path)
        val wm: WallpaperManager? = WallpaperManager.getInstance(context)
        try {
           // A null crop rectangle applies the whole bitmap, and true allows the wallpaper to be
           // backed up.
           wm?.setBitmap(bitmap ?: return 1, null, true, wallpaperType)
          return 0;
        } catch (io: IOException) {
          return 1;
        }
    }
}
