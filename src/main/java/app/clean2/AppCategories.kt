/*
 * Classifies package names into cleanup categories and resolves display titles for them. It keeps
 * a fixed list of music apps, single packages for voice notes and call recording, and an "other"
 * sentinel name that is not a real package.
 */
package app.clean2

import android.content.Context
import com.samsung.android.sm_cn.R
import app.util5.AppLabelCache
import app.util6.SepGlobalCompat

object AppCategories {

    @JvmField
    val MUSIC_PACKAGES =  listOf(
        "com.tencent.qqmusic", // QQ Music
        "com.kugou.android", // Kugou
        "cn.kuwo.player", // Kuwo
        "com.netease.cloudmusic" // Netease(Cloud Music)
        );

    /**
     * Returns the same list object as MUSIC_PACKAGES, not a copy.
     */
    val packages: List<String>
        get() = MUSIC_PACKAGES

    fun isMusicApp(packageName: String): Boolean {
        return MUSIC_PACKAGES.contains(packageName)
    }

    fun isVoiceNote(packageName: String): Boolean {
        return "com.sec.android.app.voicenote" == packageName
    }

    fun isCallRecorder(packageName: String): Boolean {
        return "com.samsung.android.incallui" == packageName
    }

    fun isOthers(packageName: String): Boolean {
        return "other" == packageName
    }

    @JvmStatic
    fun getAppTitle(context: Context, packageName: String): String {
        // The call recorder and the "other" sentinel get fixed resource titles; every other name
        // is resolved through the label cache for the current user.
        if ("com.samsung.android.incallui" == packageName) {
            return context.getString(R.string.call_recorder)
        }
        return if ("other" == packageName) {
            context.getString(R.string.app_clean_cache_others_title)
        } else AppLabelCache.getInstance().getAppLabel(
            packageName,
            SepGlobalCompat.getMyUserId()
        )
    }
}
