/*
 * Plugin contract: resolve adjusts a result builder using extra text, and onComplete signals
 * completion.
 */
package asset.loader;

import sdk.kv.KeyValueUtils;

public interface ParseCallback {
    KeyValueUtils.Result.Builder resolve(KeyValueUtils.Result.Builder inputBuilder, String extras);

    void onComplete();
}
