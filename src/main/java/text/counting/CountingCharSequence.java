/*
 * Forwards CharSequence calls to a delegate and counts charAt reads at an index no later than the
 * previous read. length, subSequence and toString tolerate a null delegate.
 */
package text.counting;

public class CountingCharSequence implements CharSequence {
    public CharSequence delegate;
    public long readCount;
    public int lastIndex;

    @Override
    public char charAt(int index) {
        // Counts reads that do not move forward past the previously read index
        if (index > 0 && index <= lastIndex) readCount++;
        // Example: reads at 0, 2, 2, 1 raise readCount twice, because index 0 never counts.
        lastIndex = index;
        return delegate.charAt(index);
    }

    @Override
    public int length() {
        if(delegate==null)return 0;
        return delegate.length();
    }

    @Override
    public CharSequence subSequence(int start, int end) {
        if(delegate==null)return null;
        return delegate.subSequence(start, end);
    }

    @Override
    public String toString() {
        if(delegate==null)return "";
        return delegate.toString();
    }
}
