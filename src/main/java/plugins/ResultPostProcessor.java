package plugins;

import asset.loader.ParseCallback;

import sdk.kv.KeyValueUtils;

/**
 * Last result plugin of the SMS SDK: drops key-value pairs whose value is empty, so callers only
 * see fields the message really carried.
 */
public class ResultPostProcessor implements ParseCallback {
    @Override
    public KeyValueUtils.Result.Builder resolve(KeyValueUtils.Result.Builder inputBuilder, String extras) {
        if (inputBuilder.kvList != null) {
            inputBuilder.kvList.removeIf(kv -> kv == null || kv.isValueEmpty());
        }
        return inputBuilder;
    }

    @Override
    public void onComplete() {
    }
}
