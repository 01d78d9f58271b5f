package sdk.kv;

/**
 * Told the result of a parser (SDK) initialization: 1 on success, any other code on failure.
 */
public interface ParseListener {
    void onResult(int code);
}
