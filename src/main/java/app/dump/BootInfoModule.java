/*
 * Contributes only a section header made of two separator entries, with no data of its own.
 */
package app.dump;

import android.content.Context;

import java.util.ArrayList;

public class BootInfoModule implements DumpModule {
    @Override
    public ArrayList collect(Context context) {
        ArrayList<DumpRecord> entries = new ArrayList<>(1);
        entries.add(DumpEntryFactory.createEntry("------------------------------------BootInfo", "------------------------------------"));
        entries.add(DumpEntryFactory.createEntry("------------------------------------", "------------------------------------"));
        return entries;
    }
}
