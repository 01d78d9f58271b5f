/*
 * Provides the comparator used to sort auto-run entities. The order is selected entries first,
 * then package names by leading-character class and locale Collator, then labels, then user id.
 * The Collator is created once per sorter with the default locale.
 */
package app.autorun.data;

import com.samsung.android.sm.autorun.data.entity.AutoRunEntity;

import java.text.Collator;
import java.util.Comparator;

public class AutoRunSorter {
    private final Collator collator = Collator.getInstance();
    private final AutoRunEntityComparator comparator = new AutoRunEntityComparator() {
        @Override
        public final int compareByUid(AutoRunEntity lhs, AutoRunEntity rhs) {
            // A null entity or null package name on the left sorts first. On the right, it sorts
            // after lhs.
            if (lhs == null || lhs.getPackageName() == null) {
                return -1;
            } else if (rhs == null || rhs.getPackageName() == null) {
                return 1;
            } else if (lhs.isSelected() && !rhs.isSelected()) {
                return -1;
            } else if (rhs.isSelected() && !lhs.isSelected()) {
                return 1;
            } else {
                String firstPkgName = lhs.getPackageName();
                String secondPkgName = rhs.getPackageName();
                // compareLabels is applied to package names here, not to labels.
                int result = compareLabels(firstPkgName, secondPkgName);
                // Labels break a tie only when both are non-null. If either is null, the tie of 0
                // stands. For example, two entities whose package names collate equal and whose
                // labels are both "Mail" fall through to the user-id comparison.
                if (result == 0 && lhs.getLabel() != null && rhs.getLabel() != null) {
                    result = lhs.getLabel().compareTo(rhs.getLabel());
                    if (result == 0) {
                        result = super.compareByUid(lhs, rhs);
                    }
                }

                return result;
            }
        }

        @Override
        public int compare(Object lhs, Object rhs) {
            return compareByUid((AutoRunEntity) lhs, (AutoRunEntity) rhs);
        }
    };

    // Names starting with a letter or digit sort after the others.
    private int compareLabels(String lhs, String rhs) {
        // An empty string counts as not starting with a letter or digit. For example, "_x" against
        // "abc" returns -1, so "_x" sorts first. Two names of the same class go to the Collator.
        boolean l_digit = lhs.length() > 0 && Character.isLetterOrDigit(lhs.codePointAt(0));
        boolean r_digit = rhs.length() > 0 && Character.isLetterOrDigit(rhs.codePointAt(0));
        if (l_digit && !r_digit) {
            return 1;
        } else if (!l_digit && r_digit) {
            return -1;
        } else {
            return collator.compare(lhs, rhs);
        }
    }

    public Comparator getComparator() {
        return comparator;
    }
}
