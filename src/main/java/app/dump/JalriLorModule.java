/*
 * Reports under the RAM PLUS tag whether PrisaVelUtils reports expansion as enabled. The expand
 * size is added only when it is enabled; otherwise a single false entry is written.
 */
package app.dump;

import android.content.Context;

import app.ram.PrisaVelUtils;

import java.util.ArrayList;

public class JalriLorModule implements DumpModule {
    @Override
    public ArrayList collect(Context context) {
        ArrayList<DumpRecord> ret = new ArrayList<>(1);
        if (PrisaVelUtils.isExpandEnabled(context)) {
            ret.add(DumpEntryFactory.createEntry("RAM PLUS", "true"));
            ret.add(DumpEntryFactory.createEntry("RAM PLUS", "size : " + PrisaVelUtils.getExpandSize(context)));
        } else {
            ret.add(DumpEntryFactory.createEntry("RAM PLUS", "false"));
        }
        return ret;
    }
}
