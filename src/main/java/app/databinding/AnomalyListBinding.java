/*
 * Base binding that keeps direct references to one layout's list view and title view, and leaves
 * the rest of the setup to ViewDataBinding.
 */
package app.databinding;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class AnomalyListBinding extends ViewDataBinding {

    public final ListView anomalyList;

    public final TextView title;

    public AnomalyListBinding(Object bindingComponent, View view, int localFieldCount, ListView anomalyList, TextView title) {
        super(bindingComponent, view, localFieldCount);
        this.anomalyList = anomalyList;
        this.title = title;
    }
}
