// Robolectric 4.18.1's wallpaper shadow needs this SDK 36 class to load on SDK 35.
package android.app.wallpaper

/**
 * Has no members; the shadow only needs the class to load.
 */
class WallpaperDescription
