package app.files2;

/**
 * Told when observed content changed; selfChange as ContentObserver reports it.
 */
public interface ChangeListener {
    void onChange(boolean selfChange);
}
