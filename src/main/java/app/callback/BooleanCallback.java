package app.callback;

/**
 * Single-method callback that hands back one boolean result.
 */
public interface BooleanCallback {
    /**
     * 回调一个boolean结果
     * @param bool 结果
     */
    void onResult(boolean bool);
}
