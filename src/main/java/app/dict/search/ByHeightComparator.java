/*
 * Orders ChainItem objects by ascending startIndex. The engine passed to the constructor is not
 * kept.
 */
package app.dict.search;

import java.util.Comparator;

public class ByHeightComparator implements Comparator {
    public ByHeightComparator(ExtractEngine engine) {
    }

    @Override
    public int compare(Object o1, Object o2) {
        ItemChain.ChainItem item1 = (ItemChain.ChainItem) o1;
        return item1.startIndex - ((ItemChain.ChainItem) o2).startIndex;
    }
}
