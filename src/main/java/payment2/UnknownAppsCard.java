/*
 * Drives the unknown-apps card on the security screen. It looks up its views once at construction
 * and shows the card only in legacy mode. The view button opens the system's unknown-app-sources
 * settings and records an analytics event for this screen.
 */
package payment2;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.logging4.SaLogger;
import app.util6.DeviceFeatures;
import app.threat2.SecurityUtils;

import com.samsung.android.sm.common.view.RoundedCornerLinearLayout;
import com.samsung.android.sm_cn.R;

public class UnknownAppsCard implements View.OnClickListener {
    public Context context;
    public String screenId;
    public View view;
    public LinearLayout layout;
    public TextView descText;
    public Button viewButton;

    public UnknownAppsCard(Context context, View view) {
        this.context = context;
        this.view = view;
        // View lookups must run before updateVisibility or onClick can use the fields.
        initViews();
    }

    public void initViews() {
        // Screen id sent with the button's event log entry.
        screenId = context.getString(R.string.screenID_SecurityMain);
        layout = view.findViewById(R.id.unkonw_app_layout);
        descText = view.findViewById(R.id.tv_unknow_app_desc);

        // On tablets the description is replaced with tablet wording; otherwise the layout's own
        // text stays.
        if (DeviceFeatures.isSystemPropertySet("screen.res.tablet")) {
            descText.setText(R.string.unknown_apps_description_tablet);
        }

        RoundedCornerLinearLayout unknownAppContainer = view.findViewById(R.id.unknown_app_container);
        unknownAppContainer.setRoundedCorners(15);
        viewButton = view.findViewById(R.id.bt_view_unknown_app);
        viewButton.setOnClickListener(this);
    }

    public void updateVisibility() {
        // The whole card is hidden with GONE, not INVISIBLE, outside legacy mode, so it takes no
        // space.
        layout.setVisibility(SecurityUtils.isLegacyMode() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Only the view button is handled, though this listener is registered only on that button.
        if (v.getId() == R.id.bt_view_unknown_app) {
            Intent myIntent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
            myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The event is logged before the settings screen starts.
            SaLogger.insertEventLog(screenId, context.getString(R.string.eventID_Device_Protection_Scan_Unknown_Apps));
            context.startActivity(myIntent);
        }
    }
}
