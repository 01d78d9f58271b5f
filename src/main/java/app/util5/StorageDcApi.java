/*
 * Serves storage-size requests as a PluginProvider. invokeMethod dispatches on the API name to one
 * of two fillers. Each filler reads a raw byte count from StorageUtils and formats it with
 * FileSizeFormatter. It writes four keys: the result flag, the raw size, the formatted text and
 * the unit index. getMethodList advertises the two supported names.
 */
package app.util5;

import android.content.Context;
import android.os.Bundle;

import com.samsung.android.util.SemLog;

import java.util.Arrays;
import java.util.List;

import app.provider.PluginProvider;

public class StorageDcApi implements PluginProvider {
    /**
     * These names must match the strings invokeMethod compares against, or an advertised API would
     * return an empty bundle.
     */
    public static final List SUPPORTED_APIS = Arrays.asList(
            "dc_storage_get_used_storage",
            "dc_storage_get_total_storage");

    @Override
    public Bundle invokeMethod(Context context, String apiName, String args, Bundle extras) {
        Bundle result = new Bundle();

        SemLog.d("StorageDcApi", "API " + apiName);

        // An unknown API name falls through, and an empty bundle is returned with no "result" key.
        if ("dc_storage_get_used_storage".equals(apiName)) {
            putUsedStorage(result, context);
        } else if ("dc_storage_get_total_storage".equals(apiName)) {
            putTotalStorage(result, context);
        }

        return result;
    }

    @Override
    public List getMethodList() {
        return SUPPORTED_APIS;
    }

    public final void putTotalStorage(Bundle result, Context context) {
        long rawSize = StorageUtils.getTotalStorageCapacity();
        // The total and used fillers format their sizes with the same arguments, so callers read
        // the same four keys from both.
        FileSizeFormatter.SizeResult sizeResult = FileSizeFormatter.getSizeResult(context, rawSize, 1);

        result.putBoolean("result", true);
        result.putLong("size_long", rawSize);
        result.putString("formatted_size", sizeResult.value);
        result.putInt("formatted_unit", sizeResult.unitIndex);
    }

    public final void putUsedStorage(Bundle result, Context context) {
        long usedSize = StorageUtils.getUsedExternalBytes();
        FileSizeFormatter.SizeResult sizeResult = FileSizeFormatter.getSizeResult(context, usedSize, 1);

        result.putBoolean("result", true);
        result.putLong("size_long", usedSize);
        result.putString("formatted_size", sizeResult.value);
        result.putInt("formatted_unit", sizeResult.unitIndex);
    }
}
