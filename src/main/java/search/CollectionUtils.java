package search;

import app.dict.search.Condition;
import app.dict.search.ItemChain;
import app.dict.search.NotDiscardedFilter;
import app.dict.search.RecogTreeNode;
import app.rule.json.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Holds ItemChain segments, discards overlapping chain items across segments,
 * and flattens the results into a sorted list.
 */
public class CollectionUtils
{
    // Segments added so far
    public List segments = new ArrayList(50);
    public int totalCount;

    // Orders chain items by rank, then by start index
    public static Comparator positionOrder = new Comparator() {
        // Rank decides first and start index only breaks ties, so equal-rank items come out left
        // to right. For example, rank 1 at start 9 sorts before rank 2 at start 0, and rank 1 at
        // start 3 before rank 1 at start 9.
        public int compare(Object a, Object b) {
            int diff = ((ItemChain.ChainItem)a).rank - ((ItemChain.ChainItem)b).rank;
            if (diff == 0)
                diff = ((ItemChain.ChainItem)a).startIndex - ((ItemChain.ChainItem)b).startIndex;
            return diff;
        }
    };

    // Clears 'out', then copies items into it starting at index, advancing while
    // 'condition' holds for each successive item; stops at the first item that fails.
    public static void collectWhile(List list, List out, int index, Condition condition)
    {
        // 'out' is cleared even when index is already past the end, which leaves it empty. Items
        // before index are never looked at.
        int size = list.size();
        out.clear();
        while (index < size) {
            ItemChain.ChainItem entry = (ItemChain.ChainItem) list.get(index);
            if (!condition.holds(entry)) break;
            out.add(entry);
            index++;
        }
    }

    // Flatten all segments into a single list
    public List flattenNodes()
    {
        // totalCount is only the initial capacity. Items the NotDiscardedFilter rejects are left
        // out, and segment order is kept.
        List flat = new ArrayList(totalCount);

        for (Iterator iter = segments.iterator(); iter.hasNext();) {
            ItemChain seg = (ItemChain)iter.next();
            flat.addAll(seg.collect(new NotDiscardedFilter(seg)));
        }

        return flat;
    }

