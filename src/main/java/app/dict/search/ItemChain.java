/*
 * Holds the recognised name/value items of one text as a grid of linked ChainItems. Rows are
 * linked through nextRow, and the items within a row through nextSibling. createItem trims each
 * span, collect flattens the grid through an optional Condition, and the ChainItem flag bits
 * record each item's state: 1 initial, 2 discarded, 4 merged, 0x10 dynamic, 0x20 derived and 0x40
 * extended. Discarded items remain in the grid and are skipped only by filters and toString.
 */
package app.dict.search;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import app.rule.json.StringUtil;

public class ItemChain {

    /**
     * First item of the first row. collect starts here and returns nothing when it is null.
     */
    public ChainItem head;
    /**
     * Used as the initial list capacity and as an emptiness check in collect; it is not updated as
     * items are linked.
     */
    public int size;
    public int flags;
    public RecogTreeNode context;
    public int version;
    /** Sort position of this chain among the segments; merged chains use -1. */
    public int order;
    public String source;

    public ItemChain(ChainItem head, int size) {
        this.head = head;
        this.size = size;
    }

    /**
     * Builds an item after stripping leading and trailing spaces and moving the indices by the
     * same amount, so the span still matches the value. Example: "  ab " at 10..15 becomes "ab" at
     * 12..14. A blank input still yields an item, with an empty value, marked discarded with
     * reason 9.
     */
    public static ChainItem createItem(String name, String value, int startIndex, int endIndex, int weight, boolean exact) {

        if (StringUtil.isBlank(value)) {
            ChainItem item = new ChainItem(name, "", startIndex, endIndex, weight, exact);
            item.discard(9);
            return item;
        }

        int length = value.length();
        int s = 0, e = length;

        // Only the space character is stripped here; tabs and other whitespace stay inside the
        // value.
        for (; s < e && value.charAt(s) == ' '; s++) {
            ++startIndex;
        }

        for (; e > s && value.charAt(e - 1) == ' '; e--) {
            --endIndex;
        }

        if (s > 0 || e < value.length()) {
            value = value.substring(s, e);
        }
        // Returns null rather than an item when nothing is left after trimming, so callers must
        // handle null.
        if (StringUtil.isBlank(value)) {
            return null;
        }
        return new ChainItem(name, value, startIndex, endIndex, weight, exact);
    }

    public static ItemChain newChain(RecogTreeNode context, String source, ChainItem head, int size) {
        ItemChain chain = new ItemChain(head, size);
        chain.context = context;
        chain.source = source;
        return chain;
    }

    /**
     * Item types 4 and 5 count as special; every other type does not.
     */
    public static boolean isSpecial(ChainItem element) {
        int t = element.type;
        return t == 4 || t == 5;
    }

    /**
     * Walks each row from head through nextRow and each item of a row through nextSibling, in that
     * order. A null filter accepts every item, discarded ones included.
     */
    public final List collect(Condition filter) {
        if (size == 0 || head == null) {
            // This shared empty list cannot be modified, so callers must not add to the result
            // when the chain is empty.
            return Collections.emptyList();
        }
        List list = new ArrayList(size);
        for (ChainItem k = head; k != null; k = k.nextRow) {
            ChainItem ii = k;
            for (; ii != null; ii = ii.nextSibling) {
                if (filter != null && !filter.holds(ii)) {
                    continue;
                }
                list.add(ii);
            }
        }
        return list;
    }

    @Override
    public String toString() {
        StringBuilder buffer = new StringBuilder(128);
        List all = collect(null);
        for (Object element : all) {
            ChainItem x = (ChainItem) element;
            // Only items without the discard bit are printed, one per line, each indented by two
            // tabs.
            if (x.isDiscarded()) {
                continue;
            }
            buffer.append("\t\t").append(x).append('\n');
        }
        return buffer.toString();
    }

    /**
     * One recognised field: a name, its value, the character span startIndex..endIndex in the
     * source, and flag bits that record its state. The prev/next links tie it to neighbouring
     * items.
     */
    public static final class ChainItem {
        public String name;
        public String value;
        public String original;
        public ChainItem next;
        public int weight;
        public int type;
        public String altText;
        public String label;
        public int rank;

        public ChainItem nextRow;

        public ChainItem nextSibling;

        public ChainItem previous;
        public int startIndex;
        public int flags;
        public int endIndex;
        public int priority;
        public String fullText;
        public int kind;
        public int groupId;
        public int lineNo;
        public int discardReason;
        public int sortOrder;

        public boolean exact;

        /** For a merged key-value pair: the key item and the value item it was built from. */
        public ChainItem keyItem;
        public ChainItem valueItem;
        /** For a repeated name: how many earlier items carry the same name (0 for the first). */
        public int occurrence;

        public ChainItem(String name, String original, int startIndex, int endIndex, int weight, boolean exact) {
            // rank starts at Integer.MAX_VALUE, so any rank assigned later compares lower.
            rank = Integer.MAX_VALUE;
            this.name = name;
            this.weight = weight;
            this.exact = exact;
            this.original = original;
            this.value = original;
            this.startIndex = startIndex;
            this.endIndex = endIndex;
            // Bit 1 marks an item built from source text; InitialItemFilter selects on it.
            flags = 1;
        }

