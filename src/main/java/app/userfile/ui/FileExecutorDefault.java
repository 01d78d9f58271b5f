package app.userfile.ui;

import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import app.share.uri.SharedUriRegistry;

import com.samsung.android.util.SemLog;

import app.util5.DeviceInfoUtils;

import app.files2.DefaultIntentFactory;
import app.files2.IntentFactory;
import app.files2.MediaItem;

/**
 * Default implementation of {@link FileExecutor}.
 * Handles opening files using standard Android Intents.
 */
public class FileExecutorDefault implements FileExecutor {

    private static final String TAG = "FileExecutorUserDetail";
    public Context context;
    public IntentFactory intentFactory;
    public ExecutionCallback callback;
    public boolean enabled;

    /**
     * Constructor.
     *
     * @param context Context to use for intent execution and detection.
     * @param displayMode Value passed on to the intent factory.
     */
    public FileExecutorDefault(Context context, int displayMode) {
        this.context = context;
        this.intentFactory = new DefaultIntentFactory(context, displayMode);
    }

    @Override
    public void setCallback(ExecutionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Attempts to open the file using an Intent.
     * Checks if execution is enabled before proceeding.
     *
     * @param item The file to open.
     */
    @Override
    public void openFile(MediaItem item) {
        // A disabled executor returns before the callback, so a blocked open reports nothing at
        // all.
        if (!isEnabled()) {
            return;
        }

        Intent intent = intentFactory.createIntent(item);
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        boolean isExecuted = false;

        // Tablets and pinned lock-task mode stay enabled and launch in a new task. Every other
        // case, including a null intent, disables the executor before launching. Later taps are
        // then ignored until setEnabled(true) is called.
        if (intent != null && 
           ((am != null && am.getLockTaskModeState() == ActivityManager.LOCK_TASK_MODE_PINNED)
                               || DeviceInfoUtils.isTabletDevice())) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            setEnabled(false);
        }
        if (intent != null) {
            // The data URI is registered before the launch, even when no activity turns out to
            // handle it.
            SharedUriRegistry.getInstance().addSharedUri(intent.getData());
            try {
                context.startActivity(intent);
                isExecuted = true;
            } catch (android.content.ActivityNotFoundException e) {
                // Re-enabled so the user can tap again after no handler was found.
                setEnabled(true);
                SemLog.d(TAG, "No activity found to play audio/video");
            }
        } else {
            SemLog.e(TAG, "Intent is null for data");
        }

        // Also reached for a null intent, which reports false.
        if (callback != null) {
            callback.onResult(isExecuted);
        }
    }

}
