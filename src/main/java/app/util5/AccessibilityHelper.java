/*
 * Gives views spoken labels for accessibility services: each public setter sets the view's content
 * description and installs a delegate that adds a localized role description, such as button,
 * link, header or graph, to the node info. A view holds one accessibility delegate, so calling a
 * second setter on the same view replaces the role set by the first.
 */
package app.util5;

import android.content.Context;
import android.view.View;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.samsung.android.sm_cn.R;

/**
 * Helper class to set CustomizedLable.
 */
public abstract class AccessibilityHelper {

    /**
     * Reusable delegate that only adds a fixed role description; the caller resolves the string
     * once, when the delegate is built, and every later node info reuses that text.
     */
    public static class RoleDescriptionDelegate extends AccessibilityDelegateCompat {
        public final String roleDescription;

        public RoleDescriptionDelegate(String roleDescription) {
            this.roleDescription = roleDescription;
        }

        @Override
        public void onInitializeAccessibilityNodeInfo(View v, AccessibilityNodeInfoCompat info) {
            // Runs the default population before adding the role, so the node still carries the
            // view's standard text, actions and state.
            super.onInitializeAccessibilityNodeInfo(v, info);
            info.setRoleDescription(roleDescription);
        }
    }

    public static void setButtonAccessibility(Context context, View view, CharSequence contentDescription) {
        view.setContentDescription(contentDescription);
        ViewCompat.setAccessibilityDelegate(view, new RoleDescriptionDelegate(context.getString(R.string.tts_button)));
    }

    public static void setCheckableButtonAccessibility(Context context, View view, CharSequence contentDescription, boolean checked) {
        view.setContentDescription(contentDescription);
        // The checked flag is captured when this method runs, so after the view is toggled the
        // setter must be called again or the service keeps announcing the old state.
        ViewCompat.setAccessibilityDelegate(view, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setRoleDescription(context.getString(R.string.tts_button));
                info.setCheckable(true);
                info.setChecked(checked);
            }
        });
    }

    public static void setBatteryUsageGraphAccessibility(Context context, View view, CharSequence contentDescription) {
        view.setContentDescription(contentDescription);
        ViewCompat.setAccessibilityDelegate(view, new RoleDescriptionDelegate(context.getString(R.string.battery_usage_graph_tts)));
    }

    public static void setHeaderAccessibility(Context context, View view, CharSequence contentDescription) {
        view.setContentDescription(contentDescription);
        ViewCompat.setAccessibilityDelegate(view, new RoleDescriptionDelegate(context.getString(R.string.talkback_header)));
    }

    public static void setLinkAccessibility(Context context, View view, CharSequence contentDescription) {
        view.setContentDescription(contentDescription);
        ViewCompat.setAccessibilityDelegate(view, new RoleDescriptionDelegate(context.getString(R.string.tts_link)));
    }
}
