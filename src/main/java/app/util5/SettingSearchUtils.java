package app.util5;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.preference.PreferenceGroup;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Settings search support. A search result opens a screen with the key of the searched preference
 * in the ":settings:fragment_args_key" extra; the screen scrolls to it and marks its extras, and
 * the row plays a pressed effect once when it is next bound.
 */
public final class SettingSearchUtils {

    public static final String EXTRA_FRAGMENT_ARG_KEY = ":settings:fragment_args_key";
    /** Marker in a preference's extras (or a one-off bundle): highlight on the next bind. */
    public static final String KEY_SEARCHED = "settings_search_highlight";

    private static final long PRESS_DELAY_MS = 300;
    private static final long PRESS_DURATION_MS = 500;

    private SettingSearchUtils() {
    }

    /** The searched key, without consuming it; null when the screen was not opened by a search. */
    public static String getSearchKey(Intent intent) {
        return intent == null ? null : intent.getStringExtra(EXTRA_FRAGMENT_ARG_KEY);
    }

    public static boolean hasFragmentArg(Intent intent) {
        return !TextUtils.isEmpty(getSearchKey(intent));
    }

    /** The searched key, removed from the intent so it is acted on once. */
    public static String takeFragmentArg(Intent intent) {
        String key = getSearchKey(intent);
        if (key != null) {
            intent.removeExtra(EXTRA_FRAGMENT_ARG_KEY);
        }
        return key;
    }

    /** Like takeFragmentArg, but only when the key names a preference of the given screen. */
    public static String takeFragmentArgIfExists(Intent intent, PreferenceGroup screen) {
        String key = getSearchKey(intent);
        if (TextUtils.isEmpty(key) || screen == null || screen.findPreference(key) == null) {
            return null;
        }
        return takeFragmentArg(intent);
    }

    /** Marks the bundle as belonging to the searched item and returns it. */
    public static Bundle markAsSearchedView(Bundle bundle) {
        Bundle target = bundle != null ? bundle : new Bundle();
        target.putBoolean(KEY_SEARCHED, true);
        return target;
    }

    public static Bundle buildHighlightArgs(Bundle bundle) {
        return markAsSearchedView(bundle);
    }

    public static Bundle createHighlightArgs(Bundle bundle) {
        return markAsSearchedView(bundle);
    }

    public static Bundle highlightPreference(Bundle extras) {
        return markAsSearchedView(extras);
    }

    /** Plays the pressed effect on the view once if the bundle is marked, and clears the mark. */
    public static void highlightIfSearched(View view, Bundle bundle) {
        if (view == null || bundle == null || !bundle.getBoolean(KEY_SEARCHED, false)) {
            return;
        }
        bundle.remove(KEY_SEARCHED);
        view.postDelayed(() -> {
            if (view.getBackground() != null) {
                view.getBackground().setHotspot(view.getWidth() / 2f, view.getHeight() / 2f);
            }
            view.setPressed(true);
            view.postDelayed(() -> view.setPressed(false), PRESS_DURATION_MS);
        }, PRESS_DELAY_MS);
    }

    public static void highlightView(View view, Bundle bundle) {
        highlightIfSearched(view, bundle);
    }

    /** Scrolls the preference list so the row of the key is visible. */
    public static void scrollToPreference(RecyclerView listView,
            PreferenceGroup.PreferencePositionCallback callback, String key) {
        if (listView == null || callback == null || key == null) {
            return;
        }
        int position = callback.getPreferenceAdapterPosition(key);
        if (position >= 0) {
            listView.scrollToPosition(position);
        }
    }
}
