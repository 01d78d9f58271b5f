/*
 * Test-only stand-in for the framework's android.app.wallpaper.WallpaperDescription (API 36): Robolectric
 * 4.18's wallpaper shadow names it, but the API 35 android-all jar the tests run on lacks it.
 * Nothing reads it; it only lets WallpaperManager.getWallpaperInfo() load.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
}
