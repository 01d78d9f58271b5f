package app.fenlarel;

// Interface for junk file clean
public interface JunkSource {
    long getJunkSize();
    void release();
    /**
     * Returns the size cleaned. fixJunk supplies forceClean unchanged.
     */
    long clean(boolean forceClean);
}
