/*
 * Orders ChainItem objects by the position of their name in the given list. Names not in the list
 * get index -1, so they sort before all listed names.
 */
package app.dict.search;

import java.util.Comparator;
import java.util.List;

public class ByOrderComparator implements Comparator {
    public final List order;

    public ByOrderComparator(ExtractEngine engine, List order) {
        this.order = order;
    }

    @Override
    public int compare(Object o1, Object o2) {
        ItemChain.ChainItem item1 = (ItemChain.ChainItem) o1;
        return this.order.indexOf(item1.name) - this.order.indexOf(((ItemChain.ChainItem) o2).name);
    }
}
