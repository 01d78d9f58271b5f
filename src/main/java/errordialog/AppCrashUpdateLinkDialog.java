/*
 * Extends the crash notice so its message carries a tappable link to the crashed app's detail
 * page. The link target is a URI built from the intent's package, user and version extras. The
 * message is rendered as HTML in an inflated custom view instead of the builder's plain message.
 */
package errordialog;

import android.app.Dialog;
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

import data.contract.AlreToContract;

import app.resources.IafdResourceIds;
import app.resources.ResLayoutIds;
import app.resources.ViewIds;

/**
 * AppCrashDialog with a link to the app's detail page
 */
public class AppCrashUpdateLinkDialog extends AppCrashDialog {
    public AppCrashUpdateLinkDialog(Context context) {
        super(context);
    }

    @Override
    public Dialog createDialog(Intent intent) {
        final String appLabel = getPackageLabel(intent);
        if (TextUtils.isEmpty(appLabel)) return null;
        AlertDialog.Builder builder = new AlertDialog.Builder(context, getThemeResId());
        final String packageName = intent.getStringExtra("pkgName");
        builder.setTitle(context.getString(IafdResourceIds.title_sth_wrong_with_ps_app, appLabel));
        // For example, package "a.b", user 10 and version 42 give
        // detailUri?pkgName=a.b&userId=10&hasUpdate=false&versionCode=42. A missing user or
        // version extra becomes 0.
        Uri uri = AlreToContract.detailUri.buildUpon()
                .appendQueryParameter("pkgName", packageName)
                .appendQueryParameter("userId", String.valueOf(intent.getIntExtra("userId", 0)))
                .appendQueryParameter("hasUpdate", String.valueOf(false))
                .appendQueryParameter("versionCode", String.valueOf(intent.getLongExtra("versionCode", 0)))
                .build();
        // Only the opening tag is built here. The closing "</a>" is passed as a separate format
        // argument, so the string resource decides which words sit inside the link.
        String appStoreLink = "<a href=" + uri.toString() + ">";
        builder.setPositiveButton(IafdResourceIds.button_text_got_it, createActionListener());
        // The view is inflated without a parent because the dialog, not a layout, holds it once
        // setView is called.
        View contentView = LayoutInflater.from(context).inflate(ResLayoutIds.update_dialog_message_layout, null, false);
        builder.setView(contentView);
        AlertDialog alertDialog = builder.create();
        TextView errorMessage = (TextView) contentView.findViewById(ViewIds.error_message);
        if (errorMessage != null) {
            // Without LinkMovementMethod the link would render, but taps on it would do nothing.
            errorMessage.setMovementMethod(LinkMovementMethod.getInstance());
            errorMessage.setText(Html.fromHtml(context.getString(IafdResourceIds.message_ps_app_closed_try_update_after_developer_provider_a_fix,
                    appLabel, appStoreLink, "</a>"), Html.FROM_HTML_MODE_LEGACY));
        }
        return alertDialog;
    }
}
