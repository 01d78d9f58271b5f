package com.samsung.android.sm.storage;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;

import app.battery.contract.JunkContract;
import app.dump2.DumpEntry;
import app.dump2.DumpEntryProvider;
import app.dump2.DumpWriter;
import app.garbeno.UpdatePrefs;

public class Sdk360InfoProvider implements DumpEntryProvider {
    @Override
    public ArrayList<DumpEntry> loadEntries(Context context) {
        // The capacity matches the four entries added.
        ArrayList<DumpEntry> dumpEntries = new ArrayList<>(4);

        String packageName = "360";
        // A null reply is reported as init false, and so is a missing initResult.
        Bundle is360SdkSet = context.getContentResolver().call(JunkContract.junkUri, "getIs360SdkSet", null, null);
        dumpEntries.add(DumpWriter.createEntry(packageName,
                "sdk init : " + (is360SdkSet != null && is360SdkSet.getBoolean("initResult", false))));

        dumpEntries.add(DumpWriter.createEntryWithTime(packageName, "scan : ", UpdatePrefs.getLast360ScanTime(context)));
        dumpEntries.add(DumpWriter.createEntryWithTime(packageName,
                "update check : ", UpdatePrefs.getLastUpdateCheckTime(context)));
        dumpEntries.add(DumpWriter.createEntryWithTime(packageName,
                "update success : ", UpdatePrefs.getLastUpdateSuccessTime(context)));
        return dumpEntries;
    }
}
