/*
 * A preference row with three tappable containers, for update, uninstall and clear data, that
 * reports each tap to one ActionListener using the tapped view's id. The containers are looked up
 * at bind time. The enable setters therefore do nothing before the first bind, and afterwards act
 * on the most recently bound row.
 */
package com.samsung.android.sm.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.samsung.android.sm_cn.R;

public class AppManagePreference extends Preference implements View.OnClickListener {

    public interface ActionListener {
        /**
         * Receives the clicked container's view id, for example R.id.uninstall_container, rather
         * than a separate action code.
         */
        void onActionClick(int i);
    }

    public ActionListener actionListener;
    public LinearLayout updateContainer;
    public LinearLayout uninstallContainer;
    public LinearLayout clearDataContainer;

    public AppManagePreference(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppManagePreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // onBindViewHolder dereferences all three container ids without checks, so this layout
        // must contain them.
        setLayoutResource(R.layout.preference_app_manage);
    }

    public void setActionListener(ActionListener listener) {
        actionListener = listener;
    }

    public void setClearDataEnabled(boolean enable) {
        if (clearDataContainer == null) {
            return;
        }

        // A disabled container is shown at 45% opacity, and enabling restores full opacity.
        // Neither state is reapplied when the row binds again.
        if (enable) {
            clearDataContainer.setEnabled(true);
            clearDataContainer.setAlpha(1.0f);
        } else {
            clearDataContainer.setEnabled(false);
            clearDataContainer.setAlpha(0.45f);
        }
    }

    public void setUpdateEnabled(boolean enable) {
        if (updateContainer == null) {
            return;
        }

        if (enable) {
            updateContainer.setEnabled(true);
            updateContainer.setAlpha(1.0f);
        } else {
            updateContainer.setEnabled(false);
            updateContainer.setAlpha(0.45f);
        }
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        updateContainer = (LinearLayout) holder.findViewById(R.id.update_container);
        uninstallContainer = (LinearLayout) holder.findViewById(R.id.uninstall_container);
        clearDataContainer = (LinearLayout) holder.findViewById(R.id.clear_data_container);

        updateContainer.setOnClickListener(this);
        uninstallContainer.setOnClickListener(this);
        clearDataContainer.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Taps made before a listener is set are dropped.
        if (actionListener != null) {
            actionListener.onActionClick(id);
        }
    }
}
