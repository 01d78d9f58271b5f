/*
 * Builds a fixed list of eight tasks that react to one PririDexState event, all sharing the same
 * Context and event, and exposes them through ItemIterator. The queue only holds the tasks;
 * whoever iterates runs them.
 */
package priridex.tasks;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import priridex.PririDexState;

public class PririDexTaskQueue {
    public final List tasks = new ArrayList();

    public PririDexTaskQueue(Context context, PririDexState pririDexState) {
        addDefaultTasks(context, pririDexState);
    }

    public Iterator taskIterator() {
        return new ItemIterator(this.tasks);
    }

    public final void addTask(Runnable runnable) {
        this.tasks.add(runnable);
    }

    /**
     * List order is iteration order: tips and event broadcast, dialog, notification, lights, sub
     * display, timer, retry setting and cover screen. addTask appends, so a task added after
     * construction comes after these eight.
     */
    public final void addDefaultTasks(Context context, PririDexState pririDexState) {
        addTask(new PririDexTipsTask(context, pririDexState));
        addTask(new PririDexDialogTask(context, pririDexState));
        addTask(new PririDexNotificationTask(context, pririDexState));
        addTask(new LightTurnTask(context, pririDexState));
        addTask(new SubDisplayTask(context, pririDexState));
        addTask(new TimerServiceTask(context, pririDexState));
        addTask(new PririDexSettingTask(context, pririDexState));
        addTask(new CoverScreenTask(context, pririDexState));
    }
}
