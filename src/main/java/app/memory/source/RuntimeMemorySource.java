package app.memory.source;

import android.content.Context;

import app.util5.StorageUtils;

/**
 * The removable SD card, which may be inserted or taken out while the app runs; supported only
 * while it is mounted.
 */
public class RuntimeMemorySource implements MemorySource {
    public final Context context;

    public RuntimeMemorySource(Context context) {
        this.context = context;
    }

    @Override
    public long getAvailableMemory() {
        return isSupported() ? StorageUtils.getAvailableBytesOnSdCard(context) : 0L;
    }

    @Override
    public long getTotalMemory() {
        return isSupported() ? StorageUtils.getSdCardTotalBytes(context) : 0L;
    }

    @Override
    public boolean isSupported() {
        return StorageUtils.isSdCardMounted(context);
    }
}
