/*
 * Reports SD card total and free bytes, both fetched fresh on every read, and counts as active
 * only when the card is mounted for the current user.
 */
package app.condition

import android.content.Context
import android.util.Log
import app.util5.StorageUtils
import app.util6.SepGlobalCompat

internal class SdCardStatus(private val mContext: Context) : AbstractStatusProvider {
    override val offset get() = StorageUtils.getSdCardTotalBytes(mContext)
    override val chargeLimit get() = StorageUtils.getAvailableBytesOnSdCard(mContext)
    override fun isActive(): Boolean {
        val mounted = StorageUtils.isSdCardMounted(mContext)
        val userId = StorageUtils.getStorageMountUserId(mContext)
        val myUserId = SepGlobalCompat.getMyUserId()
        Log.i(TAG, "SdCard MountUserId = $userId, MyUserId = $myUserId")
        // A card that is mounted but has a mount user id other than this user's counts as
        // inactive, so both conditions must hold.
        return mounted && (userId == myUserId)
    }
    companion object {
        private const val TAG = "Dc.SdCardStatus"
    }
}
