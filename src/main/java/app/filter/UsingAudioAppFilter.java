/*
 * Decides whether a uid is currently playing audio from an app that can open audio or video files.
 * The constructor resolves the media-capable packages once. The first isUsingAudio call then reads
 * the active playback configurations and keeps the uids of playing players whose package is in the
 * media set. It caches those uids as decimal strings. Later calls reuse the cache, so playback
 * that starts or stops afterwards is missed unless collectActiveAudioUids runs again.
 */
package app.filter;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.media.AudioPlaybackConfiguration;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import app.context.AppContextHolder;

public class UsingAudioAppFilter
{

    /**
     * Null until the first query. It holds uids as strings, so int lookups must convert first.
     */
    public HashSet usingAudioUids;
    public HashSet mediaAppPackages;

    public UsingAudioAppFilter()
    {
        mediaAppPackages = collectMediaApps();
    }

    public boolean isUsingAudio(int uid)
    {
        if(usingAudioUids == null)
        {
            collectActiveAudioUids();
        }
        // The int is converted because the set stores strings; uid 10123 matches the entry
        // "10123".
        return usingAudioUids.contains(String.valueOf(uid));
    }

    public final HashSet collectMediaApps()
    {
        HashSet hashset = new HashSet();
        try
        {
            // Resolve which apps can open audio and video files
            Intent intent = new Intent("android.intent.action.VIEW");
            // getUriForFile throws if that authority or path is not configured. The catch then
            // returns whatever was collected so far, possibly nothing.
            Uri uri = FileProvider.getUriForFile(AppContextHolder.getAppContext(), "com.samsung.android.sm.FileProvider", new File(Environment.getExternalStorageDirectory(), "test.mp3"));
            intent.setDataAndType(uri, "audio/*");
            intent.putExtra("android.intent.extra.STREAM", uri);
            // The file itself need not exist; only the URI and MIME type drive resolution.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            ResolveInfo resolveinfo;
            // The loop's update clause logs each package after the body has added it.
            for(Iterator iterator = AppContextHolder.getAppContext().getPackageManager().queryIntentActivities(intent, 0).iterator(); iterator.hasNext(); Log.i("Dc.UsingAudioAppFilter", (new StringBuilder()).append("audio ").append(resolveinfo.activityInfo.packageName).toString()))
            {
                resolveinfo = (ResolveInfo)iterator.next();
                hashset.add(resolveinfo.activityInfo.packageName);
            }

            // The same intent is reused: setDataAndType replaces both the data and the type,
            // putExtra overwrites the stream extra, and the read-grant flag carries over.
            Uri videoUri = FileProvider.getUriForFile(AppContextHolder.getAppContext(), "com.samsung.android.sm.FileProvider", new File(Environment.getExternalStorageDirectory(), "test.mp4"));
            intent.setDataAndType(videoUri, "video/*");
            intent.putExtra("android.intent.extra.STREAM", videoUri);
            ResolveInfo videoResolveInfo;
            for(Iterator videoIterator = AppContextHolder.getAppContext().getPackageManager().queryIntentActivities(intent, 0).iterator(); videoIterator.hasNext(); Log.i("Dc.UsingAudioAppFilter", (new StringBuilder()).append("video ").append(videoResolveInfo.activityInfo.packageName).toString()))
            {
                videoResolveInfo = (ResolveInfo)videoIterator.next();
                hashset.add(videoResolveInfo.activityInfo.packageName);
            }

        }
        catch(Exception exception)
        {
            Log.e("Dc.UsingAudioAppFilter", "getMediaAppSet  ", exception);
        }
        return hashset;
    }

    /**
     * Replaces the cache with a new set on every call, so calling it again acts as a refresh. A
     * null or empty configuration list returns the empty set.
     */
    public HashSet collectActiveAudioUids()
    {
        usingAudioUids = new HashSet();
        List list;
// The labeled block skips the early return only when the list is non-null and non-empty.
label0:
        {
            list = ((AudioManager)AppContextHolder.getAppContext().getSystemService("audio")).getActivePlaybackConfigurations();
            if(list != null)
            {
                if(!list.isEmpty())
                {
                    break label0;
                }
            }
            return usingAudioUids;
        }
        Iterator iterator = list.iterator();
        while(iterator.hasNext())
        {
            AudioPlaybackConfiguration audioplaybackconfiguration = (AudioPlaybackConfiguration)iterator.next();
            int i = audioplaybackconfiguration.getPlayerState();
            int j = audioplaybackconfiguration.getClientUid();
            // Only players that are currently playing
            if(i != 2)
            {
                continue;
            }
            // getNameForUid can return null or a name that is not a plain package name. Such uids
            // fail the media-set check and are logged as filtered out rather than kept.
            String s = AppContextHolder.getAppContext().getPackageManager().getNameForUid(j);
            if(mediaAppPackages.contains(s))
            {
                usingAudioUids.add((new StringBuilder()).append("").append(j).toString());
                Log.i("Dc.UsingAudioAppFilter", (new StringBuilder()).append(j).append(" is using audio ").append(s).toString());
            } else
            {
                Log.i("Dc.UsingAudioAppFilter", (new StringBuilder()).append(j).append(" is using audio but it seems fake apps, filter out ").append(s).toString());
            }
        }
        return usingAudioUids;
    }
}
