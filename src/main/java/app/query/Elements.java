/*
 * A list of JSON elements with a copying clone and an outerHtml that renders every element in
 * order, one per line; toString returns the same text.
 */
package app.query;

import nodes.JsonElement;

import java.util.ArrayList;
import java.util.List;

import util.StringUtil;

public class Elements extends ArrayList<JsonElement> {

    public Elements() {
    }

    public Elements(int initialCapacity) {
        super(initialCapacity);
    }

    public Elements(List<JsonElement> elements) {
        super(elements);
    }

    @Override
    public Elements clone() {
        // Presized to this list's size and filled with each element's own clone() result.
        Elements clone = new Elements(size());
        for (JsonElement e : this)
            clone.add(e.clone());
        return clone;
    }

    public String outerHtml() {
        // The builder from borrowBuilder is handed back through releaseBuilder, which also
        // produces the returned string.
        StringBuilder accum = StringUtil.borrowBuilder();
        for (JsonElement element : this) {
            // The separator goes only between entries, so there is no leading newline.
            if (accum.length() != 0)
                accum.append("\n");
            accum.append(element.outerHtml());
        }
        return StringUtil.releaseBuilder(accum);
    }

    @Override
    public String toString() {
        return outerHtml();
    }
}
