package plugins;

import asset.loader.ParseCallback;

import sdk.kv.KeyValueUtils;

/**
 * First result plugin of the SMS SDK: records the sender the parsed message came from as the
 * result's source, unless the engine already set one.
 */
public class ResultProcessor implements ParseCallback {
    @Override
    public KeyValueUtils.Result.Builder resolve(KeyValueUtils.Result.Builder inputBuilder, String extras) {
        if (inputBuilder.source == null) {
            inputBuilder.source = extras;
        }
        return inputBuilder;
    }

    @Override
    public void onComplete() {
    }
}
