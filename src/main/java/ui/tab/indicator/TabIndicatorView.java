/*
 * Abstract View whose public select, scroll, layout, reset and setSelectedIndicatorColor methods
 * each forward straight to an abstract hook that a subclass implements.
 */
package ui.tab.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public abstract class TabIndicatorView extends View {

    public TabIndicatorView(Context context, AttributeSet attrs,
                            int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public abstract void onSelect();

    public abstract void setIndicatorColor(int color);

    public abstract void onReset();

    public void select() {
        onSelect();
    }

    public void scroll() {
        onScroll();
    }

    /**
     * Takes no arguments, so it is an overload beside View.layout(int, int, int, int), and
     * onLayout() is likewise separate from View.onLayout(boolean, int, int, int, int).
     */
    public void layout() {
        onLayout();
    }

    public void reset() {
        onReset();
    }

    public abstract void onScroll();

    public abstract void onLayout();

    public void setSelectedIndicatorColor(int color) {
        setIndicatorColor(color);
    }
}
