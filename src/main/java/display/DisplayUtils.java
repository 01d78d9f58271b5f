package display;

import android.content.Context;

public abstract class DisplayUtils {
    /**
     * The current window width in dp, as the configuration reports it.
     */
    public static int getScreenWidthDp(Context context) {
        return context.getResources().getConfiguration().screenWidthDp;
    }
}
