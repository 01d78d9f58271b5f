/*
 * Reports whether the enhanced processing and processing speed features are available, as two dump
 * entries read from fresh manager instances.
 */
package app.dump;

import android.content.Context;

import selberix.EnhancedCpuManager;
import selberix.ProcessingSpeedManager;

import java.util.ArrayList;

public class EnhancedCpuModule implements DumpModule {
    @Override
    public ArrayList collect(Context context) {
        ArrayList<DumpRecord> ret = new ArrayList<>(1);
        ret.add(DumpEntryFactory.createEntry("EnhancedCpu", "Enhanced Processing avail : " + new EnhancedCpuManager(context).isAvailable()));
        ret.add(DumpEntryFactory.createEntry("EnhancedCpu", "Processing Speed avail : " + new ProcessingSpeedManager(context).isAvailable()));
        return ret;
    }
}
