/*
 * Lets an existing Context act as an Application by attaching it as the base context.
 */
package app.core;

import android.app.Application;
import android.content.Context;

public class ContextApplication extends Application {

    public ContextApplication(Context context) {
        attachBaseContext(context);
    }
}
