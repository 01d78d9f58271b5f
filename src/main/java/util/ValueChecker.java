package util;

/**
 * Checks a response body for a value: true when it holds any non-blank text.
 */
public abstract class ValueChecker {
    public static Boolean check(String content) {
        return content != null && !content.trim().isEmpty();
    }
}
