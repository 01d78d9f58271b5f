package app.valvivik;

/**
 * Told when reading a part of the rule package fails: an error code and a message.
 */
public interface ParseCallback {
    void reportError(int code, String message);
}
