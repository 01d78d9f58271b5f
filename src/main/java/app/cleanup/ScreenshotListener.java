package app.cleanup;

/**
 * Hears ScreenshotCleaner updates: the category (7 all screenshots, 10 chat screenshots), its
 * total size and its number of screenshots.
 */
public interface ScreenshotListener {
    void onUpdate(int category, long size, int count);
}
