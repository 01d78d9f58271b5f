/*
 * Shows a cancelable alert about battery deterioration as soon as the activity is created, after
 * cancelling notification 2004. onCreate builds and shows the dialog, then takes its message
 * TextView and hands it to setLinkedMessage. setLinkedMessage turns the HTML-formatted string into
 * spans, with the link opening the battery help page through openWebLink. LinkTouchMovementMethod
 * delivers taps on that link and highlights it while pressed. The OK button and cancelling both
 * hide the dialog and finish the activity, and onDestroy dismisses the dialog and drops the
 * builder and dialog references.
 */
package com.samsung.android.sm.battery.ui.deterioration;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;

import app.base.DialogAppCompatActivity;
import app.battery3.BatteryDeteriorationText;
import app.logging4.SaLogger;
import com.samsung.android.sm.common.data.PkgUid;
import com.samsung.android.sm.common.dialog.SimpleDialogFragment;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;
import notification.NotificationHelper;
import app.util5.AccessibilityUtils;
import app.util5.AppUtils;
import app.util6.SepLocalCompat;

public class BatteryDeteriorationDialog extends DialogAppCompatActivity implements SimpleDialogFragment.DialogActionListener, SimpleDialogFragment.DialogCallback {
    public Context context;
    public AlertDialog.Builder builder;
    public AlertDialog dialog;

    /**
     * The string resource takes two format arguments, filled with an opening anchor (href 'To')
     * and its closing tag. Newlines become <br/> because HTML parsing would otherwise collapse
     * them into spaces.
     */
    public Spannable formatHtmlMessage(int resId, Context context) {
        return (Spannable) Html.fromHtml(context.getString(resId, "<a href='To'>", "</a>").replace("\n", "<br/>"), 0);
    }

    /**
     * Uses the context field, so it depends on onCreate having set it. The help page is launched
     * first and the event is logged after.
     */
    public final void openWebLink() {
        startActivity(new Intent("android.intent.action.VIEW", AppUtils.getBatteryHelpUri()));
        SaLogger.insertEventLog(context.getString(R.string.screenIDBatteryDeteriorationDialog), context.getString(R.string.eventID_BatteryDeteriorationDialogWebLink));
    }

    /**
     * Example: a string "Tap %1$shere%2$s" becomes "Tap <a href='To'>here</a>", which gives one
     * URLSpan over "here" with URL "To". That span is swapped for a subclass whose click opens the
     * help page instead of resolving "To".
     */
    public final void setLinkedMessage(int resId, TextView textView) {
        Spannable formatHtmlMessage = formatHtmlMessage(resId, this.context);
        URLSpan[] uRLSpanArr = formatHtmlMessage.getSpans(0, formatHtmlMessage.length(), URLSpan.class);
        // Replace each link span with one that opens the help page instead of the placeholder URL
        for (URLSpan uRLSpan : uRLSpanArr) {
            String url = uRLSpan.getURL();
            // A span with no URL is left as parsed.
            if (url != null) {
                int spanStart = formatHtmlMessage.getSpanStart(uRLSpan);
                int spanEnd = formatHtmlMessage.getSpanEnd(uRLSpan);
                // The old span is removed before the new one is set on the same range. Otherwise
                // both would cover the text, and the movement method, which only clicks the first
                // span found, could pick the original.
                formatHtmlMessage.removeSpan(uRLSpan);
                formatHtmlMessage.setSpan(new URLSpan(url) {
                    @Override
                    public void onClick(View view) {
                        BatteryDeteriorationDialog.this.openWebLink();
                    }
                }, spanStart, spanEnd, 0);
            }
        }
        textView.setText(formatHtmlMessage);
        // A movement method is needed for the spans to receive touches at all; the shared instance
        // is reused.
        textView.setMovementMethod(LinkTouchMovementMethod.getInstance());
    }

