/*
 * Starts a junk database update in the background and turns its integer result code into user
 * feedback. startUpdate stores the view that dialogs anchor to, then startProgress submits an
 * UpdateSdkTask to TaskRunner. ResultCallbackAdapter wraps the inner callback. When a code
 * arrives, the dismiss listener fires first, and then the code becomes a toast, a failure dialog,
 * or nothing. Dialogs are dropped when there is no context or when the Activity is finishing or
 * destroyed. stopProgress cancels the stored Future.
 */
package app.junk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import java.util.concurrent.Future;

import app.util5.AppUtils;
import app.util5.TaskRunner;

import app.util6.SepGlobalCompat;

public class JunkDbUpdateDialogHelper {
    public Context context;
    /**
     * Set only by startUpdate. startProgress called directly leaves it null for later dialogs.
     */
    public View anchorView;
    public DismissListener listener;
    /**
     * Null until startProgress runs, and stays null if submission returns nothing.
     */
    public Future updateTask;

    public JunkDbUpdateDialogHelper(Context context, DismissListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void startUpdate(View anchorView) {
        this.anchorView = anchorView;
        startProgress();
    }

    public UpdateCallback callback = new UpdateCallback() {
        @Override
        public void onStart() {

        }

        @Override
        public void onResultCode(int resultCode) {
            SemLog.d("JunkDbUpdateDialogHelper", "resultCode : " + resultCode);
            // Dismissal happens for every code, including unhandled ones.
            listener.dismiss();
            handleResultCode(resultCode);
        }

        // 1 表示更新完成，3 表示已是最新版本，-1 及 -1001 到 -1003 表示更新失败
        public final void handleResultCode(int resultCode) {
            // Other codes show nothing. For example, 0, which UpdateSdkTask returns when the
            // provider gives no result, only dismisses.
            switch (resultCode) {
                case 1:
                    Toast.makeText(context, context.getString(R.string.general_update_complete), Toast.LENGTH_LONG).show();
                    break;
                case 3:
                    Toast.makeText(context, context.getString(R.string.latest_version_already_installed), Toast.LENGTH_LONG).show();
                    break;
                case -1:
                case -1001:
                case -1002:
                case -1003:
                    showFailureDialog(resultCode);
                    break;
            }
        }

        // -1001 为网络错误，其余失败码显示服务器错误
        public final void showFailureDialog(int resultCode) {
            // A null task result reaches here as -1 through ResultCallbackAdapter, so it appears
            // as a server failure.
            switch (resultCode) {
                case -1001:
                    showMessageDialog(R.string.update_fail_dialog_network);
                    break;
                case -1:
                case -1002:
                case -1003:
                    showTitleMessageDialog(R.string.update_fail_dialog_server, R.string.try_again_later);
                    break;
            }
        }

    };

    /**
     * A static nested class, so it holds no reference to the helper and only cancels the clicked
     * dialog.
     */
    public static class CancelClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int id) {
            dialog.cancel();
        }
    }

    public final void showMessageDialog(int stringResId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(stringResId);
        builder.setNegativeButton(R.string.ok, new CancelClickListener());
        showDialog(builder);
    }

    public final void showTitleMessageDialog(int titleResId, int messageResId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(titleResId);
        builder.setMessage(messageResId);

        builder.setNegativeButton(R.string.ok, new CancelClickListener());
        showDialog(builder);
    }

    public final void showDialog(AlertDialog.Builder builder) {
        Dialog dialog = builder.create();
        // The dialog is created before the guards, so when a guard returns it is simply never
        // shown.
        dialog.setCanceledOnTouchOutside(true);

        Context context = this.context;
        if (context == null) {
            return;
        }

        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // Showing a dialog from a finishing or destroyed Activity would fail, so the result is
            // silently dropped.
            if (activity.isDestroyed() || activity.isFinishing()) {
                return;
            }
        }
        SepGlobalCompat.setDialogAnchorView(dialog, anchorView);
        dialog.show();
    }

    public final void startProgress() {
        SemLog.d("JunkDbUpdateDialogHelper", "startProgressTask");

        callback.onStart();

        // The Future is kept so that stopProgress can cancel it.
        updateTask =
                TaskRunner.getInstance().submitWithCallback(new UpdateSdkTask(), new ResultCallbackAdapter(callback));

        AppUtils.tagTrafficStatsThread();
    }

    public void stopProgress() {
        SemLog.d("JunkDbUpdateDialogHelper", "stopProgressTask");
        if (updateTask != null) {
            // cancel(true) interrupts a running task, which cuts UpdateSdkTask's minimum-duration
            // sleep short. Before startProgress this is a no-op.
            updateTask.cancel(true);
        }
    }


    public interface DismissListener {
        void dismiss();
    }
}
