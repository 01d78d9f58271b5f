/*
 * Builds the dialog shown when an installed app has crashed and an update for it is listed in the
 * Galaxy Store. createUpdateDialog reads the package, app name, user and version from the intent's
 * extras into fields, and both button handlers and createStoreIntent read them back, so it must
 * run before either button fires. Update opens the store product page, records the update with
 * PackageUpdateObserver and logs an event. Cancel posts a notification whose tap opens the same
 * store page.
 */
package errordialog;

import com.samsung.android.sm_cn.R;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationCompat;

import app.json.PackageUpdateObserver;
import app.resources.DrawableIds;
import app.resources.IafdResourceIds;
import app.resources.ResLayoutIds;
import app.resources.ViewIds;
import data.contract.AlreToContract;
import logging.EventLogger;
import notify.NotificationHelper;

public class IncompatibleAppDialog extends BaseErrorDialog {
    public int userId;

    /**
     * Set from the "newVersionCode" extra, or -1 when that extra is absent.
     */
    public long newVersionCode;
    public String packageName;
    public String appName;


    public IncompatibleAppDialog(Context context) {
        super(context);
    }


    @Override
    public void onCancelClicked() {
        String title = this.context.getResources().getString(IafdResourceIds.update_app_that_crashed);
        String string = this.context.getResources().getString(IafdResourceIds.update_crashed_app_in_galaxy_store_message, this.appName);
        // 220001 is both this PendingIntent's request code and the notification id, so a second
        // cancel replaces the earlier notification, and FLAG_CANCEL_CURRENT drops the earlier
        // intent.
        PendingIntent activity = PendingIntent.getActivity(this.context, 220001, createStoreIntent(), PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this.context, "INCOMPATIBLE_ID");
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.setBigContentTitle(title);
        bigTextStyle.bigText(string);
        // Auto-cancel removes the notification once its store intent is opened by a tap.
        builder.setSmallIcon(DrawableIds.stat_notify_sm).setContentTitle(title).setContentText(string).setContentIntent(activity).setColor(this.context.getColor(R.color.noti_icon_color)).setStyle(bigTextStyle).setAutoCancel(true);
        NotificationHelper.postNotification(this.context, builder.build(), 220001);
        EventLogger.logEvent(this.context, this.context.getString(IafdResourceIds.screenID_IAFD_Dialog), this.context.getString(IafdResourceIds.event_triggerUpateCraahAppNoti), this.packageName);
    }


    @Override
    public void onActionClicked() {
        // If no app handles the store URI, the exception is only printed, so the update is still
        // recorded and logged below.
        try {
            this.context.startActivity(createStoreIntent());
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
        // Runs whether or not the store actually opened; the trailing false is passed as is to
        // recordUpdate.
        PackageUpdateObserver.getInstance().recordUpdate(this.packageName, this.newVersionCode, this.userId, false);
        EventLogger.logEvent(this.context, this.context.getString(IafdResourceIds.screenID_IAFD_Dialog), getUpdateEventName(), this.packageName);
    }


    public Dialog createUpdateDialog(Intent intent) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context, getThemeResId());
        this.appName = intent.getStringExtra("appName");
        this.packageName = intent.getStringExtra("pkgName");
        // A missing "userId" extra falls back to the current user here, but the link built below
        // uses 0 instead.
        this.userId = intent.getIntExtra("userId", EventLogger.getCurrentUserId());
        // Returns null when no package name came in, so callers must handle null; appName and
        // userId have already been overwritten by then.
        if (TextUtils.isEmpty(this.packageName)) {
            return null;
        }
        this.newVersionCode = intent.getLongExtra("newVersionCode", Long.valueOf("-1").longValue());
        builder.setTitle(this.context.getString(IafdResourceIds.title_update_ps_app_in_galaxy_store, this.appName));
        // Only the opening anchor tag is built here; the closing "</a>" goes in as a separate
        // format argument. The query takes "versionCode" (default 0), not the "newVersionCode"
        // stored above.
        String str = "<a href=" + AlreToContract.detailUri.buildUpon().appendQueryParameter("pkgName", this.packageName).appendQueryParameter("userId", String.valueOf(intent.getIntExtra("userId", 0))).appendQueryParameter("hasUpdate", String.valueOf(true)).appendQueryParameter("versionCode", String.valueOf(intent.getLongExtra("versionCode", 0L))).build().toString() + ">";
        builder.setPositiveButton(IafdResourceIds.button_text_update, createActionListener());
        builder.setNegativeButton(IafdResourceIds.dlg_cancel, createCancelListener());
        View inflate = LayoutInflater.from(this.context).inflate(ResLayoutIds.update_dialog_message_layout, null, false);
        builder.setView(inflate);
        AlertDialog create = builder.create();
        TextView textView = (TextView) inflate.findViewById(ViewIds.error_message);
        if (textView != null) {
            // Needed so the anchor inside the message is tappable rather than plain styled text.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            // The app name is HTML-encoded so markup in it stays literal; a null name becomes the
            // text "null".
            textView.setText(Html.fromHtml(this.context.getString(IafdResourceIds.message_ps_app_closed_try_update_in_galaxy_store, TextUtils.htmlEncode(String.valueOf(this.appName)), str, "</a>"), 0));
        }
        return create;
    }

    public final Intent createStoreIntent() {
        StringBuilder sb = new StringBuilder();
        sb.append("samsungapps://ProductDetail/");
        sb.append(this.packageName);
        Intent intent = new Intent();
        intent.setData(Uri.parse(sb + "/?form=popup&source=CSM"));
        // NEW_TASK lets startActivity work from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        return intent;
    }


    public String getUpdateEventName() {
        return this.context.getString(IafdResourceIds.event_GoGoodVersionUpdateIAFD);
    }
}
