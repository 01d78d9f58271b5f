package widgetcore;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.lifecycle.Observer;

import java.util.Arrays;
import java.util.List;

import app.util5.DarkModeUtils;
import dashboard2.ScoreResult;
import widget.RemoteViewsAdapter;
import widget.Widget1x1View;
import widget.Widget4x1View;
import widget.WidgetPresenter;

/**
 * Redraws every placed widget (4x1 and 1x1) and keeps the shared widget status in step with the
 * optimization and refresh runs of SMWidgetService.
 */
public class WidgetUpdater {
    private static final String TAG = "SmWidget.Updater";
    /**
     * How long the rotating refresh icon stays before the new values are shown.
     */
    private static final long REFRESH_DURATION_MS = 1000L;

    public final Context context;
    public final List<WidgetPresenter> presenters;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Observer<ScoreResult> resultObserver = result -> {
        if (result == null) {
            return;
        }
        switch (result.getType()) {
            case FIXING:
                WidgetPresenter.setStatus(WidgetPresenter.STATUS_OPTIMIZING);
                updateAll();
                break;
            case FIXED:
            case NONE:
                WidgetPresenter.setStatus(WidgetPresenter.STATUS_IDLE);
                updateAll();
                break;
            default:
                break;
        }
    };

    private final Observer<Object> itemObserver = item -> {
        // Item changes during an optimization are shown when it ends.
        if (presentersIdle()) {
            updateAll();
        }
    };

    public WidgetUpdater(Context context) {
        this.context = context;
        RemoteViewsAdapter adapter = new RemoteViewsAdapter();
        presenters = Arrays.asList(new Widget4x1View(context, adapter), new Widget1x1View(context, adapter));
    }

    public Observer getResultObserver() {
        return resultObserver;
    }

    public Observer getItemObserver() {
        return itemObserver;
    }

    public void reset() {
        handler.removeCallbacksAndMessages(null);
        WidgetPresenter.setStatus(WidgetPresenter.STATUS_IDLE);
    }

    public void updateAll() {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        // 2 is landscape, 1 portrait.
        int layoutType = DarkModeUtils.isLandscape(context) ? 2 : 1;
        for (WidgetPresenter presenter : presenters) {
            try {
                presenter.updateAll(manager, layoutType);
            } catch (RuntimeException e) {
                Log.w(TAG, "update " + presenter.getComponentName().getShortClassName(), e);
            }
        }
    }

    /**
     * Shows the refreshing state, then samples and shows the current values.
     */
    public void startRefresh() {
        if (!presentersIdle()) {
            return;
        }
        WidgetPresenter.setStatus(WidgetPresenter.STATUS_REFRESHING);
        updateAll();
        handler.postDelayed(() -> {
            WidgetPresenter.setStatus(WidgetPresenter.STATUS_IDLE);
            updateAll();
        }, REFRESH_DURATION_MS);
    }

    private boolean presentersIdle() {
        return presenters.get(0).getStatus() == WidgetPresenter.STATUS_IDLE;
    }
}
