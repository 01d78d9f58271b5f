package app.util5;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;

public abstract class PopOverOptions {

    public static int POPOVER_WIDTH = 360;
    public static int POPOVER_HEIGHT = 570;


    public static Bundle makePopOverOptions(Context context) {
        return makePopOverBundle(context, new Point(0, 0), true);
    }

    public static Bundle makePopOverBundle(Context context, Point anchor, boolean alignTop) {
        ActivityOptions options = ActivityOptions.makeBasic();
        // Pop-over window options are vendor-only; AOSP starts the activity with plain options.
        return options.toBundle();
    }
    public static boolean isPopOver(Activity activity) {
        // AOSP has no pop-over windows.
        return false;
    }
}
