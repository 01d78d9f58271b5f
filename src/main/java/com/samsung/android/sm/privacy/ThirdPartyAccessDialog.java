/*
 * Non-cancelable agree and disagree dialog for the third-party access notice, titled according to
 * noticeType. The message contains one link, which opens ThirdPartyAccessNotice with the same
 * type. show() dismisses any dialog already shown under the tag before showing a new one. Each
 * button dismisses the dialog and then reports to the callback. noticeType is static, so every
 * instance shares it and the last value set by show or setNoticeType wins.
 */
package com.samsung.android.sm.privacy;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.samsung.android.sm.common.privacy.ThirdPartyAccessNotice;
import com.samsung.android.sm_cn.R;

public class ThirdPartyAccessDialog extends DialogFragment implements DialogInterface.OnClickListener {
    /**
     * Static: read by onCreateDialog and by the link click, whichever instance does the reading.
     */
    private static int noticeType;

    /**
     * Held only in the field and not in the arguments, so an instance the system recreates has no
     * callback, and its buttons only dismiss.
     */
    private ThirdPartyAccessCallback callback;

    public interface ThirdPartyAccessCallback {
        void onAgree();

        void onDisagree();
    }

    public static void show(FragmentManager fm, ThirdPartyAccessCallback callback, int noticeType) {
        // Looks up a dialog already shown under the same tag, so that at most one stays on screen.
        Fragment old = fm.findFragmentByTag("THIRD_PARTY_ACCESS_NOTICE_TAG");
        if (old != null) {
            ((ThirdPartyAccessDialog) old).dismiss();
        }

        // Must be set before show, because onCreateDialog reads the static value when the dialog
        // is built.
        ThirdPartyAccessDialog.noticeType = noticeType;
        ThirdPartyAccessDialog frag = new ThirdPartyAccessDialog();
        // Non-cancelable, so back and outside taps do not close it; only the two buttons do.
        frag.setCancelable(false);
        frag.setCallback(callback);
        frag.show(fm, "THIRD_PARTY_ACCESS_NOTICE_TAG");
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any other button value, such as neutral, is ignored and leaves the dialog open.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            dismiss();
            if (callback != null) {
                callback.onAgree();
            }
        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
            dismiss();
            if (callback != null) {
                callback.onDisagree();
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getContext();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.dialog_third_party_access, null, false);

        // Type 1 gives the storage clean-up title, type 2 the data-usage-update title, and
        // anything else the app name.
        int titleString = noticeType == 1 ? R.string.storage_space_cleanup :
                (noticeType == 2 ? R.string.data_usage_update : R.string.app_name);
        builder.setTitle(titleString)
                .setPositiveButton(R.string.agree, this)
                .setNegativeButton(R.string.disagree, this)
                .setCancelable(false)
                .setView(v);

        // The format arguments wrap part of the message in an anchor tag, so parsing yields a
        // Spannable with a URLSpan over that text.
        Spannable spannable = (Spannable) Html.fromHtml(context.getString(R.string.access_notice_dialog_message,
                "<a href='notice'>", "</a>"), Html.FROM_HTML_MODE_LEGACY);
        URLSpan[] urlSpans = spannable.getSpans(0, spannable.length(), URLSpan.class);
        // Only the first link is used; its URL and range are kept for the replacement span.
        URLSpan urlSpan = urlSpans[0];
        String url = urlSpan.getURL();
        int start = spannable.getSpanStart(urlSpan);
        int end = spannable.getSpanEnd(urlSpan);
        // The original span is removed so that the click handler below replaces its default URL
        // handling.
        spannable.removeSpan(urlSpan);

        // set click listener
        urlSpan = new URLSpan(url) {
            @Override
            public void onClick(View widget) {
                Log.e("THIRD_PARTY_ACCESS_NOTICE_TAG", "onClick");
                Intent intent = new Intent();
                // Passes the same type under "show_pp_type"; ThirdPartyAccessNotice falls back to
                // -1 when the extra is absent.
                intent.putExtra("show_pp_type", noticeType);
                intent.setClass(context, ThirdPartyAccessNotice.class);
                startActivity(intent);
            }
        };

        // change font and font color
        Typeface boldTypeface = Typeface.create("sec-roboto-light", Typeface.BOLD);
        // The link, bold typeface and colour spans all cover the same range as the removed span.
        spannable.setSpan(urlSpan, start, end, 0);
        spannable.setSpan(new TypefaceSpan(boldTypeface), start, end, 0);
        spannable.setSpan(new ForegroundColorSpan(context.getColor(R.color.c_dashboard_category_issue_fix_button_text_color_theme)), start, end, 0);
        TextView bodyView = v.findViewById(R.id.dialog_body_text);
        bodyView.setText(spannable);
        // Without LinkMovementMethod, the TextView would not deliver taps to the URLSpan.
        bodyView.setMovementMethod(LinkMovementMethod.getInstance());

        return builder.create();
    }

    /** The notice type (1 storage clean-up, 2 data usage update) for the next dialog shown. */
    public void setNoticeType(int type) {
        noticeType = type;
    }

    public void setCallback(ThirdPartyAccessCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onStop() {
        // Only delegates to the superclass.
        super.onStop();
    }
}
