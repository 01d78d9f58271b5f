/*
 * Snapshots at construction the package names of up to RECENT_TASK_LIMIT recent tasks, then
 * answers whether a given package was among them.
 */
package app.filter;

import android.app.ActivityManager;
import android.util.Log;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import app.context.AppContextHolder;

public class RecentUsedAppFilter
{

    /**
     * Public, static and non-final, so a change affects only filters constructed after it.
     */
    public static int RECENT_TASK_LIMIT = 6;
    public HashSet recentApps;

    public RecentUsedAppFilter()
    {
        recentApps = collectRecentApps();
    }

    public boolean isRecentlyUsed(String s)
    {
        return recentApps.contains(s);
    }

    public final HashSet collectRecentApps()
    {
        ActivityManager activitymanager = (ActivityManager)AppContextHolder.getAppContext().getSystemService("activity");
        HashSet hashset = new HashSet();
        try
        {
            // Skips tasks that cannot be resumed.
            List list = activitymanager.getRecentTasks(RECENT_TASK_LIMIT, ActivityManager.RECENT_IGNORE_UNAVAILABLE);
            if(list != null && !list.isEmpty())
            {
                android.app.ActivityManager.RecentTaskInfo recenttaskinfo;
                // Uses the package of each task's base intent component. If a task has no
                // component, getComponent returns null and the NullPointerException catch ends the
                // loop, keeping only the packages gathered before that task.
                for(Iterator iterator = list.iterator(); iterator.hasNext(); hashset.add(recenttaskinfo.baseIntent.getComponent().getPackageName()))
                {
                    recenttaskinfo = (android.app.ActivityManager.RecentTaskInfo)iterator.next();
                }

            }
        }
        catch(NullPointerException nullpointerexception)
        {
            Log.e("Dc.RecentUsedAppFilter", nullpointerexception.getMessage());
        }
        return hashset;
    }
}
