/*
 * Picks from a map of running processes those that are neither foreground nor whitelisted and that
 * the restriction manager allows to be restricted. Each picked entry is marked selected and
 * removed from the caller's map. The picked entries are returned ordered by memory size, largest
 * first. Because the input map is mutated, after the call it holds only the entries that were not
 * picked.
 */
package app.filter;

import com.samsung.android.sm.common.data.BgAppData;
import com.samsung.android.sm.common.data.PkgUid;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.battery.AppRestrictionManager;

public class BgAppSorter
{

    public BgAppSorter()
    {
    }

    public List sortIdleApps(Map map)
    {
        ArrayList arraylist = new ArrayList();
        // Keys are gathered here and removed after the loop, because removing through the map
        // while iterating its entry set is not allowed for the standard map types.
        ArrayList arraylist1 = new ArrayList();
        for(Iterator iterator = map.entrySet().iterator(); iterator.hasNext();)
        {
            Map.Entry entry = (Map.Entry)iterator.next();
            PkgUid pkguid = (PkgUid)entry.getKey();
            BgAppData bgappdata = (BgAppData)entry.getValue();
            // Every entry is a running process; idle = not foreground, protected = whitelisted
            if(!bgappdata.isForeground() && !bgappdata.isWhitelisted() && AppRestrictionManager.getInstance().canRestrictApp(0, bgappdata.getPackageName(), bgappdata.getUid()))
            {
                arraylist.add(bgappdata);
                bgappdata.setSelected(true);
                arraylist1.add(pkguid);
            }
        }

        // Picked apps are taken out of the source map
        for(Iterator iterator1 = arraylist1.iterator(); iterator1.hasNext(); map.remove((PkgUid)iterator1.next())) { }
        // Highest usage first
        Collections.sort(arraylist, new Comparator() {

            // Orders descending by getMemorySize: sizes 300 and 100 return -1, which puts 300
            // first. Equal sizes return 0, and Collections.sort is stable, so tied entries keep
            // their map iteration order.
            public int compareApps(BgAppData data, BgAppData data1)
            {
                if(data.getMemorySize() > data1.getMemorySize())
                {
                    return -1;
                }
                if(data.getMemorySize() < data1.getMemorySize())
                {
                    return 1;
                }
                return 0;
            }

            @Override
            public int compare(Object o, Object o1)
            {
                return compareApps((BgAppData)o, (BgAppData)o1);
            }
        });
        return arraylist;
    }
}
