package app.memory.source;

import android.content.Context;

import app.util5.StorageUtils;

/**
 * The device's internal storage: the marketed capacity and the free space of shared storage.
 */
public class SystemMemorySource implements MemorySource {
    public final Context context;

    public SystemMemorySource(Context context) {
        this.context = context;
    }

    @Override
    public long getAvailableMemory() {
        return StorageUtils.getExternalAvailableBytes();
    }

    @Override
    public long getTotalMemory() {
        return StorageUtils.getTotalStorageCapacity();
    }

    @Override
    public boolean isSupported() {
        return true;
    }
}
