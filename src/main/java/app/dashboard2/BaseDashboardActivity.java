package app.dashboard2;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.base.DcAppCompatActivity;

/**
 * Base of the screens opened from the dashboard: the app bar activity plus the two names these
 * screens use for its whole-window layout and its bottom navigation.
 */
public abstract class BaseDashboardActivity extends DcAppCompatActivity {

    /** Replaces the whole window layout (the layout brings its own toolbar). */
    public void setContentLayout(int layoutResId) {
        setContentViewWithToolbar(layoutResId);
    }

    public BottomNavigationView getBottomNavigation() {
        return getBottomNavigationView();
    }
}
