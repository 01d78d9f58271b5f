/*
 * Lists apps with detected battery issues and sends the ones the user selects to the fix animation
 * screen. Data flows from BatteryIssueViewModel's detected LiveData through observeViewModel into
 * updateList and the adapter, and an empty result removes the fragment. Selection changes reach
 * refreshButton through mListener, which rewrites the fix button and enables it from the adapter's
 * selected count. A fix launches the animation activity with request code 1, and its result
 * reloads the ViewModel. mContext is set in onAttach before onCreate builds the adapter, and the
 * view exists before onActivityCreated starts observing.
 */
package com.samsung.android.sm.battery.ui.issue;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.battery.ui.BatteryIssueAdapter;
import app.battery.ui.IssueSelectionListener;
import app.battery.ui2.BatteryIssueViewModel;
import app.logging4.SaLogger;
import app.util5.TimeUtils;

import com.samsung.android.sm.common.data.AppData;
import com.samsung.android.sm.common.view.RoundedCornerLinearLayout;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import java.util.ArrayList;
import java.util.List;

import notification.NotificationHelper;

public class BatteryIssueFragment extends Fragment {
    private static final String TAG = "BatteryIssueFragment";
    public BatteryIssueViewModel mViewModel;
    public Context mContext;
    public BatteryIssueAdapter mAdapter;
    public IssueSelectionListener mListener;
    public View mRootView;
    public BatteryIssueListView mListView;
    public Button mFixButton;
    /**
     * Stays -1 until setSourceType is called; only the value 1 enables per-app logging in
     * logAppEvent.
     */
    public int mSourceType = -1;

    private void onFixButtonClick(View view) {
        startFixActivity();
    }

    private void logAppEvent(AppData taskItem) {
        if (mSourceType == 1) {
            SaLogger.insertEventLog(mContext.getResources().getString(R.string.screen_AnomalyNotification)
                    , mContext.getString(R.string.eventID_Anomaly_BatteryIssue_Fix_PackageName), taskItem.getPackageName());
        }
    }

    /**
     * Starts from the deep sleep button label and appends the formatted extended-time text only
     * when the adapter reports more than 0 ms; a total of 0 leaves just the label.
     */
    public final String getButtonText() {
        String sb = mContext.getResources().getString(R.string.sb_bottom_button_deep_sleep);
        long totalSaveTimeMs = mAdapter.getTotalSaveTime();
        if (totalSaveTimeMs > 0) {
            sb += mContext.getResources().getString(R.string.battery_life_total_extended_time, TimeUtils.formatDuration(mContext, totalSaveTimeMs));
        }

        return sb;
    }

    public final void startFixActivity() {
        ArrayList selectedItems = mAdapter.getSelectedItems();
        // Nothing is logged or launched when no app is selected.
        if (selectedItems == null || selectedItems.isEmpty()) {
            return;
        }
        logFixEvents(selectedItems);
        // The selected list is sent under key_target_packages, the key BatteryIssueFixAnimActivity
        // reads, and request code 1 is the one onActivityResult checks.
        Intent intent = new Intent("com.samsung.android.sm.ACTION_BATTERY_FIX_ANIMATION");

        intent.putExtra("key_target_packages", selectedItems);
        if (!selectedItems.isEmpty()) {
            intent.putExtra("key_abnormal_detecting_state", true);
        }
        startActivityForResult(intent, 1);
    }

    public final void setupView(ViewGroup container) {
        this.mRootView = LayoutInflater.from(this.mContext).inflate(R.layout.fragment_battery_issue, container, false);
        RoundedCornerLinearLayout layout = mRootView.findViewById(R.id.battery_issue_list_layout);
        layout.setRoundedCorners(15);
        mListView = mRootView.findViewById(R.id.battery_issue_list);
        mListView.setAdapter(mAdapter);
        mFixButton = mRootView.findViewById(R.id.bt_fix_now);
        mFixButton.setOnClickListener(view -> onFixButtonClick(view));
        // Called only after mFixButton is assigned, because updateButton writes to it.
        refreshButton();
    }