    /**
     * Collects the chain items whose name matches one of the given rules.
     * A rule may hold several alternatives separated by '|'. When an alternative
     * other than the last one matches, the rule is cut after that alternative and
     * already collected items named by the following alternatives are removed.
     * The last alternative only matches while no collected item carries its name.
     * For each matching item, it and the items reached through nextColumn are
     * added unless they are discarded and not dynamic.
     *
     * @param rules match rules; entries may be shortened by this call
     * @return the collected items, or null if nothing matched
     */
    public List matchCandidates(List rules)
    {
        // Stays null until the first usable item, which is how the caller sees that nothing
        // matched.
        List result = null;
        Iterator segs = segments.iterator();

        while (segs.hasNext()) {

            ItemChain pkg = (ItemChain)segs.next();

            for (ItemChain.ChainItem nd = pkg.head; nd != null; nd = nd.next) {

                // Merged items and items with a blank value or type 7 are never candidates.
                // Discarded items are not checked here, only in the column walk below.
                if (!nd.isMerged() && !StringUtil.isBlank(nd.value) && nd.type != 7) {
                    String nodeName = nd.name;
                    boolean nodeusable = false;
                    int finalindex = rules.size();
                    // The rule scan stops at the first rule that makes the item usable; later
                    // rules are not consulted for it.
                    for (int i = 0; !nodeusable && i < finalindex; ++i) {
                        String s = (String) rules.get(i);
                        // Start of the alternative being tested; it moves past each '|' in turn.
                        int first_style_found = 0;
                        int index = s.indexOf('|');
                        if (index < 0) {
                            // A rule without alternatives has to match as a whole
                            nodeusable = s.equals(nodeName);
                            continue;
                        }
                        while (true) {
                            // index is -1 once no '|' follows, so the rest of the string is the
                            // last alternative.
                            if (index <= 0) {
                                // Last alternative of the rule
                                if (first_style_found < s.length()) {
                                    String to_find = s.substring(first_style_found);
                                    if (to_find.equals(nodeName)) {
                                        // The last alternative is accepted only while the result
                                        // holds no item with that name. With rule 'A|B', a second
                                        // B item is refused once one B is collected.
                                        boolean collected = false;
                                        if ((null != result) && (!result.isEmpty())) {
                                            for (Iterator node_iter = result.iterator(); node_iter.hasNext();) {
                                                ItemChain.ChainItem node_tmp = (ItemChain.ChainItem)node_iter.next();
                                                if (node_tmp.name.equals(to_find)) {
                                                    collected = true;
                                                    break;
                                                }
                                            }
                                        }
                                        nodeusable = !collected;
                                    }
                                }
                                break;
                            }
                            // Worked example for rule 'A|B|C' and an item named B. The match is at
                            // 2..3, the rest 'C' is split off, collected C items are dropped and
                            // the rule becomes 'A|B'. A later C no longer matches. A later A cuts
                            // the rule to 'A' and drops collected B items too, so earlier
                            // alternatives win.
                            if (s.substring(first_style_found, index).equals(nodeName)) {
                                String split_or_not = s.substring(index + 1);
                                // Nothing is dropped when the result is empty or no text follows
                                // the '|', but the rule is still cut below.
                                if ((null != result) && (!result.isEmpty()) && !StringUtil.isBlank(split_or_not)) {
                                    // Split the remaining alternatives
                                    List list3 = new ArrayList(1);
                                    while (true) {
                                        int seperate_index = split_or_not.indexOf('|');
                                        // Stops at the last alternative or at an empty one ('||').
                                        // In the second case the remainder, still starting with
                                        // '|', is added as a single entry.
                                        if (seperate_index <= 0) {
                                            break;
                                        }
                                        list3.add(split_or_not.substring(0, seperate_index));
                                        seperate_index++;
                                        if (seperate_index == split_or_not.length()) {
                                            split_or_not = null;
                                            break;
                                        }
                                        split_or_not = split_or_not.substring(seperate_index);
                                    }
                                    // To prevent 'A|' here
                                    if (null != split_or_not) {
                                        list3.add(split_or_not);
                                    }

                                    // Removing through the iterator is what allows dropping
                                    // entries while walking the result.
                                    for (Iterator node_iter = result.iterator(); node_iter.hasNext();) {
                                        ItemChain.ChainItem node_tmp = (ItemChain.ChainItem)node_iter.next();
                                        String node_name = node_tmp.name;
                                        if (list3.contains(node_name)) {
                                            node_iter.remove();
                                        }
                                    }
                                }
                                // The caller's list is changed in place. This cut applies to every
                                // later item in this call and to later calls with the same list.
                                rules.set(i, s.substring(0, index));
                                nodeusable = true;
                                break;
                            }
                            first_style_found = index + 1;
                            index = s.indexOf('|', first_style_found);
                        }
                    }
                    if (nodeusable) {
                        if (null == result) {
                            result = new ArrayList(16);
                        }
                        ItemChain.ChainItem node_tmp = null;
                        for (node_tmp = nd;null != node_tmp;node_tmp = node_tmp.nextRow) {
                            if (node_tmp.isDiscarded() && !node_tmp.isDynamic()) {
                                continue;
                            } else {
                                result.add(node_tmp);
                            }
                        }
                    }
                }
            }
        }

        return result;
    }

