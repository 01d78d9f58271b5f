/*
 * Shows one card prompting the user to turn on device location and remote control, worded for a
 * tablet or a phone. scan adds the card only when isFmmCardNeeded holds and keeps the selected
 * count at 0. A user fix ignores its input, clears the card and reports through onOptChanged.
 * Support is asked of a content provider, while the enabled state comes from a system setting.
 */
package app.score.worker;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Settings;

import com.samsung.android.sm.common.data.AppData;
import com.samsung.android.sm.score.data.OptData;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import java.util.ArrayList;

import app.context.SecurityPrefs;
import app.score.listener.ListListener;
import app.score.listener.OptDataListener;
import app.util6.DeviceFeatures;

/*
    Find my mobile card
 */
public class FindMyMobileOptWorker extends ScoreWorker implements ListListener {

    public FindMyMobileOptWorker(Context context, OptDataListener listener) {
        super(context, listener);
    }

    @Override
    public void onListUpdated(ArrayList<AppData> data) {
        SemLog.d("FindMyMobileOptWorker", "start fix : " + optData.getAppList());
        // The selection is not used; fixing means removing the card.
        optData.getAppList().clear();
        listener.onOptChanged(optData);
    }

    @Override
    public void autoFix(int type) {
        SemLog.d("FindMyMobileOptWorker", "do Auto Fix ");
        listener.onOptAdded(optData);
    }

    @Override
    public void scan(int type) {
        ArrayList<AppData> dataList = new ArrayList<>();

        if (isFmmCardNeeded()) {
            // The card text depends on the device type, chosen by getFindMyContent.
            AppData card = new AppData(getFindMyContent());
            dataList.add(card);
        }

        optData.setAppList(dataList);
        optData.setSelectedCount(0);
        listener.onOptRemoved(optData);
    }

    @Override
    public void resetOptData() {
        super.resetOptData();
        optData.getAppList().clear();
    }

    @Override
    public void initOptData() {
        optData = new OptData(3310);
        optData.setIgnoredCount(0);
    }

    public final String getFindMyContent() {
        // The tablet text is used only when the screen.res.tablet system property is set; every
        // other device gets the phone text.
        if (DeviceFeatures.isSystemPropertySet("screen.res.tablet")) {
            return context.getString(R.string.find_my_tablet_content);
        } else {
            return context.getString(R.string.find_my_phone_content);
        }
    }

    public final boolean isFmmEnabled() {
        // A missing remote_control setting reads as 0, so it counts as disabled.
        int value = Settings.System.getInt(context.getContentResolver(), "remote_control", 0);
        boolean enabled = (value == 1);
        SemLog.i("FindMyMobileOptWorker", "FMM enabled " + enabled);
        return enabled;
    }

    public final boolean isFmmCardNeeded() {
        // the card is shown again at most once a week
        if (SecurityPrefs.getInstance(context).getLong("key_fmm_card_show_time")
                > System.currentTimeMillis() - 604800000L) {
            return false;
        }

        // The card is needed only if the feature is supported and remote_control is not 1.
        // isFmmSupported runs first, so the setting is read only on supported devices.
        return isFmmSupported() && !isFmmEnabled();
    }

    public final boolean isFmmSupported() {
        // Support is read from the fmmsupport column of this content URI.
        Uri uri = Uri.parse("content://com.samsung.android.fmm/fmmsupport");
        ContentResolver cr = context.getContentResolver();
        try {
            // The query can return null, and the null check below then skips straight to the
            // unsupported result.
            Cursor cursor = cr.query(uri, null, null, null, null);
            try {
                if (cursor != null) {
                    int index = cursor.getColumnIndex("fmmsupport");
                    while (cursor.moveToNext()) {
                        // Boolean.valueOf turns only a case-insensitive "true" into true. Any
                        // other string, or null, counts as false.
                        Boolean isEnabled = Boolean.valueOf(cursor.getString(index));
                        if (isEnabled) {
                            SemLog.i("FindMyMobileOptWorker", "device support fmm");
                            // The first row reading true ends the search; the cursor is closed
                            // before returning.
                            cursor.close();
                            return true;
                        }
                    }
                }
            } catch (Throwable th) {
                // If reading throws, the cursor is closed and any close error is attached as
                // suppressed before the original is rethrown.
                try {
                    cursor.close();
                } catch (Throwable closeError) {
                    th.addSuppressed(closeError);
                }
                throw th;
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            // Any query or read failure is logged and ends in the unsupported result below.
            SemLog.e("FindMyMobileOptWorker", e.getMessage());
        }
        SemLog.i("FindMyMobileOptWorker", "device doesn't support fmm");
        // Reached when there is no cursor, no row reads true, or the query failed.
        return false;
    }

}
