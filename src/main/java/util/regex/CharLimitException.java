package util.regex;

/**
 * Thrown by LimitedCharSequence when a match reads backwards more often than allowed; the regex
 * wrappers catch it and report "no match".
 */
public class CharLimitException extends RuntimeException {
}
