package util;

/**
 * Hash the dictionary files are sorted by, for the binary search of dict.DictSearcher: the
 * standard Java string hash of the entry text.
 */
public abstract class BytesUtil {
    public static int hash(String text) {
        return text.hashCode();
    }
}
