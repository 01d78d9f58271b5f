/*
 * Stand-in for the clean SDK's translation cache (not in the tree, not served by any registry): category names
 * and descriptions translated into the SDK language, one cache per language, filled from cloud replies. Names
 * without a translation stay as they are.
 */
package zenletra.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TranslateCache {
    private static final Map<String, TranslateCache> CACHES = new HashMap<>();
    private final Map<String, String> names = new HashMap<>();
    private long updatedAt;

    public static synchronized TranslateCache getInstance(Context context, String language) {
        TranslateCache cache = CACHES.get(language);
        if (cache == null) {
            cache = new TranslateCache();
            CACHES.put(language, cache);
        }
        return cache;
    }

    public synchronized String translate(String name) {
        String t = name == null ? null : names.get(name);
        return t != null ? t : name;
    }

    /** Drops the names already translated from the list; a key for each name left. */
    public synchronized List<TranslateData.TranslateKey> buildRequests(List<String> identities) {
        List<TranslateData.TranslateKey> keys = new ArrayList<>();
        if (identities == null) {
            return keys;
        }
        for (Iterator<String> it = identities.iterator(); it.hasNext(); ) {
            String name = it.next();
            if (names.containsKey(name)) {
                it.remove();
            } else {
                keys.add(new TranslateData.TranslateKey(name));
            }
        }
        return keys;
    }

    /** Expired when never filled or last filled more than a day ago. */
    public synchronized boolean isExpired() {
        return System.currentTimeMillis() - updatedAt > 24L * 3600 * 1000;
    }

    public synchronized void mergeResults(List<TranslateData.TranslateKey> keys, List<String> translations) {
        for (int i = 0; i < keys.size() && i < translations.size(); i++) {
            names.put(keys.get(i).name, translations.get(i));
        }
        updatedAt = System.currentTimeMillis();
    }
}
