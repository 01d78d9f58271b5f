/*
 * Holds final references to four views of a button layout: a LinearLayout, negative and positive
 * Buttons and an UpToLargeButton action button. The constructor stores each once; a subclass calls
 * it after looking the views up.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm.common.view.UpToLargeButton;

public abstract class ParallelButtonsBinding extends ViewDataBinding {

    public final UpToLargeButton actionButton;

    public final Button negativeButton;

    public final LinearLayout parallelButtonLayout;

    public final Button positiveButton;

    public ParallelButtonsBinding(Object bindingComponent, View root, int localFieldCount, UpToLargeButton actionButton, Button negativeButton, LinearLayout parallelButtonLayout, Button positiveButton) {
        super(bindingComponent, root, localFieldCount);

        this.actionButton = actionButton;

        this.negativeButton = negativeButton;

        this.parallelButtonLayout = parallelButtonLayout;

        this.positiveButton = positiveButton;
    }
}
