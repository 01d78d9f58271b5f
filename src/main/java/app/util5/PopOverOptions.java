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
        options.semSetPopOverOptions(new int[]{POPOVER_WIDTH, POPOVER_WIDTH}, new int[]{POPOVER_HEIGHT, POPOVER_HEIGHT}, new Point[]{anchor, anchor}, new int[]{alignTop ? 33 : 17, alignTop ? 33 : 17});
        return options.toBundle();
    }
    public static boolean isPopOver(Activity activity) {
        boolean z = false;
        try {
            z = activity.getResources().getConfiguration().semIsPopOver();
        } catch (NoSuchMethodError e) {
        }
        return z;
    }
}
