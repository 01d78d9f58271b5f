/*
 * Parsed synonym file: named word groups, which expandWordLists looks up by group name.
 */
package app.dict.search;

import java.util.List;

public class SynonymFile {
    public List groups;

    public static class Group {
        public String name;
        public List words;

        @Override
        public String toString() {
            return this.name;
        }
    }
}
