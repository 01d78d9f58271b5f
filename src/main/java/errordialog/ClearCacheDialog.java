/*
 * A self-laid-out alert dialog that suggests clearing an app's cache and then turns its confirm
 * button into an open-the-app button. init must run before the dialog is shown, because onCreate
 * uses the fields it sets to look up the label. The clear button starts the asynchronous cache
 * deletion, records the clean, and swaps the button for a progress view. The deletion callback
 * then restores the button with new text, or closes the dialog when the app has no launch intent.
 */
package errordialog;

import com.samsung.android.sm_cn.R;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.samsung.android.sm.iafd.wrapper.PackageManagerWrapper;

import logging.EventLogger;

import fenlevex.IafdDbManager;

import app.resources.IafdResourceIds;
import app.resources.ResLayoutIds;
import app.resources.ViewIds;

import java.util.Optional;

/**
 * Dialog suggesting to clear an app's cache, then offering to open the app
 */
public class ClearCacheDialog extends AlertDialog implements View.OnClickListener {
    public String packageName;
    public int userId;
    public long versionCode;
    /**
     * This stays null when the package has no launchable activity. The dialog then closes after
     * the cache is cleared instead of offering to open the app.
     */
    public Intent launchIntent;
    public Button cancelButton;
    public Button confirmButton;
    public TextView errorMessage;
    public TextView titleView;
    public View progressContainer;

    public ClearCacheDialog(Context context) {
        this(context, R.style.Theme_AppCompat_DayNight_Dialog_Alert);
    }

    public ClearCacheDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public final String getString(int stringId) {
        return getContext().getString(stringId);
    }

    public final String getClearCacheMessage(String appLabel) {
        return getContext().getString(IafdResourceIds.message_ps_app_closed_with_clear_cache_suggestion_text, appLabel);
    }

    public ClearCacheDialog init(Intent intent) {
        packageName = intent.getStringExtra("pkgName");
        // Returns null instead of this when the package extra is empty or missing, and callers
        // pass that on as no dialog.
        if (TextUtils.isEmpty(packageName)) return null;
        userId = intent.getIntExtra("userId", 0);
        versionCode = intent.getLongExtra("versionCode", 0);
        launchIntent = PackageManagerWrapper.getLaunchIntentForPackageAsUser(getContext(), packageName, userId);
        return this;
    }

    public void recordClearCache() {
        // The trailing 1 is the count passed to updateCleanCount for this package, version and
        // user.
        new IafdDbManager(getContext()).updateCleanCount(packageName, versionCode, userId, 1);
    }

