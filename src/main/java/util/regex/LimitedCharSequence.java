/*
 * Wraps a character sequence so that regex matching can be aborted: charAt counts reads that step
 * backwards and throws CharLimitException once the count reaches maxCharReads, while the other
 * methods delegate.
 */
package util.regex;

public class LimitedCharSequence implements CharSequence
{
    // Number of backward reads after which charAt aborts the match
    public static volatile long maxCharReads = Long.MAX_VALUE;
    public final CharSequence source;
    public long readCount;
    public int lastIndex;

    public LimitedCharSequence(CharSequence source) {
        this.source = source;
    }

    public char charAt(int index) {
        // Only backward steps count: reading 5 then 3 adds one, while reading 3 then 5, or reading
        // index 0, adds none. lastIndex and readCount persist until a caller resets them.
        if (index > 0 && index < this.lastIndex) {
            readCount++;
        }

        this.lastIndex = index;
        if (this.readCount >= maxCharReads) {
            throw new CharLimitException();
        }

        return this.source.charAt(index);
    }

    public int length() {
        CharSequence c = this.source;
        return (c == null) ? 0 : c.length();
    }

    public CharSequence subSequence(int start, int end) {
        CharSequence c = this.source;
        return (c == null) ? null : c.subSequence(start, end);
    }

    public String toString() {
        CharSequence c = this.source;
        return (c == null) ? "" : c.toString();
    }
}
