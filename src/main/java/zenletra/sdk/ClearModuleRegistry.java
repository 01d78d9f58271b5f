/*
 * Keeps at most one IClearModule per caller key and creates it on first request under the class
 * lock. The key alone decides reuse: getModule(ctx, 0, "a") followed by getModule(ctx, 1, "a")
 * returns the first, type-0 module and ignores the new type and context.
 */
package zenletra.sdk;

import android.content.Context;

import com.qihoo.cleandroid.cleanwx.sdk.i.IClearModule;

import java.util.concurrent.ConcurrentHashMap;

public class ClearModuleRegistry {

    public static final ConcurrentHashMap<String, IClearModule> moduleCache = new ConcurrentHashMap<>();

    public static IClearModule getModule(Context context, int type, String callerKey) {
        synchronized (ClearModuleRegistry.class) {
            switch (type) {
                case 0:
                    IClearModule wxMod = moduleCache.get(callerKey);
                    if (wxMod == null) {
                        wxMod = new ClearModuleImpl(context, type, callerKey);
                        moduleCache.put(callerKey, wxMod);
                    }
                    return wxMod;

                case 1:
                    IClearModule qqMod = moduleCache.get(callerKey);
                    if (qqMod == null) {
                        qqMod = new ClearModuleImpl(context, type, callerKey);
                        moduleCache.put(callerKey, qqMod);
                    }
                    return qqMod;

                default:
                    // An unknown type throws before the cache is read.
                    throw new IllegalArgumentException("unknown type : " + type);
            }
        }
    }

    public static void removeModule(String callerKey) {
        synchronized (ClearModuleRegistry.class) {
            // Only drops the cache entry; the module itself is not released here.
            moduleCache.remove(callerKey);
        }
    }
}
