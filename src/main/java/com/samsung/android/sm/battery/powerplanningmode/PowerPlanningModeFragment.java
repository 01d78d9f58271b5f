/*
 * Shows a single rounded card that, when tapped, launches the power planning screen through an
 * implicit intent that carries only an action string. The activity is started with the context
 * saved in onAttach, so clicks are expected only after the fragment is attached. If no activity
 * handles the action, the error is logged and the tap does nothing.
 */
package com.samsung.android.sm.battery.powerplanningmode;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.samsung.android.sm.common.view.RoundedCornerLinearLayout;
import com.samsung.android.sm_cn.R;

public class PowerPlanningModeFragment extends Fragment implements View.OnClickListener {
    private static final String POWER_PLANNING_MODE_ACTION = "com.samsung.android.app.powerplanning.SPOWERPLANNING";
    /**
     * Set in onAttach so onClick can start the activity; it stays null until the fragment is
     * attached.
     */
    private Context mContext;

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        Intent powerPlanningModeIntent = getPowerPlanningModeIntent();
        try {
            this.mContext.startActivity(powerPlanningModeIntent);
        } catch (ActivityNotFoundException e) {
            Log.e("PowerPlanningModeFragment", "Unable to start activity : " + e.getMessage());
        }
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View rootView = layoutInflater.inflate(R.layout.fragment_power_planning_mode, viewGroup, false);
        RoundedCornerLinearLayout findViewById = rootView.findViewById(R.id.power_planning_mode_layout);
        findViewById.setRoundedCorners(15);
        findViewById.setOnClickListener(this);
        return rootView;
    }

    public void onResume() {
        super.onResume();
    }

    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    /**
     * Builds a new intent on each call with no component or extras, so the system resolves the
     * target by the action alone.
     */
    private Intent getPowerPlanningModeIntent() {
        Intent intent = new Intent();
        intent.setAction(POWER_PLANNING_MODE_ACTION);
        return intent;
    }
}
