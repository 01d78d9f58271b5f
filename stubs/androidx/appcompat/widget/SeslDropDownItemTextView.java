/*
 * Stand-in for the vendor AndroidX fork's androidx.appcompat.widget.SeslDropDownItemTextView (not
 * served by any registry): the checkable text row of a drop-down list; a plain
 * AppCompatCheckedTextView here.
 */
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

public class SeslDropDownItemTextView extends AppCompatCheckedTextView {
    public SeslDropDownItemTextView(Context context) {
        super(context);
    }

    public SeslDropDownItemTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SeslDropDownItemTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
