package storagemodel

import android.app.Application
import app.storage.viewmodel.BaseViewModel
import app.util5.StorageUtils

/**
 * Capacity figures of the device storage, or of the SD card when sdCardMode is set. Read fresh on
 * every call.
 */
class StorageViewModel(application: Application, private val sdCardMode: Boolean) :
    BaseViewModel(application) {
    private val context = application.applicationContext

    fun getTotalSize(): Long =
        if (sdCardMode) StorageUtils.getSdCardTotalBytes(context) else StorageUtils.getTotalStorageCapacity()

    fun getAvailableSize(): Long =
        if (sdCardMode) StorageUtils.getAvailableBytesOnSdCard(context) else StorageUtils.getExternalAvailableBytes()

    fun getUsedSize(): Long = getTotalSize() - getAvailableSize()
}
