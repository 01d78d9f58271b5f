/*
 * Finds dictionary words inside an input string by trying substrings at every start position
 * against a TrieData built from the given buffer. collectMatches drives the search and reports
 * each hit to a callback, and lookup gathers those hits into a list. An unloaded trie yields no
 * hits.
 */
package dict.trie;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import dictionary.MatchCallback;
import dictionary.WordTrie;

public class TrieMatcher  implements WordTrie{

	public TrieData trie = null;
	
	@Override
	public boolean isLoaded() {
		if (trie != null) {
			return trie.loaded;
		} else {
			return false;
		}
	}

	@Override
	public List lookup(String input) {
		final List matched = new ArrayList();
		if (!trie.loaded) {
			return matched;
		}
		try {
			this.collectMatches(input, false, new MatchCallback() {
				public void receiveMatch(String matchString) {
					if (matchString != null && matchString.length() > 0) {
						if (matched != null) {
							matched.add(matchString);
						}
					}
				}
			});
		} catch (Exception ex) {
			// matches found before the failure are kept
		}

		return matched;
	}

	public TrieMatcher(byte[] trieData) {
		trie = new TrieData(trieData);
	}
	
	public void collectMatches(String word, boolean caseSenstive,
			MatchCallback mfCallback) throws UnsupportedEncodingException {
		// If invalid word string, just return
		if (null == word || word.length() <= 0)
			return;
		// If trie not loaded or invalid, just return
		if (!trie.loaded)
			return;

		// begin search input word
		int maxWordLength = trie.loaded && trie.header != null
				&& trie.header.info != null ? trie.header.info.maxWordLength : 0;
		int minWordLength = trie.loaded && trie.header != null
				&& trie.header.info != null ? trie.header.info.minWordLength : 0;

		// sanity check
		if (minWordLength > maxWordLength || maxWordLength <= 0
				|| minWordLength <= 0 || minWordLength > word.length()) {
			return;
		}

		// Value lookup is used only when it is asked for and the trie is in the short format.
		// Otherwise presence alone is tested, and the substring itself serves as the hit.
		caseSenstive &= trie.isShortFormat();
		ArrayList<String> collectedXrefs = new ArrayList<String>();
		for (int idx = 0; idx < word.length(); idx++) {
			// For each start, end positions run up to the end of the word, and the loop stops once
			// the span exceeds maxWordLength. A span shorter than minWordLength jumps straight to
			// minWordLength if that still fits. For "abcd" with minimum 2 at idx 3, the end 3+2
			// exceeds the length 4, so the loop stops. Hits are reported in order of start, then
			// length.
			for (int matchLength = idx; matchLength <= word.length(); matchLength++) {
				if ((matchLength - idx) > maxWordLength) { // 如果匹配长度大于最大词长, 跳
					break;
				}
				
				// shorter candidates are extended to the minimum word length
				if (matchLength - idx >= minWordLength
						|| matchLength + (minWordLength - (matchLength - idx)) <= word.length()) {
					if ((matchLength - idx) < minWordLength) {
						matchLength = idx + minWordLength;
					}
				} else {
					break;
				}

				String subWordString = word.substring(idx, matchLength);

				final String xrefs;
				if (caseSenstive) {
					xrefs = trie.lookupXrefsCaseSenstive(subWordString);
				} else {
					xrefs = trie.contains(subWordString) ? subWordString : null;
				}

				if (null != xrefs && xrefs.length() > 0) {
					collectedXrefs.add(subWordString);
					mfCallback.receiveMatch(subWordString);
				}
			}
		}	
	}
}
