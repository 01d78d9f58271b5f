/*
 * Answers whether the current user is user ID 77, builds a system intent that toggles maintenance
 * mode, and decides whether the device meets the conditions that its log messages call repair mode
 * support. Each check reads the platform afresh on every call; nothing is cached.
 * reportPritaRenSupport relies on isPritaRenSupported and writes a status log only for a supported
 * device.
 */
package app.repair

import android.content.Context
import android.content.Intent
import android.os.UserManager
import android.util.Log
import app.logging4.SaLogger
import app.util5.DesktopModeUtils
import app.util6.DeviceFeatures
import app.util6.SepGlobalCompat
import com.samsung.android.sm_cn.R

/** Repair Mode utilities. */
object PritaRenUtils {
    /**
     * True only when SepGlobalCompat reports user ID 77. isPritaRenSupported repeats this check
     * inline.
     */
    @JvmStatic
    fun isPritaRen(): Boolean = 77 == SepGlobalCompat.getMyUserId()

    @JvmStatic
    fun maintenanceModeIntent(): Intent = Intent().apply {
        setPackage("android")
        action = if (isPritaRen())
            "com.samsung.android.intent.action.DISABLE_MAINTENANCE_MODE"
        else "com.samsung.android.intent.action.ENABLE_MAINTENANCE_MODE"
    }

    @JvmStatic
    fun isPritaRenSupported(context: Context): Boolean {
        // If the user service is unavailable, userManager and disallowAddUser are both null.
        val userManager =
            context.getSystemService(Context.USER_SERVICE) as UserManager?
        val disallowAddUser =
            userManager?.hasUserRestriction(UserManager.DISALLOW_ADD_USER)
        val isDexMode = DesktopModeUtils.isDexMode(context)
        val hasFeature =
            context.packageManager.hasSystemFeature("com.samsung.feature.support_repair_mode")
        val isOwner = DeviceFeatures.isSystemPropertySet("user.owner")
        val isPritaRenId = 77 == SepGlobalCompat.getMyUserId()
        // All of these must hold: the feature is present, the add-user restriction is exactly
        // false (null fails via != false), Dex mode is off, and either the owner property is set
        // or the user is 77. Example: an owner device with the feature, restriction false and Dex
        // off gives true, and the same device in Dex gives false.
        val isSupported = if (!hasFeature || disallowAddUser != false || isDexMode ||
            (!isOwner && !isPritaRenId)
        ) {
            false
        } else {
            true
        }

        // Logs every input only when unsupported, to show which condition failed.
        if (!isSupported) Log.i(
            TAG, "Repair mode is not supported, "
                    + "hasFeature: " + hasFeature
                    + ", disallowAddUser: " + disallowAddUser
                    + ", isDexMode: " + isDexMode
                    + ", isOwner: " + isOwner
                    + ", isPritaRenId: " + isPritaRenId
        )

        return isSupported
    }

    @JvmStatic
    fun reportPritaRenSupport(context: Context) {
        // Writes status "1" only for supported devices. Nothing is logged otherwise.
        if (isPritaRenSupported(context)) {
            SaLogger.insertStatusLog(
                context.getString(R.string.statusID_Maintenance_Mode_Supportable), "1"
            )
        }
    }

    private const val TAG = "PritaRenUtils"
}
