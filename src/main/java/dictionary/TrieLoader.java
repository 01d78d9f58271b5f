/*
 * Reads a dictionary file through the SDK handler as a FileLoader and builds a WordTrie from it:
 * bsdict data gives a DictSearcher, data starting with the reduced trie marker gives a
 * TrieMatcher, and any other data leaves trie null. isTrieReady reports whether a trie exists and
 * is loaded.
 */
package dictionary;

import dict.DictData;
import dict.DictSearcher;
import dict.header.TrieHeader;
import asset.loader.FileLoader;
import dict.trie.TrieMatcher;
import app.util.CommonUtils;

public class TrieLoader {
    public WordTrie trie = null;

    public TrieLoader(String trieFilename) {
        loadTrie(trieFilename);
    }

    public boolean isTrieReady() {
        if (this.trie == null) {
            return false;
        } else {
            return trie.isLoaded();
        }
    }

    public final boolean loadTrie(String trieFilename) {
        FileLoader fileLoader = (FileLoader) CommonUtils.sdkHandler;
        byte[] data = fileLoader.read(trieFilename);
        if (data != null && data.length > 0) {
            if (DictData.isBsdict(data)) {
                trie = new DictSearcher(data);
            } else {
                // other data is only used when it starts with the reduced trie marker
                String header = "";
                try {
                    // Data shorter than SCHEMA_LENGTH throws here, which leaves header empty and
                    // trie null.
                    header = new String(data, 0, TrieHeader.Info.SCHEMA_LENGTH, "UTF-8");
                } catch (Exception e) {
                }

                if (header.equals("reducedTrie")) {
                    trie = new TrieMatcher(data);
                }
            }
            // True means only that non-empty bytes were read, not that a trie was built.
            return true;
        }
        return false;
    }
}
