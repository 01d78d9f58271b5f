/*
 * Collects at construction a set of package names. It holds every activity that resolves the home
 * intent, every name from the excepted-apps repository, and one fixed package. Candidates are then
 * tested against that snapshot, so apps installed or excepted later are not seen by this instance.
 */
package app.filter;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import app.context.AppContextHolder;
import app.excepted.ExceptedAppsRepo;
import app.util6.SepGlobalCompat;

public class HomeAppFilter
{

    public HashSet homeAppPackages;

    public HomeAppFilter()
    {
        homeAppPackages = collectHomeApps();
    }

    /**
     * Matches either the plain package name or the name followed by the user id derived from uid.
     */
    public boolean isHomeApp(String packageName, int uid)
    {
        // For example, if getUserIdOf returns 10 for uid and the package is "com.a", the second
        // lookup tries "com.a10".
        if(!homeAppPackages.contains(packageName) && !homeAppPackages.contains(packageName.concat(String.valueOf(SepGlobalCompat.getUserIdOf(uid)))))
        {
            return false;
        }
        return true;
    }

    public final HashSet collectHomeApps()
    {
        HashSet hashset = new HashSet();
        Intent intent = new Intent();
        intent.setAction("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.HOME");
        ResolveInfo resolveinfo;
        // Flags 0 return every matching activity. Several activities from one package collapse to
        // a single entry because the result is a set.
        for(Iterator iterator = AppContextHolder.getAppContext().getPackageManager().queryIntentActivities(intent, 0).iterator(); iterator.hasNext(); hashset.add(resolveinfo.activityInfo.packageName))
        {
            resolveinfo = (ResolveInfo)iterator.next();
        }

        ArrayList arraylist1 = (new ExceptedAppsRepo(AppContextHolder.getAppContext())).queryExceptedPackageNames();
        // The fixed package below is added whether or not the repository returned any names.
        if(!arraylist1.isEmpty())
        {
            String s;
            for(Iterator iterator1 = arraylist1.iterator(); iterator1.hasNext(); hashset.add(s))
            {
                s = (String)iterator1.next();
            }
        }
        hashset.add("com.samsung.android.sm_cn");
        return hashset;
    }
}
