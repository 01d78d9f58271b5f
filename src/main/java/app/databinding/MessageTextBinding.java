/*
 * Abstract holder for a single message TextView, set once in the constructor. A subclass supplies
 * the view; there is no inflate helper here.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class MessageTextBinding extends ViewDataBinding {
    public final TextView messageText;

    public MessageTextBinding(Object bindingComponent, View view, int localFieldCount, TextView messageText) {
        super(bindingComponent, view, localFieldCount);
        this.messageText = messageText;
    }
}
