/*
 * Binary-searches a caller's array, which must already be sorted by String.compareTo, and returns
 * a matching index or -1.
 */
package text.util;

public class SortedWordList {

    public String list[];

    public SortedWordList(String data[]) {
        list = data;
    }

    public int indexOf(String word) {
        int i = 0;
        int j = list.length - 1;

        while (i <= j) {
            // Minus binds tighter than the shift, so mid is i plus half of (j - i).
            int mid = i + (j - i >> 1);
            if (word.compareTo(list[mid]) > 0) {
                i = mid + 1;
            } else if (word.compareTo(list[mid]) < 0) {
                j = mid - 1;
            } else {
                return mid;
            }
        }

        return -1;
    }
}
