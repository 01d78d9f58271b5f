/*
 * Orders AppData for display: a higher priority comes first, then display name, then package name,
 * then the user id derived from category2. A name whose first code point is not a letter or digit
 * sorts ahead of one that starts with a letter or digit. This also holds for an empty name. Names
 * in the same group follow the default-locale Collator. The comparator field wraps compareApps so
 * that an instance can be handed to Collections.sort.
 */
package app.deepsleep;

import com.samsung.android.sm.common.data.AppData;

import app.util6.SepGlobalCompat;

import java.text.Collator;
import java.util.Comparator;

public class AppDataComparator {
    public final Collator collator = Collator.getInstance();

    public final Comparator<AppData> comparator = (ad1, ad2) -> compareApps(ad1, ad2);

    public AppDataComparator() {
    }


    /**
     * A null app or null display name on the left is checked first and returns -1 before anything
     * else is compared.
     */
    private int compareApps(AppData ad1, AppData ad2) {
        if (ad1 == null || ad1.getDisplayName() == null) {
            return -1;
        }
        if (ad2 == null || ad2.getDisplayName() == null) {
            return 1;
        }

        if (ad1.getPriority() > ad2.getPriority()) {
            return -1;
        } else if (ad1.getPriority() < ad2.getPriority()) {
            return 1;
        }


        // Example: "#tools" against "Alpha" gives -1 because '#' is not a letter or digit, so
        // "#tools" is placed first.
        int result = compareNames(ad1.getDisplayName(), ad2.getDisplayName());

        // Only an exact name tie falls through to String.compareTo on package names. If either
        // package is null, the 0 stands.
        if (result == 0 && ad1.getPackageName() != null && ad2.getPackageName() != null) {
            result = ad1.getPackageName().compareTo(ad2.getPackageName());

            if (result == 0) {
                int userId1 = SepGlobalCompat.getUserIdOf(ad1.getCategory2());
                int userId2 = SepGlobalCompat.getUserIdOf(ad2.getCategory2());
                if (userId1 < userId2) {
                    result = -1;
                } else if (userId1 > userId2) {
                    result = 1;
                } else {
                    result = 0;
                }
            }
        }

        return result;
    }

    public final int compareNames(String name1, String name2) {
        boolean name1HasWord = false;
        boolean name2HasWord = false;

        if ((name1.length() > 0) && Character.isLetterOrDigit(name1.codePointAt(0))) {
            name1HasWord = true;
        }
        if ((name2.length() > 0) && Character.isLetterOrDigit(name2.codePointAt(0))) {
            name2HasWord = true;
        }

        if (name1HasWord && !name2HasWord) {
            return +1;
        }
        if (!name1HasWord && name2HasWord) {
            return -1;
        }

        return collator.compare(name1, name2);
    }

    public Comparator<AppData> getComparator() {
        return comparator;
    }

}
