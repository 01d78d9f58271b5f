package app.dict.search;

public class NotDiscardedFilter implements Condition {

    public NotDiscardedFilter(ItemChain chain) {
    }

    @Override
    public boolean holds(Object x) {
        // Bit 2 is set by ChainItem.discard. Items without it are kept.
        return 0 == (((ItemChain.ChainItem) x).flags & 2);
    }
}
