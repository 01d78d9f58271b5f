/*
 * Parser contract: init prepares resources and reports to a listener, and parse turns text and
 * time into a result builder.
 */
package asset.loader;

import android.content.Context;

import sdk.kv.KeyValueUtils;
import sdk.kv.ParseListener;

public abstract class Parser {
    public abstract void init(Context context, String version, ParseListener listener);

    public abstract KeyValueUtils.Result.Builder parse(String sms, String formatTime);
}
