package app.util6;

import java.lang.reflect.Field;

abstract public class ReflectIdCompat {
    public static int getSwitchWidgetId() {
        try {
            // The preference library's R.id.switchWidget is read. Any failure falls back to the platform switch_widget id.
            Field field = androidx.preference.R.id.class.getDeclaredField("switchWidget");
            field.setAccessible(true);
            return (int) field.get(null);
        } catch (Exception e) {
            return android.R.id.switch_widget;
        }
    }
}
