/*
 * Condition that accepts only chain items with flag bit 1 set. The six-argument ChainItem
 * constructor sets that bit, while the two-argument one does not.
 */
package app.dict.search;

public class InitialItemFilter implements Condition {

    public InitialItemFilter(ItemChain chain) {
    }

    // 是否为初始元素
    @Override
    public boolean holds(Object chain) {
        ItemChain.ChainItem i = (ItemChain.ChainItem) chain;
        return (i.flags & 1) == 1;
    }
}
