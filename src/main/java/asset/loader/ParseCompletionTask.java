/*
 * Calls onComplete on each plugin of the given SDK instance, then initializes its engine with the
 * instance's context, the stored name and the listener, so the plugins finish before the engine
 * starts.
 */
package asset.loader;

import java.util.List;

import sdk.kv.ParseListener;
import sdk.kv.SmsSdk;

public class ParseCompletionTask implements Runnable {
    public final SmsSdk.InnerSmsSdk target;
    public final String name;
    public final ParseListener callback;

    public ParseCompletionTask(SmsSdk.InnerSmsSdk owner, String name, ParseListener callback) {
        this.target = owner;
        this.name = name;
        this.callback = callback;
    }

    @Override
    public void run() {
        for (ParseCallback plugin : (List<ParseCallback>) target.plugins) {
            plugin.onComplete();
        }
        target.engine.init(target.context, name, callback);
    }
}
