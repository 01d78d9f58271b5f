/*
 * Contract for moving app data in a transfer. It covers building header entries, mapping entries
 * to download paths, writing and reading entries with their data, and a prepare step and a finish
 * step that exchange a Bundle.
 */
package transfer.provider;

import android.content.Context;
import android.os.Bundle;

import java.util.List;
import java.util.Map;

import model.json.AppEntry;
import model.json.EntryWithData;

/**
 * Every operation receives the Context to use.
 */
public interface TransferHandler {
    List<AppEntry> getHeader(Context context, Bundle bundle);

    Map<String, String> getDownloadPathMap(Context context, List<EntryWithData> list);

    boolean setData(Context context, List<EntryWithData> list);

    List<EntryWithData> getData(Context context, List<String> list);

    Bundle prepare(Context context, String str);

    void finish(Context context, String str, Bundle bundle);
}
