/*
 * Answers with a navigation path string that leads from the app name through utilities to the
 * blocked logs, joined by a separator resource and stored under blockCallMsgPath. The method name
 * is not checked, so every method routed here gets the same answer.
 */
package app.api;

import android.content.Context;
import android.os.Bundle;

import com.samsung.android.sm_cn.R;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import app.provider.PluginProvider;

import app.util5.DeviceInfoUtils;

public class BlockCallMsgPathApi implements PluginProvider {

    public static final List supportedMethods = Arrays.asList("getBlockCallMsgPath");


    @Override
    public Bundle invokeMethod(Context context, String method, String arg, Bundle bundle) {
        Bundle resultBundle = new Bundle();

        StringBuilder sb = new StringBuilder();
        Locale loc = Locale.getDefault();
        // With no default locale the returned Bundle is empty.
        if (loc != null) {
            String next = context.getString(R.string.next_symbol);
            // Any locale whose text contains zh, such as zh_CN or zh_TW, wraps each label in the
            // bracket_ps_cn format and adds no spaces; other locales use plain labels with a space
            // on each side of the separator.
            if (loc.toString().contains("zh")) {
                sb.append(context.getString(R.string.bracket_ps_cn, context.getString(R.string.app_name)));
                sb.append(next);
                // Tablets and foldables skip the utilities step, so the path has two labels
                // instead of three.
                if (!DeviceInfoUtils.isTabletOrFoldModel()) {
                    sb.append(context.getString(R.string.bracket_ps_cn, context.getString(R.string.utilities)));
                    sb.append(next);
                }
                sb.append(context.getString(R.string.bracket_ps_cn, context.getString(R.string.c_title_blocked_logs)));
            } else {
                sb.append(context.getString(R.string.app_name)).append(" ");
                sb.append(next).append(" ");
                if (!DeviceInfoUtils.isTabletOrFoldModel()) {
                    sb.append(context.getString(R.string.utilities)).append(" ");
                    sb.append(next).append(" ");
                }
                sb.append(context.getString(R.string.c_title_blocked_logs));
            }

            resultBundle.putString("blockCallMsgPath", sb.toString());
        }

        return resultBundle;
    }

    @Override
    public List getMethodList() {
        return supportedMethods;
    }
}
