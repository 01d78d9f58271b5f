/*
 * Reports LowHeatMode availability as a single dump entry.
 */
package app.dump;

import android.content.Context;

import app.lowheat.LowHeatMode;

import java.util.ArrayList;

public class PerformanceOptimizationModule implements DumpModule {
    @Override
    public ArrayList collect(Context context) {
        ArrayList<DumpRecord> ret = new ArrayList<>(1);
        ret.add(DumpEntryFactory.createEntry("PerformanceOptimization", "Performance Optimization avail : " + LowHeatMode.isAvailable()));
        return ret;
    }
}
