/*
 * Host callbacks for launching activities; launchActivity delegates to startActivity2 with no
 * divider and a zero Point.
 */
package dashboard;

import android.content.Intent;
import android.graphics.Point;

public interface ActivityLauncher {

    void startActivity2(Intent intent, boolean isDivider, Point itemPoint);

    default void launchActivity(Intent intent) {
        startActivity2(intent, false, new Point());
    }

    void dismiss();
    void refresh();
}
