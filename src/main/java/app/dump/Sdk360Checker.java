/*
 * Builds four dump entries under the 360 tag: whether SDK init succeeded, asked through a content
 * provider call, and three timestamps read from StoragePrefs.
 */
package app.dump;

import android.content.Context;
import android.os.BaseBundle;

import app.highcpu.contract.JunkProvider;
import app.cleaner.sdk.StoragePrefs;

import java.util.ArrayList;

public class Sdk360Checker implements DumpModule {
    @Override
    public ArrayList collect(Context context) {
        // A capacity of 4 matches the four entries added below.
        ArrayList items = new ArrayList<>(4);
        BaseBundle bundle = context.getContentResolver().call(JunkProvider.authorityUri, "getIs360SdkSet", null, null);
        boolean initSuccess = false;
        // A null bundle or a missing initResult key both leave initSuccess false.
        if (bundle != null && bundle.getBoolean("initResult", false)) {
            initSuccess = true;
        }
        items.add(DumpEntryFactory.createEntry("360", "sdk init : " + initSuccess));
        items.add(DumpEntryFactory.createTimedEntry("360", "scan : ", StoragePrefs.getLast360ScanTime(context)));
        items.add(DumpEntryFactory.createTimedEntry("360", "update check : ", StoragePrefs.getLastUpdateCheckTime(context)));
        items.add(DumpEntryFactory.createTimedEntry("360", "update success : ", StoragePrefs.getLastUpdateSuccessTime(context)));
        return items;
    }
}
