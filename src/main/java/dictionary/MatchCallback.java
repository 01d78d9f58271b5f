package dictionary;

/**
 * Receives each dictionary word found in the input by a trie search.
 */
public interface MatchCallback {
    void receiveMatch(String matchString);
}