    // Add a segment and resolve overlaps between its chain items and those of the earlier segments
    public void addSegment(ItemChain seg)
    {
        // totalCount only grows, by each segment's size; flattenNodes uses it as a capacity.
        segments.add(seg);
        totalCount += seg.size;

        int size = segments.size();
        int count = 0;
        Iterator prev = segments.listIterator();

        // size includes seg, and ++count < size stops before the last entry, which is seg itself.
        // With three segments, only the first two are compared against it.
        while (prev.hasNext() && ++count < size) {

            ItemChain col1 = (ItemChain)prev.next();
            // node1 restarts at seg.head for each earlier segment, so every item of seg is checked
            // against every earlier segment. Items discarded in an earlier pass are skipped by the
            // test below.
            ItemChain.ChainItem node1 = seg.head;
            // Only updated for key/value nodes, so other nodes keep the last value
            boolean hasext = false;

            // Walk order: along nextItem to the end of a row, then to the nextColumn of that row's
            // first item (node1prev).
            for (ItemChain.ChainItem node1prev = node1; node1 != null;) {
                // hasext is a fresh false for each earlier segment. A key/value item that is not
                // extended is skipped and sets hasext to false.
                if (node1.isDiscarded() || node1.isMerged() || node1.isDerived() ||
                    (node1.isKeyOrValue() && ! (hasext = node1.isExtended()) ) ) {
                    // Ignore removed, merged or derived nodes
                    // Do nothing here
                } else {
                    // A new node2 walk starts from the head of the earlier segment for every
                    // node1.
                    ItemChain.ChainItem node2 = col1.head;
                    ItemChain.ChainItem node2prev = node2;

                    for (; node2 != null;) {
                        if (node2.isDiscarded() || node2.isMerged() || node2.isDerived()) {
                            // Ignore discarded, merged or derived nodes
                            // Do nothing here
                        } else {
                            if (hasext) {
                                // Both are keys or both are values
                                if ((node1.isKey() && node2.isKey()) || (node1.isValue() && node2.isValue())) {
                                    if (node2.isKeyOrValue() && node2.isExtended()) {
                                        // If n1 "covers" n2 then discard n2, if n2 covers n1 discard n1
                                        if (node1.covers(node2)) {
                                            node2.discard(1);
                                        } else if (node2.covers(node1)) {
                                            node1.discard(1);
                                            // Every break in this walk follows a discard of node1.
                                            // It ends the node2 walk, and the outer walk moves on
                                            // to the next node1. A discard of node2 lets the walk
                                            // go on.
                                            break;
                                        }
                                    }
                                } else if (node2.isKeyOrValue()) {
                                    // One is a key, the other is a value
                                    // Discard the node that contains the other (n1 only counts as inner when it is a key)
                                    if (node1.isKey() && node1.isInnerOf(node2)) {
                                        node2.discard(1);
                                    } else if (node2.isInnerOf(node1)) {
                                        node1.discard(1);
                                        break;
                                    }
                                } else {
                                    // n2 is a non-KeyOrValue marker node
                                    if (node1.isValue() && !node2.isKeyOrValue() && node2.hasSameSpan(node1)) {
                                        node1.discard(1);
                                        break;
                                    }
                                }
                            }
                            else {
                                if (node2.isKeyOrValue()) {
                                    // n1 is a non-KeyOrValue marker node
                                    // check for values cut by markers
                                    if (node2.isValue() && !node1.isKeyOrValue() && node1.hasSameSpan(node2)) {
                                        node2.discard(1);
                                    }
                                } else {
                                    // Neither are KeyOrValue markers
                                    // check for duplicates
                                    boolean done = false;
                                    // Special items never count as duplicates. For the same name
                                    // and value the heavier item stays. On equal weight node1, the
                                    // item of the new segment, is dropped, so the earlier segment
                                    // wins ties. Duplicates are discarded with 2, every other case
                                    // with 1.
                                    if (!ItemChain.isSpecial(node1) && !ItemChain.isSpecial(node2) &&
                                        node1.name.equals(node2.name) && node1.value.equals(node2.value)) {
                                        int res = node1.weight - node2.weight;
                                        if (res > 0) {
                                            // n1 has greater weight than n2, so n2 is discarded
                                            node2.discard(2);
                                            done = true;
                                        } else if (res <= 0) {
                                            node1.discard(2);
                                            break;
                                        }
                                    }

                                    if (!done) {
                                        // check for overlapping entries

                                        // only compare if attributes span overlaps
                                        if (node1.endIndex > node2.startIndex && node1.startIndex < node2.endIndex) {

                                            // Unequal weights decide at once. Only equal weights,
                                            // or a special item on either side, fall through to
                                            // the checks below.
                                            if (!ItemChain.isSpecial(node1) && !ItemChain.isSpecial(node2)) {
                                                // remove overlapping attributes with less weight
                                                int res = node1.weight - node2.weight;
                                                if (res > 0) {
                                                    // n1 is greater, so n2 is discarded
                                                    node2.discard(1);
                                                    done = true;
                                                } else if (res < 0) {
                                                    node1.discard(1);
                                                    break;
                                                }
                                            }

                                            if (!done) {
                                                if (node1.startIndex == node2.startIndex &&
                                                    node1.endIndex == node2.endIndex) {
                                                    // overlapping spans are equal, try the name

                                                    if (node1.name.equals(node2.name)) {
                                                        node2.discard(1);
                                                        done = true;
                                                    }
                                                    else if (!done && null != node1.fullText && null != node2.fullText &&
                                                             !ItemChain.isSpecial(node1) && !ItemChain.isSpecial(node2)) {
                                                        // Compare where each name last occurs in the full text,
                                                        // searching backwards from its start index

                                                        int node1place = node1.fullText.lastIndexOf(node1.name,node1.startIndex);
                                                        int node2place = node2.fullText.lastIndexOf(node2.name,node2.startIndex);
                                                        // Each header field after the name is a 4-byte int
                                                        // in this order. For example, a 12-byte name gives
                                                        // offsets 12, 16, 20, 24, 28, 32 and 36, and
                                                        // END_OFFSET 40.
                                                        if (node1place >= 0 && node2place >= 0) {
                                                            if (node1place + node1.name.length() >= node2place + node2.name.length()) {
                                                                if (node1place < node2place) {
                                                                    node2.discard(1);
                                                                    done = true;
                                                                }
                                                                else {
                                                                    node1.discard(1);
                                                                    break;
                                                                }
                                                            }
                                                            else {
                                                                node1.discard(1);
                                                                break;
                                                            }
                                                        }
                                                        else if (node1place >= 0) {
                                                             node2.discard(1);
                                                             done = true;
                                                        }
                                                        else if (node2place >= 0) {
                                                            node1.discard(1);
                                                            break;
                                                        }
                                                    }

                                                    if (!done) {
                                                        // Reached for equal spans when nothing above
                                                        // decided. An exact node2 gets no special treatment
                                                        // here, and the weight rule applies.
                                                        if (node1.exact && node2.exact) {
                                                            // if both entries are exact,
                                                            // track them both separately
                                                            done = true;
                                                        } else if (node1.exact) {
                                                            // leave node1 and discard node2,
                                                            // because node1 is exact
                                                            node2.discard(1);
                                                            done = true;
                                                        } else {
                                                            // discard the entry with less weight

                                                            int res = node1.weight - node2.weight;
                                                            if (res < 0) {
                                                                node1.discard(1);
                                                                break;
                                                            } else if (res > 0) {
                                                                node2.discard(1);
                                                                done = true;
                                                            } else {
                                                                // discard the node with the shorter name
                                                                // e.g., "adore" vs. "adoring"
                                                                if (node1.name.length() <= node2.name.length()) {
                                                                    node1.discard(1);
                                                                    break;
                                                                } else {
                                                                    node2.discard(1);
                                                                    done = true;
                                                                }
                                                            }
                                                        }
                                                    }
                                                } else if (node1.exact) {
                                                    // spans differ; keep the exact entry
                                                    if (!node2.exact) {
                                                        // don't discard n1, but do discard n2
                                                        node2.discard(1);
                                                        done = true;
                                                    } else if (node1.name.equals(node2.name)) {
                                                        // both exact with the same name:
                                                        // discard the one with less original text
                                                        if (node1.original.length() < node2.original.length()) {
                                                            // Equal original lengths drop node2. Two exact items
                                                            // with different names are both kept.
                                                            node1.discard(1);
                                                            break;
                                                        } else node2.discard(1);
                                                    }
                                                } else if (node2.exact) {
                                                    // don't discard n2, but do discard n1
                                                    node1.discard(1);
                                                    break;
                                                } else {
                                                    // Reached only with equal weights, since unequal
                                                    // weights of non-special items were settled above.
                                                    // Equal original lengths drop node2.
                                                    if (!ItemChain.isSpecial(node1) && !ItemChain.isSpecial(node2)) {
                                                        // discard the node with more characters in the original text,
                                                        // e.g., "to dog" vs. "dog"

                                                        if (node1.original.length() > node2.original.length()) {
                                                            node1.discard(1);
                                                            break;
                                                        } else node2.discard(1);
                                                    }
                                                    else {

                                                        // For special items, equal spans drop the shorter
                                                        // name and other spans drop the narrower one. Ties
                                                        // drop node1 in both cases.
                                                        if (node1.startIndex == node2.startIndex &&
                                                            node1.endIndex == node2.endIndex) {
                                                            // discard the node with the shorter synonym
                                                            if (node1.name.length() <= node2.name.length()) {
                                                                node1.discard(1);
                                                                break;
                                                            } else {
                                                                node2.discard(1);
                                                                done = true;
                                                            }
                                                        } else {
                                                            // discard the one that covers less or equal text
                                                            if ((node1.endIndex - node1.startIndex) <=
                                                                       (node2.endIndex - node2.startIndex)) {
                                                                node1.discard(1);
                                                                break;
                                                            } else {
                                                                node2.discard(1);
                                                                done = true;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // node2 advances in the same row-then-column order as node1; node2prev is
                        // the head of the current row.
                        ItemChain.ChainItem temp2 = node2.next;
                        if (temp2 == null) {
                            node2prev = node2prev.nextRow;
                            node2 = node2prev;
                        } else {
                            node2 = temp2;
                        }
                    }
                }

                // Also reached after a break, so a discarded node1 still advances.
                ItemChain.ChainItem temp = node1.next;
                if (temp == null) {
                    node1prev = node1prev.nextRow;
                    node1 = node1prev;
                } else {
                    node1 = temp;
                }
            }
        }
    }

    // Flatten all segments into a single list sorted by rank, then start index
    public List sortedNodes()
    {
        List flat = flattenNodes();
        Collections.sort(flat, positionOrder);
        return flat;
    }

    // Returns a debug dump of all segments
    public String toString()
    {
        List segs = segments;
        if (segs == null || segs.isEmpty())
            return "\t\tNo data";

        StringBuilder sb = new StringBuilder();
        RecogTreeNode pcPrev = null;

        for (Iterator iter = segs.iterator(); iter.hasNext();) {

            ItemChain seg = (ItemChain)iter.next();

            // A context header is written only when its base code differs from the last header
            // written. Segments without a context print only themselves.
            if (seg.context != null && (pcPrev == null ||
                !pcPrev.getBaseCode().equals(seg.context.getBaseCode()))) {

                pcPrev = seg.context;

                sb.append("RecognizerName");
                sb.append(':');
                sb.append(pcPrev.name);
                sb.append(':');
                sb.append(pcPrev.getBaseCode());
                sb.append(':');
                // StringBuilder appends a null String as the text "null", so this field always
                // reads null.
                sb.append((String) null);
                sb.append('\n');

                if (pcPrev.text != null) {
                    sb.append("\t\t");
                    sb.append(pcPrev.text);
                    sb.append('\n');
                }
            }

            sb.append(seg.toString());
        }

        return sb.toString();
    }
}
