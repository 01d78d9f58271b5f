package app.memory.source;

/**
 * Sizes of one storage in bytes, and whether that storage is there to measure.
 */
public interface MemorySource {
    long getAvailableMemory();

    long getTotalMemory();

    boolean isSupported();
}
