/*
 * Wraps a DeleteListener so that deleteFiles runs as a TaskRunner job. DeleteCallable does the
 * work, and DeleteTaskListener shows the progress dialog when the runner reports the start and
 * calls finishDelete when it reports the result. execute must come first, since it stores the
 * Future that cancel interrupts. deleteType picks the dialog text in showProgress and decides
 * whether finishDelete closes the dialog.
 */
package app.category.item;

import android.content.Context;

import app.util5.TaskRunner;

import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import java.lang.ref.WeakReference;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

/**
 * Runs the deletion through the task runner and shows a progress dialog meanwhile.
 */
public class StorageDeleteFileTask {
    public DeleteListener callback;
    public int deleteType;
    public Future future;
    public DeleteTaskListener taskListener;
    public DeleteCallable deleteCallable;
    /**
     * Held weakly. showProgress reads it without a null check, so the context must still be
     * reachable when the task starts.
     */
    public WeakReference contextRef;

    public class DeleteCallable implements Callable {
        @Override
        public Object call() {
            SemLog.d("StorageDeleteUserFileTask", "DeleteCallable call");
            StorageDeleteFileTask.this.callback.deleteFiles();
            return null;
        }
    }

    public class DeleteTaskListener implements TaskRunner.TaskCallback {
        @Override
        public void onStart() {
            StorageDeleteFileTask.this.showProgress();
        }

        @Override
        public void onResult(Object result) {
            StorageDeleteFileTask.this.finishDelete();
        }
    }

    public StorageDeleteFileTask(Context context, DeleteListener callback, int deleteType) {
        this.callback = callback;
        this.deleteCallable = new DeleteCallable();
        this.taskListener = new DeleteTaskListener();
        this.contextRef = new WeakReference(context);
        this.deleteType = deleteType;
    }

    /**
     * Interrupts the running job if execute was called, closes the dialog and reports onCancelled;
     * it returns true in every case.
     */
    public boolean cancel() {
        Future future = this.future;
        if (future != null) {
            future.cancel(true);
        }
        ProgressDialogHelper.dismiss();
        if (this.callback != null) {
            this.callback.onCancelled();
        }
        return true;
    }

    public final void finishDelete() {
        callback.onDeleteComplete();
        int i = this.deleteType;
        // Types 0, 9, 10 and 11 leave the progress dialog open
        if (i != 0) {
            switch (i) {
                case 9:
                case 10:
                case 11:
                    break;
                default:
                    ProgressDialogHelper.dismiss();
                    break;
            }
        }
    }

    public void execute() {
        // Keeps the returned Future so a later cancel can stop the job.
        future = TaskRunner.getInstance().submitWithCallback(deleteCallable, taskListener);
    }

    public final void showProgress() {
        Context context = (Context) contextRef.get();
        // Types 0 and 9 show the uninstalling text; every other type shows the deleting text.
        if (deleteType == 9 || deleteType == 0) {
            ProgressDialogHelper.show(context, context.getResources().getString(R.string.uninstalling));
        } else {
            ProgressDialogHelper.show(context, context.getResources().getString(R.string.deleting));
        }
    }

    public void dismissDialog() {
        ProgressDialogHelper.dismiss();
    }
}
