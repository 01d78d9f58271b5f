/*
 * Abstract holder for the app behaviour type layout: a scroll view, a linear container and five
 * behaviour type views, all set once by a subclass constructor. There is no inflate helper here,
 * so instances come from a concrete subclass such as AppBehaviorTypeBindingImpl, which finds these
 * views by id.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm.appmanagement.ui.widget.AppBehaviorTypeScrollView;
import com.samsung.android.sm.appmanagement.ui.widget.AppBehaviorTypeView;

public abstract class AppBehaviorTypeBinding extends ViewDataBinding {
    public final AppBehaviorTypeView backgroundRunning;
    public final LinearLayout behaviorTypeLl;
    public final AppBehaviorTypeView crash;
    public final AppBehaviorTypeView noResponse;
    public final AppBehaviorTypeView riskyActivities;
    public final AppBehaviorTypeScrollView scrollView;
    public final AppBehaviorTypeView suspicious;

    /**
     * Parameter order differs from field order: crash comes before the container, and the scroll
     * view is last. Five parameters share the AppBehaviorTypeView type, so a swapped argument
     * still compiles but binds the wrong view.
     */
    public AppBehaviorTypeBinding(Object bindingComponent, View view, int localFieldCount, AppBehaviorTypeView backgroundRunning, AppBehaviorTypeView crash, LinearLayout behaviorTypeLl, AppBehaviorTypeView noResponse, AppBehaviorTypeView riskyActivities, AppBehaviorTypeView suspicious, AppBehaviorTypeScrollView scrollView) {
        super(bindingComponent, view, localFieldCount);
        this.backgroundRunning = backgroundRunning;
        this.crash = crash;
        this.behaviorTypeLl = behaviorTypeLl;
        this.noResponse = noResponse;
        this.riskyActivities = riskyActivities;
        this.suspicious = suspicious;
        this.scrollView = scrollView;
    }
}