    public final void clearCache() {
        // The start time lets the callback keep the progress view up for at least 3000 ms in
        // total.
        final long startTimestamp = System.currentTimeMillis();
        PackageManagerWrapper.deleteApplicationCacheFilesAsUser(getContext(), packageName, userId, new PackageManagerWrapper.ClearAppCacheCallback() {
            @Override
            public void onCacheCleared(boolean succeeded) {
                // The succeeded flag is not read, so the same path runs whether or not clearing
                // worked.
                if (launchIntent == null) {
                    dismiss();
                    return;
                }
                final long timeElapsedSinceStart = System.currentTimeMillis() - startTimestamp;
                // For example, if clearing finished after 1200 ms, remainingTime is 1800 and the
                // open button appears 1800 ms later. After 3500 ms it is -500 and the button shows
                // at once.
                long remainingTime = 3000L - timeElapsedSinceStart;
                if (remainingTime > 0) {
                    // Posting to the main looper runs the view change on the UI thread.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showButton(getString(IafdResourceIds.button_text_open_app));
                        }
                    }, remainingTime);
                } else {
                    showButton(getString(IafdResourceIds.button_text_open_app));
                }
            }
        });
    }

    public final String getAppLabel() {
        // This is the same lookup as BaseErrorDialog.getPackageLabel, but it uses the fields set
        // by init and falls back to the raw package name.
        PackageInfo packageInfo = PackageManagerWrapper.getPackageInfoAsUser(getContext(), packageName, PackageManager.GET_META_DATA, userId);
        if (packageInfo != null) {
            return packageInfo.applicationInfo.loadLabel(getContext().getPackageManager()).toString();
        }
        return packageName;
    }

    public final String getTitleText(String appLabel) {
        return getContext().getString(IafdResourceIds.title_clear_cache_for_ps_app, appLabel);
    }

    @Override
    public void onClick(View v) {
        // Cancel closes the dialog and logs the tap. The confirm button serves both steps, so its
        // two roles are told apart by its text below.
        if (v.getId() == ViewIds.cancel_button) {
            dismiss();
            EventLogger.logEvent(getContext(), getString(IafdResourceIds.screenID_IAFD_Dialog),
                    getString(IafdResourceIds.eventID_IAFD_DialogButtonCancel));
        } else if (v instanceof Button) {
            final String buttonText = ((Button) v).getText().toString();
            // This is a case-insensitive match against the clear-cache label. Any other text means
            // the callback has already turned the button into the open-app button.
            if (buttonText.equalsIgnoreCase(getString(IafdResourceIds.button_text_clear_cache))) {
                // clearCache only starts the deletion. Recording, logging and the switch to
                // progress happen right away, before the callback runs.
                clearCache();
                recordClearCache();
                EventLogger.logEventWithDetail(getContext(), getString(IafdResourceIds.screenID_IAFD_Dialog),
                        getString(IafdResourceIds.eventID_IAFD_DialogButtonClearCache), packageName);
                showProgress();
            } else {
                // The open-app text is set only after the callback has found a launch intent, so
                // launchIntent is set when the confirm button reaches this branch.
                PackageManagerWrapper.startActivityAsUser(getContext(), launchIntent, userId);
                EventLogger.logEventWithDetail(getContext(), getString(IafdResourceIds.screenID_IAFD_Dialog),
                        getString(IafdResourceIds.eventID_IAFD_DialogButtonOpenApp), packageName);
                dismiss();
            }
        } else {
            // Clicks from views that are not Buttons just close the dialog.
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResLayoutIds.app_error_dialog_layout);
        cancelButton = (Button) findViewById(ViewIds.cancel_button);
        cancelButton.setOnClickListener(this);

        confirmButton = (Button) findViewById(ViewIds.confirm_button);
        confirmButton.setOnClickListener(this);

        progressContainer = findViewById(ViewIds.progress_container);

        TextView progressText = ((TextView) findViewById(ViewIds.optimizing_text));
        CharSequence textViewCharSeq = progressText.getText().toString();
        // Every "..." is removed from the layout's progress label text.
        textViewCharSeq = textViewCharSeq.toString().replace("...", "");
        progressText.setText(textViewCharSeq);

        errorMessage = (TextView) findViewById(ViewIds.error_message);
        // Lets any link in the HTML message respond to taps.
        errorMessage.setMovementMethod(LinkMovementMethod.getInstance());

        titleView = (TextView) findViewById(ViewIds.alertTitle);
        String appLabel = getAppLabel();
        titleView.setText(getTitleText(appLabel));
        errorMessage.setText(Html.fromHtml(getClearCacheMessage(appLabel), Html.FROM_HTML_MODE_LEGACY));
        confirmButton.setText(getClearButtonText());
    }

    public final String getClearButtonText() {
        return getString(IafdResourceIds.button_text_clear_cache);
    }

    public final void showButton(String buttonText) {
        // The null checks cover a callback that runs before onCreate has looked up the views.
        Optional.ofNullable(confirmButton).ifPresent(confirmButton -> {
            confirmButton.setVisibility(View.VISIBLE);
            confirmButton.setText(buttonText);
        });
        Optional.ofNullable(progressContainer).ifPresent(progressContainer -> {
            if (progressContainer.getVisibility() == View.VISIBLE) {
                progressContainer.setVisibility(View.GONE);
            }
        });
    }

    public final void showProgress() {
        // Unlike showButton, this assumes both views exist. It is reached only from a button
        // click, after onCreate has set them.
        confirmButton.setVisibility(View.GONE);
        progressContainer.setVisibility(View.VISIBLE);
    }
}
