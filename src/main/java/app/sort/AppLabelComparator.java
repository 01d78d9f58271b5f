package app.sort;

import java.text.Collator;
import java.util.Comparator;

import app.exclusion.ExcludedAppData;

public class AppLabelComparator {
    public final Collator collator = Collator.getInstance();
    public final Comparator<ExcludedAppData> comparator = (a, b) -> compareApps(a, b);
    
    /**
     * A null or empty-title entry compares as smaller than any other; two such entries compare as
     * equal. getTitle() must not return null.
     */
    private int compareApps(ExcludedAppData a, ExcludedAppData b) {
        if (a == null || a.getTitle().isEmpty()) return (b == null || b.getTitle().isEmpty()) ? 0 : -1;
        if (b == null || b.getTitle().isEmpty()) return 1;
        return compareLabels(a.getTitle(), b.getTitle());
    }
    
    // Labels starting with a letter or digit sort after labels starting with any other character.
    public final int compareLabels(String a, String b) {
        boolean aLetterOrDigit = a.length() > 0 && Character.isLetterOrDigit(a.codePointAt(0));
        boolean bLetterOrDigit = b.length() > 0 && Character.isLetterOrDigit(b.codePointAt(0));
        
        if (aLetterOrDigit && !bLetterOrDigit) return 1;
        if (!aLetterOrDigit && bLetterOrDigit) return -1;
        // Both in the same group: the default-locale collator decides.
        return collator.compare(a, b);
    }
    
    public Comparator getComparator() {
        return comparator;
    }
}
