package app.dict.search;

import java.util.Comparator;
import java.util.List;

/**
 * Orders chain items by the position of their name in a list of field names, for joining the
 * parts of a field in their configured order; names not in the list go last, then by position.
 */
public class KeyOrderComparator implements Comparator<Object> {
    private final ExtractEngine extractor;
    private final List names;

    public KeyOrderComparator(ExtractEngine extractor, List names) {
        this.extractor = extractor;
        this.names = names;
    }

    @Override
    public int compare(Object o1, Object o2) {
        ItemChain.ChainItem a = (ItemChain.ChainItem) o1;
        ItemChain.ChainItem b = (ItemChain.ChainItem) o2;
        int ia = names.indexOf(a.name);
        int ib = names.indexOf(b.name);
        if (ia != ib) {
            return (ia < 0 ? Integer.MAX_VALUE : ia) < (ib < 0 ? Integer.MAX_VALUE : ib) ? -1 : 1;
        }
        return extractor.startComparator.compare(a, b);
    }
}
