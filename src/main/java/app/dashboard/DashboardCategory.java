/*
 * Base of the dashboard cards: a LiveData holding one shared DashBoardItemInfo that subclasses
 * fill and publish. The constructor sets defaults and asks the subclass for sort type, layout and
 * event id. Gaining an active observer submits initTask to the task runner, and losing the last
 * one cancels it.
 */
package app.dashboard;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.lifecycle.LiveData;

import com.samsung.android.sm.score.data.OptData;
import com.samsung.android.sm_cn.R;

import java.util.concurrent.Future;

import app.util5.TaskRunner;
import app.care.report.DashBoardItemInfo;

public abstract class DashboardCategory extends LiveData<DashBoardItemInfo> implements ScoreCardOptions, SummaryProvider, CategoryCallbacks {
    public Context context;
    public Future refreshTask;
    /**
     * Runs on the task runner thread: loadData first, then createIntent only while no intent is
     * set, so the intent is built once.
     */
    public final Runnable initTask = new Runnable() {
        @Override
        public void run() {
            if (DashboardCategory.this.state != null) {
                DashboardCategory.this.loadData();
                Log.i("DashBoard.CategoryLiveData", "start live data init task for type : " + DashboardCategory.this.state.getType());
                if (DashboardCategory.this.state.getIntent() == null) {
                    DashboardCategory.this.state.setIntent(DashboardCategory.this.createIntent());
                }
            }
        }
    };
    /**
     * The same instance is mutated and republished, so observers receive this object itself rather
     * than a copy.
     */
    public DashBoardItemInfo state = new DashBoardItemInfo();

    public abstract Intent createIntent();

    public abstract boolean isVisible();

    public abstract void setLayoutType();

    public abstract void setSortType();

    public abstract void updateWithData(OptData data);

    public abstract void loadData();

    public DashboardCategory(Context context) {
        this.context = context;
        // initState calls overridden methods before subclass field initializers run, so those
        // overrides must not rely on subclass fields.
        initState();
    }

    private void runInit() {
        this.initTask.run();
    }

    public void initState() {
        this.state.setDescription(this.context.getResources().getString(R.string.screenID_ScoreBoard));
        this.state.setMessage(getEventId());
        this.state.setDetail(null);
        this.state.addFlag(0);
        this.state.setCount(this.context.getColor(R.color.round_corner_progress_bar_state_moderate_color));
        setSortType();
        setLayoutType();
        applyState(DashBoardItemInfo.ScanState.NONE);
        // postValue is used because it is allowed from any thread.
        postValue(this.state);
    }

    public void applyState(DashBoardItemInfo.ScanState stage) {
        this.state.setScanState(stage);
    }

    @Override
    public void onActive() {
        // A task still running from an earlier activation is interrupted before a new one starts.
        if (this.refreshTask != null) {
            this.refreshTask.cancel(true);
        }
        this.refreshTask = TaskRunner.getInstance().submit(() -> runInit());
    }

    @Override
    public void onInactive() {
        cancelTask();
    }

    public final void cancelTask() {
        try {
            if (this.refreshTask != null) {
                this.refreshTask.cancel(true);
                this.refreshTask = null;
            }
        } catch (Exception e) {
            Log.w("DashBoard.CategoryLiveData", "cancel task error. " + e.getMessage());
        }
    }

    public String getEventId() {
        return "";
    }
}
