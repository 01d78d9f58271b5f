/*
 * Holds a configuration node's name and child list; children start as the shared immutable empty
 * list.
 */
package app.dict.search;

import java.util.Collections;
import java.util.List;

public class RecogTreeConfig
{
    public String name;

    public List children;

    public RecogTreeConfig(final String s) {
        this.name = "default";
        this.children = Collections.EMPTY_LIST;
        this.name = s;
    }

    @Override
    public String toString() {
        return "RecogTreeConfig{name='" + this.name + '\'' + '}';
    }
}
