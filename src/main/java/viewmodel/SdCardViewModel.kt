package viewmodel

import android.app.Application
import app.storage.viewmodel.BaseViewModel
import app.util5.StorageUtils
import app.util6.SepGlobalCompat

/**
 * SD card state for the storage screen's card. With checkMountUser set, a card mounted for another
 * user counts as not mounted. Sizes are read fresh on every call.
 */
class SdCardViewModel(application: Application, private val checkMountUser: Boolean) :
    BaseViewModel(application) {
    private val context = application.applicationContext

    fun isSdCardMounted(): Boolean {
        val mounted = StorageUtils.isSdCardMounted(context)
        if (!mounted || !checkMountUser) {
            return mounted
        }
        return StorageUtils.getStorageMountUserId(context) == SepGlobalCompat.getMyUserId()
    }

    fun getTotalSize(): Long = StorageUtils.getSdCardTotalBytes(context)

    fun getUsedSize(): Long = getTotalSize() - StorageUtils.getAvailableBytesOnSdCard(context)
}
