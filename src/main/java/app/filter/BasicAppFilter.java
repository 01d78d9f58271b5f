/*
 * Builds, once per instance, a set of package names: the current default input method, the live
 * wallpaper if there is one, the default dialer and the default SMS app. Membership queries then
 * run against that snapshot. The set is never refreshed, so a default changed later is seen only
 * by a newly built filter.
 */
package app.filter;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.provider.Settings;
import android.provider.Telephony;
import android.telecom.TelecomManager;
import android.util.Log;

import java.util.HashSet;

import app.context.AppContextHolder;

public class BasicAppFilter
{

    public HashSet defaultAppNames;

    public BasicAppFilter()
    {
        defaultAppNames = collectBasicApps();
    }

    public boolean isBasicApp(String packageName)
    {
        return defaultAppNames.contains(packageName);
    }

    public final HashSet collectBasicApps()
    {
        HashSet hashset = new HashSet();
        String defaultIme = Settings.Secure.getString(AppContextHolder.getAppContext().getContentResolver(), "default_input_method");
        // If the setting is unset, defaultIme stays null, and null itself is added to the set,
        // which HashSet accepts.
        if(defaultIme != null)
        {
            // The setting holds "package/component"; keep only the package
            if(defaultIme.contains("/"))
            {
                // For example "com.example.ime/.Service" yields "com.example.ime". A value
                // beginning with "/" splits to an empty first part, so the whole string is kept.
                String imePackage = defaultIme.split("/")[0];
                if(imePackage.length() > 0)
                {
                    defaultIme = imePackage;
                }
            }
        }
        Log.i("Dc.BasicAppFilter", (new StringBuilder()).append("defaultIME ").append(defaultIme).toString());
        hashset.add(defaultIme);
        try
        {
            // getWallpaperInfo returns null for a static image wallpaper, so only a live wallpaper
            // adds a package. Any exception is logged and the remaining defaults are still
            // collected.
            WallpaperInfo wallpaperinfo = WallpaperManager.getInstance(AppContextHolder.getAppContext()).getWallpaperInfo();
            if(wallpaperinfo == null)
            {
                Log.e("Dc.BasicAppFilter", "ignore in case of default image wallpaper");
            } else
            {
                hashset.add(wallpaperinfo.getPackageName());
                Log.i("Dc.BasicAppFilter", (new StringBuilder()).append("mWallpaperPackage, ").append(wallpaperinfo.getPackageName()).toString());
            }
        }
        catch(Exception exception)
        {
            Log.e("Dc.BasicAppFilter", "check wallPager", exception);
        }
        // The dialer and SMS lookups are outside the try, so an exception from either escapes the
        // constructor.
        hashset.add(((TelecomManager)AppContextHolder.getAppContext().getSystemService("telecom")).getDefaultDialerPackage());
        hashset.add(Telephony.Sms.getDefaultSmsPackage(AppContextHolder.getAppContext()));
        return hashset;
    }
}
