/*
 * Lookup contract that TrieLoader fills with a DictSearcher or TrieMatcher.
 */
package dictionary;

import java.util.List;

public interface WordTrie {
    List lookup(String word);

    boolean isLoaded();
}
