/*
 * Dump module that reports the state of the 360 cleaning SDK as four records, all tagged with the
 * same name. The first record comes from a content provider call on the junk URI. The other three
 * are timestamps read from StoragePrefs.
 */
package com.samsung.android.sm.storage;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;

import app.highcpu.contract.JunkProvider.JunkColumns;
import app.dump.DumpRecord;
import app.dump.DumpModule;
import app.dump.DumpEntryFactory;
import app.cleaner.sdk.StoragePrefs;

public class Sdk360InfoProvider implements DumpModule {
    @Override
    public ArrayList<DumpRecord> collect(Context context) {
        ArrayList<DumpRecord> dumpEntries = new ArrayList<>(4);

        String packageName = "360";
        // A null reply from the provider, or a reply with no initResult, is reported as false.
        Bundle is360SdkSet = context.getContentResolver().call(JunkColumns.junkUri, "getIs360SdkSet", null, null);
        dumpEntries.add(DumpEntryFactory.createEntry(packageName,
                "sdk init : " + (is360SdkSet != null && is360SdkSet.getBoolean("initResult", false))));

        // The timed records follow in scan, update check and update success order, which fills the
        // capacity of four given above.
        dumpEntries.add(DumpEntryFactory.createTimedEntry(packageName, "scan : ", StoragePrefs.getLast360ScanTime(context)));
        dumpEntries.add(DumpEntryFactory.createTimedEntry(packageName,
                "update check : ", StoragePrefs.getLastUpdateCheckTime(context)));
        dumpEntries.add(DumpEntryFactory.createTimedEntry(packageName,
                "update success : ", StoragePrefs.getLastUpdateSuccessTime(context)));
        return dumpEntries;
    }
}