    @Override
    public void onDialogResult(int dialogId, String result) {
        // Finishes only while the activity is resumed; results arriving at other times are
        // ignored.
        if (SepLocalCompat.isActivityResumed(this)) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        NotificationHelper.cancelNotification(this, 2004);
        // Index 0 is the title resource and index 1 the message resource, so the array must hold
        // at least two ids.
        int[] deteriorationStringIds = BatteryDeteriorationText.getDeteriorationStringIds(1);
        // Must be set before any listener or openWebLink reads the context field.
        this.context = this;
        this.builder = new AlertDialog.Builder(this);
        this.builder.setCancelable(true);
        this.builder.setTitle(getText(deteriorationStringIds[0]));
        // OK hides the dialog, logs the button event with value 1, then finishes; the dismiss
        // happens later in onDestroy.
        this.builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                AlertDialog alertDialog = BatteryDeteriorationDialog.this.dialog;
                if (alertDialog != null) {
                    alertDialog.hide();
                }
                SaLogger.insertEventLog(BatteryDeteriorationDialog.this.context.getString(R.string.screenIDBatteryDeteriorationDialog), BatteryDeteriorationDialog.this.context.getString(R.string.eventID_BatteryDeteriorationDialogButton), 1L);
                BatteryDeteriorationDialog.this.finish();
            }
        });
        this.builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                AlertDialog alertDialog = BatteryDeteriorationDialog.this.dialog;
                if (alertDialog != null) {
                    alertDialog.hide();
                }
                BatteryDeteriorationDialog.this.finish();
            }
        });
        // Setting a message makes the dialog show its message view; that view's text is replaced
        // by the linked version below.
        this.builder.setMessage(deteriorationStringIds[1]);
        this.dialog = this.builder.create();
        this.dialog.setCanceledOnTouchOutside(true);
        // The dialog must be shown before findViewById, since AlertDialog creates its content
        // views when first shown.
        this.dialog.show();
        TextView textView = (TextView) this.dialog.findViewById(android.R.id.message);
        textView.setLinkTextColor(this.context.getResources().getColor(R.color.battery_deterioration_web_link, this.context.getTheme()));
        // The highlight color is what the selection painted by LinkTouchMovementMethod on
        // ACTION_DOWN appears in.
        textView.setHighlightColor(this.context.getResources().getColor(R.color.weblink_color_press, this.context.getTheme()));
        setLinkedMessage(deteriorationStringIds[1], textView);
        // The view becomes focusable only for the duration of a press and gives that up on release
        // or cancel. Returning false in every case leaves the event to the movement method, so
        // link taps still work.
        textView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    view.setFocusable(true);
                    view.setFocusableInTouchMode(true);
                    view.requestFocus();
                }
                if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL || motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    view.setFocusable(false);
                    view.setFocusableInTouchMode(false);
                    return false;
                }
                return false;
            }
        });
        // With TalkBack or Universal Switch on, a click anywhere on the message opens the help
        // page. Otherwise any click listener is cleared and only the link span reacts.
        if (AccessibilityUtils.isTalkBackEnabled(this.context) || AccessibilityUtils.isUniversalSwitchEnabled(this.context)) {
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BatteryDeteriorationDialog.this.openWebLink();
                }
            });
        } else {
            textView.setOnClickListener(null);
        }
        // Logs that the deterioration dialog was shown.
        SaLogger.insertEventLog(this.context.getString(R.string.screenID_BatteryDeteriorationNoti), this.context.getString(R.string.eventID_BatteryDeteriorationNoti), 1L);
        SemLog.d("BatteryDeteriorationDialog", "onCreate, show battery deterioration dialog");
    }

    @Override
    public void onDestroy() {
        // Dismissing here keeps the dialog window from outliving the activity; the references are
        // then cleared.
        AppCompatDialog appCompatDialog = this.dialog;
        if (appCompatDialog != null) {
            appCompatDialog.dismiss();
        }
        this.builder = null;
        this.dialog = null;
        super.onDestroy();
    }

    @Override
    public void onPackageAction(int dialogId, PkgUid pkgUid) {
    }

    @Override
    public void onPackageSelected(int dialogId, PkgUid pkgUid) {
    }

    // Handles taps on clickable spans directly and highlights the span while pressed
    public static class LinkTouchMovementMethod extends LinkMovementMethod {
        /**
         * Created lazily on first getInstance call with no locking, and shared by every text view
         * that uses it.
         */
        public static LinkTouchMovementMethod instance = null;

        public static MovementMethod getInstance() {
            if (instance == null) {
                instance = new LinkTouchMovementMethod();
            }
            return instance;
        }

        @Override
        public boolean onTouchEvent(TextView textView, Spannable spannable, MotionEvent motionEvent) {
            // 1 is ACTION_UP and 0 is ACTION_DOWN; all other actions go straight to the parent
            // class.
            int action = motionEvent.getAction();
            if (action == 1 || action == 0) {
                // Converts the touch point into text-layout coordinates by removing padding and
                // adding scroll. Example: x 120 with left padding 20 and scrollX 0 gives 100 px
                // into the text.
                int x = ((int) motionEvent.getX()) - textView.getTotalPaddingLeft();
                int y = ((int) motionEvent.getY()) - textView.getTotalPaddingTop();
                int scrollX = x + textView.getScrollX();
                int scrollY = y + textView.getScrollY();
                Layout layout = textView.getLayout();
                int offsetForHorizontal = layout.getOffsetForHorizontal(layout.getLineForVertical(scrollY), scrollX);
                // A zero-length range returns the spans that cover that character offset.
                ClickableSpan[] clickableSpanArr = spannable.getSpans(offsetForHorizontal, offsetForHorizontal, ClickableSpan.class);
                if (clickableSpanArr.length != 0) {
                    // On release the selection is cleared and the first span's onClick runs. On
                    // press the span's range is selected so it is drawn highlighted.
                    if (action == 1) {
                        Selection.removeSelection(spannable);
                        clickableSpanArr[0].onClick(textView);
                    } else {
                        Selection.setSelection(spannable, spannable.getSpanStart(clickableSpanArr[0]), spannable.getSpanEnd(clickableSpanArr[0]));
                    }
                    return true;
                }
                // A touch outside any link clears a highlight left from an earlier press before
                // the default handling runs.
                Selection.removeSelection(spannable);
            }
            return super.onTouchEvent(textView, spannable, motionEvent);
        }
    }
}