    public final void logFixEvents(ArrayList selectedItems) {
        // Logs one event with the number of selected apps, then one event per app when mSourceType
        // is 1.
        SaLogger.insertEventLog(this.mContext.getString(R.string.screenID_BatteryMain), this.mContext.getString(R.string.eventID_BatteryItem_PutAppsToSleepButton), selectedItems.size());
        selectedItems.forEach(item -> logAppEvent((AppData) item));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        SemLog.i(TAG, "onActivityCreated");

        // Scoped to this fragment, so the same ViewModel instance survives a configuration change.
        this.mViewModel = new ViewModelProvider(this).get(BatteryIssueViewModel.class);
        observeViewModel(mViewModel);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (1 == requestCode) {
            // Any return from the fix screen triggers a reload, whatever the result code.
            mViewModel.reload();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.mListener = new IssueSelectionListener() {
            @Override
            public void onSelectionChanged() {
                BatteryIssueFragment.this.refreshButton();
            }
        };

        // mContext is already set here because onAttach runs before onCreate.
        this.mAdapter = new BatteryIssueAdapter(this.mContext, this.mListener);
        if (savedInstanceState != null) {
            SemLog.d(TAG, "savedInstance");
            // Restores the list saved in onSaveInstanceState before the ViewModel delivers fresh
            // data.
            mAdapter.setListData(savedInstanceState.getParcelableArrayList("AppIssueData"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setupView(container);
        return mRootView;
    }

    public void onDestroy() {
        if (this.mListener != null) {
            this.mListener = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        SemLog.i(TAG, "onResume");
        // Clears the notification posted under id 2000 each time this screen resumes.
        NotificationHelper.cancelNotification(this.mContext, 2000);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList("AppIssueData", mAdapter.getIssueList());
    }

    public final void updateList(List items) {
        // A fragment hidden earlier is shown again when new data arrives.
        if (isHidden()) {
            Log.d(TAG, "this fragment is hidden");
            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
            fragmentTransaction.show(this);
            fragmentTransaction.commit();
        }

        // Preselects every incoming item only while the adapter is empty, as on the first load;
        // later updates keep the selection the items already carry.
        if (this.mAdapter.getCount() == 0) {
            for (Object checkedItem : items) {
                ((AppData) checkedItem).setSelected(true);
            }
        }
        mAdapter.setListData(items);
        // Runs after setListData because fitHeightToContent measures the adapter's current rows.
        mListView.fitHeightToContent();
        refreshButton();
        mAdapter.notifyDataSetChanged();
    }

    public final void observeViewModel(BatteryIssueViewModel viewModel) {
        // Observing with the view lifecycle owner needs the view, which onCreateView has built
        // before onActivityCreated runs.
        viewModel.getDetectedLiveData().observe(getViewLifecycleOwner(), new Observer<List<? extends AppData>>() {
            @Override
            public void onChanged(List<? extends AppData> items) {
                SemLog.i(BatteryIssueFragment.TAG, "onChanged batteryAppDataEntities = " + items);
                // null means the data is not loaded yet and leaves the list unchanged; an empty
                // list removes the fragment entirely.
                if (items == null) {
                    SemLog.d(BatteryIssueFragment.TAG, "not ready yet, just return");
                } else if (items.isEmpty()) {
                    Log.d(BatteryIssueFragment.TAG, "onChanged list is empty, so we hide this fragment");
                    FragmentTransaction fragmentTransaction = BatteryIssueFragment.this.getActivity().getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.remove(BatteryIssueFragment.this);
                    fragmentTransaction.commit();
                } else {
                    BatteryIssueFragment.this.updateList(items);
                }
            }
        });
    }

    public final void refreshButton() {
        String buttonText = getButtonText();
        int appCount = mAdapter.getSelectedCount();
        updateButton(buttonText, appCount);
    }

    public final void updateButton( String text, int count) {
        this.mFixButton.setText(text);
        // The button is enabled, clickable and fully opaque only with at least one selection; 0
        // selected dims it to 40% alpha.
        this.mFixButton.setEnabled(count > 0);
        this.mFixButton.setClickable(count > 0);
        this.mFixButton.setAlpha(count > 0 ? 1.0F : 0.4F);
    }

    public void setSourceType(int pipeLine) {
        mSourceType = pipeLine;
    }
}