        /**
         * For a type 0 item with source text, returns the exact source characters when the value
         * length equals the span length. Otherwise it returns the value, for example after two
         * values have been joined.
         */
        public String displayText() {
            if (fullText != null && type == 0) {
                int valueLength = value.length();
                int regionLength = endIndex - startIndex;
                return valueLength == regionLength ? fullText.substring(startIndex, endIndex) : value;
            }
            return value;
        }

        /**
         * Builds an item that has no span: flags is 4 (merged), weight is 1 and the value is
         * trimmed. A null value throws NullPointerException from trim.
         */
        public ChainItem(String name, String value) {
            weight = 1;
            rank = Integer.MAX_VALUE;
            this.name = name;
            this.value = value.trim();
            flags = 4;
        }

        /**
         * Sets the discard bit and records the reason. The previous and next items receive reason
         * 10 but do not have their discard bit set, so they still count as kept until they are
         * discarded themselves.
         */
        public void discard(int reason) {
            flags |= 2;
            discardReason = reason;
            if (previous != null) {
                previous.discardReason = 10;
            }
            if (next != null) {
                next.discardReason = 10;
            }
        }

        /**
         * True only when this value is strictly longer than the other item's and the other item's
         * span lies within this span. Example: this 0..10 with 10 characters covers an item at
         * 2..5 with 3 characters.
         */
        public boolean covers(ChainItem item) {
            return this.value.length() <= item.value.length()
                    || item.startIndex < this.startIndex
                    || item.endIndex > this.endIndex ? false : true;
        }

        public boolean isDerived() {
            return (flags & 0x20) > 0;
        }

        /**
         * True only when this value is strictly longer, the other item starts after this one, and
         * both spans end at the same index.
         */
        public boolean isInnerOf(ChainItem item) {
            return value.length() <= item.value.length()
                || item.startIndex <= startIndex
                || item.endIndex != endIndex ? false : true;
        }

        /** True when the two spans share at least one character. */
        public boolean overlaps(ChainItem other) {
            return startIndex < other.endIndex && other.startIndex < endIndex;
        }

        public boolean isDiscarded() {
            return (flags & 2) > 0;
        }

        /**
         * True when both spans start and end at the same indices and this value is not shorter
         * than the other.
         */
        public boolean hasSameSpan(ChainItem other) {
            return this.value.length() < other.value.length()
                    || other.startIndex != startIndex
                    || other.endIndex != endIndex ? false : true;
        }
     // 标记key-value元素是否为合并元素
        public boolean isMerged() {
            return (flags & 4) > 0;
        }


        public boolean isKeyOrValue() {
            return isKey() || isValue();
        }

        public boolean isExtended() {
            // Extended items print without the original text after a key; see toString.
            return (flags & 0x40) == 0x40;
        }

        public boolean isKey() {
            return "key".equals(name);
        }

        public boolean isValue() {
            return "value".equals(name);
        }

        /**
         * Bit 0x10 is the one that markDynamic sets. toString, however, labels bit 8 as Dynamic.
         */
        public boolean isDynamic() {
            return (flags & 0x10) > 0;
        }

        public void markDynamic() {
            flags |= 0x10;
        }

        @Override
        public String toString() {

            // The discard reasons 1 to 11 map to the labels below. Any other reason prints just
            // "Discard".
            final int DICARD_MIN = 1;

            StringBuilder builder = new StringBuilder(64);
            builder.append(name).append(':').append(value);
            if (isKey() && !isExtended()) {
                builder.append("<:>").append("(").append(original).append(")");
            }
            builder.append("<:>");
            if ((flags & 2) > 0) {
                String reason = "Discard";
                switch (discardReason) { 
                    case DICARD_MIN:
                        reason += "[内容重复]";
                        break;
                    case 2:
                        reason += "[Key重复]";
                        break;
                    case 3:
                        reason += "[黑名单]";
                        break;
                    case 4:
                        reason += "[内容太短]";
                        break;
                    case 5:
                        reason += "[内容太长]";
                        break;
                    case 6:
                        reason += "[已合并]";
                        break;
                    case 7:
                        reason += "[合并错误]";
                        break;
                    case 8:
                        reason += "[空]";
                        break;
                    case 9:
                        reason += "[内容有误]";
                        break;
                    case 10:
                        reason += "[多余]";
                        break;
                    case 11:
                        reason += "[距离不符]";
                        break;
                    default:
                        break;
                }
                builder.append(reason);
            } else {
                // State labels are checked in the order merged, then bit 8, then derived, so an
                // item with both bits 4 and 8 prints as Merged.
                if ((flags & 4) > 0) {
                    builder.append("Merged");
                }
                else if ((flags & 8) > 0)
                {
                    builder.append("Dynamic");
                }else if ((flags & 0x20) > 0)
                {
                    builder.append("Derived");
                }
                else
                {
                    builder.append("Normal");
                }
            }
            // The fields are separated by "<:>": span start, span end, the exact flag and weight,
            // followed by a trailing separator.
            builder.append("<:>").append(startIndex).append("<:>").append(endIndex).append("<:>").append(exact + "").append("<:>").append(weight).append("<:>");
            return builder.toString();
        }
    }
}
