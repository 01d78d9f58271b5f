package datausage;

/**
 * Callback that receives a status given as two integer values.
 */
public interface StatusCallback {
    void onStatus(int i, int i2);
}
