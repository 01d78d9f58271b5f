package rounded;

import android.content.Context;
import android.util.AttributeSet;

import app.ui.RoundedCornerView;

/**
 * A view that paints rounded corners over its content through a RoundedCornerView helper, whose
 * corners (bits: 1 top left, 2 top right, 4 bottom left, 8 bottom right) can be changed.
 */
public interface RoundedCornerHost {
    RoundedCornerView getSeslInstance();

    /** The helper reads the corners from the view's roundedConfig attribute. */
    default RoundedCornerView createHelper(Context context, AttributeSet attrs) {
        return new RoundedCornerView(context, attrs);
    }

    default void setRoundedCorners(int corners) {
        getSeslInstance().setRoundedCorners(corners);
    }
}
