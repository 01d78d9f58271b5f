/*
 * Abstract holder for a check row: a checkbox, title and content texts, and their LinearLayout
 * root. A subclass sets these once and they are exposed as final fields; there is no inflate
 * helper.
 */
package app.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class CheckItemBinding extends ViewDataBinding {
    public final CheckBox checkBox;
    public final TextView content;
    public final LinearLayout rootLayout;
    public final TextView title;

    /**
     * Content and title share the TextView type, so swapping those two arguments compiles but
     * binds each field to the other text.
     */
    public CheckItemBinding(Object bindingComponent, View view, int localFieldCount, CheckBox checkBox, TextView content, LinearLayout rootLayout, TextView title) {
        super(bindingComponent, view, localFieldCount);
        this.checkBox = checkBox;
        this.content = content;
        this.rootLayout = rootLayout;
        this.title = title;
    }
}
