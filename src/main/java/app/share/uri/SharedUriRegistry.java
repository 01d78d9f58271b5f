/*
 * A process-wide registry, reached through a holder-class singleton, that records shared content
 * URIs and their display names, keyed by each Uri's string form.
 */
package app.share.uri;

import android.net.Uri;

import java.util.HashSet;
import java.util.concurrent.ConcurrentHashMap;

public class SharedUriRegistry {
    public HashSet sharedUris = new HashSet();
    public ConcurrentHashMap uriNames = new ConcurrentHashMap();

    public static SharedUriRegistry getInstance() {
        return SingletonHolder.getInstance();
    }


    /**
     * Only URIs whose authority equals the provider string are recorded, and null or other URIs
     * are ignored. Recording a URI also drops any name stored for it.
     */
    public void addSharedUri(Uri uri) {
        if (uri != null) {
            if ("com.samsung.android.sm.FileProvider".equals(uri.getAuthority())) {
                sharedUris.add(uri.toString());
                uriNames.remove(uri.toString());
                return;
            }
            return;
        }
    }

    /**
     * ConcurrentHashMap rejects null values, so a null fileName throws NullPointerException.
     */
    public void putUriName(Uri uri, String fileName) {
        if (uri != null) {
            uriNames.put(uri.toString(), fileName);
            return;
        }
    }

    public String getUriName(Uri uri) {
        return uri != null ? (String) uriNames.get(uri.toString()) : null;
    }

    public boolean containsUri(Uri uri) {
        return uri != null ? sharedUris.contains(uri.toString()) : false;
    }


    public static abstract class SingletonHolder {
        public final static SharedUriRegistry INSTANCE = new SharedUriRegistry();

        public static SharedUriRegistry getInstance() {
            return INSTANCE;
        }
    }
}
