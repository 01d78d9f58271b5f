package widgetcore;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

import widget2.SMWidgetUtils;

/**
 * Home-screen widget provider: the drawing is done by SMWidgetService, which this starts for
 * every update and stops once the last widget of the app is removed.
 */
public class BaseWidgetProvider extends AppWidgetProvider {
    public Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context.getApplicationContext();
        super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        SMWidgetUtils.startWidgetService(context, "com.samsung.android.sm.widget.UPDATE_DATA_WIDGET");
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        SMWidgetUtils.reportWidgetStatus(context);
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        SMWidgetUtils.reportWidgetStatus(context);
        if (!SMWidgetUtils.hasAnyWidget(context)) {
            SMWidgetUtils.stopWidgetService(context);
        }
    }
}
