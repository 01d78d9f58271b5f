/*
 * Shows a reminder listing per-app data usage handed in by the launching intent. onCreateView
 * reads parallel string lists of uids, wlan bytes and mobile bytes plus a total, and wires the
 * activity's two buttons. It then calls bindStats, which groups the entries into AppItem rows
 * through accumulateUsage using a SparseArray keyed by uid or user key, sorts them, and gives them
 * to an AppUsageAdapter. One button closes the activity and the other opens the app data
 * management screen; each logs an event.
 */
package com.samsung.android.sm.datausage.usagereminder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.UserHandle;
import android.os.UserManager;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.datausage3.AppUsageAdapter;

import com.samsung.android.sm.common.view.RoundedCornerRecyclerView;
import com.samsung.android.sm.datausage.ui.ManageAppData.ManageAppDataActivity;
import com.samsung.android.sm.datausage.wrapper.NetworkLoader.UidDetailProvider;
import com.samsung.android.sm.datausage.wrapper.SmSubscriptionManager;
import com.samsung.android.sm.wrapper.FormatterWrapper;
import com.samsung.android.sm_cn.R;

import app.logging4.SaLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.util6.SepGlobalCompat;

public class DataUsageReminderFragment extends Fragment implements View.OnClickListener {

    /**
     * Together with -4, -5 and -100, this uid is exempt in bindStats from being folded into the
     * system uid, so it keeps its own row.
     */
    public final int smUid = 5009;
    public Context context;
    public String screenId;
    /**
     * Rows for the list, appended by accumulateUsage and sorted in bindStats; the same list object
     * is passed to the adapter.
     */
    public ArrayList appItems = new ArrayList<>();
    /**
     * Strings from the "uids" extra; wlanList and mobileList are read at the same index, so each
     * needs at least as many entries as this list.
     */
    public ArrayList uidList = new ArrayList<>();
    public ArrayList mobileList = new ArrayList<>();
    public ArrayList wlanList = new ArrayList<>();
    public Button okButton;
    public Button manageAppButton;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_data_usage_reminder, container, false);
        Intent intentExtra = getActivity().getIntent();
        // Without a launching intent there is nothing to show, so the activity closes and the bare
        // view is returned.
        if (intentExtra == null) {
            getActivity().finish();
            return v;
        }
        //Fetch Intent Extra into String Arraylists
        screenId = getResources().getString(R.string.screenID_DataUsage_Reminder);
        uidList = intentExtra.getStringArrayListExtra("uids");
        wlanList = intentExtra.getStringArrayListExtra("wlan");
        mobileList = intentExtra.getStringArrayListExtra("mobile");
        // A missing extra yields null, and bindStats would fail on it, so the screen closes early
        // instead.
        if(uidList == null || wlanList == null || mobileList == null) {
            Log.e("DataUsageReminderFragment", "Extra Error mUidList = " + uidList
                    + " mWlanList = " + wlanList + " mMobileList = " + mobileList);
            getActivity().finish();
            return v;
        }

        context = getContext();
        // The buttons are looked up in the activity's layout, not in v, so they must already exist
        // in the activity's content view when this runs.
        okButton = (Button) getActivity().findViewById(R.id.ok_button);
        manageAppButton = (Button) getActivity().findViewById(R.id.manage_app_button);
        okButton.setOnClickListener(this);
        manageAppButton.setOnClickListener(this);

        RoundedCornerRecyclerView rv = (RoundedCornerRecyclerView) v.findViewById(R.id.app_list);
        rv.setRoundedCorners(15);

        TextView mDescription = (TextView) v.findViewById(R.id.data_usage_description);
        UidDetailProvider uidDetailProvider = new UidDetailProvider(context);
        // Defaults to 0 bytes when the extra is absent; it fills the description text only and is
        // not checked against the per-app sums.
        long totalBytes = intentExtra.getLongExtra("totalBytes", 0);

        mDescription.setText(context.getString(R.string.data_usage_reminder_description,
                FormatterWrapper.formatFileSize(context, totalBytes, 8)));

        // On the first call, adapter is still null, so the notify at the end of bindStats is
        // skipped; the adapter created next receives the filled list.
        bindStats(); // add datas in appItems

        adapter = new AppUsageAdapter(context, uidDetailProvider, appItems);
        rv.setAdapter(adapter);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        rv.setLayoutManager(layoutManager);

        return v;
    }

    @Override
    public void onClick(View v) {
        if (v == okButton) {
            // Closes the activity first, then logs the OK event under this screen's id.
            getActivity().finish();
            SaLogger.insertEventLog(screenId, getString(R.string.eventID_DataUsage_Reminder_OK));
        } else if (v == manageAppButton) {
            Intent intent = new Intent(getActivity(), ManageAppDataActivity.class);
            intent.putExtra("is_from_datausage_notification", true);
            // Opens the management screen in a new task, marked as coming from the notification
            // and carrying the default subscription id.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("subId", SmSubscriptionManager.getInstance(context).getDefaultSubscriptionId(context));
            getActivity().startActivity(intent);
            SaLogger.insertEventLog(screenId, getString(R.string.eventID_DataUsage_Reminder_ManageAppData));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        SaLogger.insertScreenFlowLog(screenId);
    }

    /**
     * Rebuilds appItems from the three parallel lists. For each index it parses the strings,
     * chooses a grouping key from the uid and the user profiles, and adds the bytes to that key's
     * row. A non-numeric entry throws NumberFormatException.
     */
    public void bindStats() {
        appItems.clear();
        Log.i("DataUsageReminderFragment","bindStats");
        final UserManager users = (UserManager) context.getSystemService(Context.USER_SERVICE);

        final SparseArray<AppItem> appItemMap = new SparseArray<>();

        final int currUser = SepGlobalCompat.getMyUserId();
        final List<UserHandle> profiles = users.getUserProfiles();

        for (int i = 0; i < uidList.size(); i++) {
            final int uid = Integer.parseInt((String) uidList.get(i));
            final long wlan = Long.parseLong((String) wlanList.get(i));
            final long mobile = Long.parseLong((String) mobileList.get(i));
            Log.i("DataUsageReminderFragment","uid = " + uid + " wlan = " + wlan + " mobile = " + mobile);

            int userId = SepGlobalCompat.getUserIdOf(uid);
            final boolean isApp = isAppUid(uid);
            if (isApp) {
                // An app uid whose user handle is not among the current user's profiles gets a
                // per-user key when that user exists, otherwise -4.
                if (!profiles.contains(UserHandle.getUserHandleForUid(uid))) {
                    // Apps of users outside the profiles are counted per user, unknown users under -4
                    if (users.getUserInfo(userId) != null) {
                        userId = UidDetailProvider.buildKeyForUser(userId);
                    } else {
                        userId = -4;
                    }
                } else {
                    final int parentUserId = userId;
                    // In a profile but under a different user than the current one, the bytes are
                    // added twice: once under that user's key and once under the uid itself.
                    if (parentUserId != currUser) {
                        // Calculate stats for this app running in a separate user
                        {
                            userId = UidDetailProvider.buildKeyForUser(parentUserId);
                            accumulateUsage(userId, appItemMap, uid, wlan, mobile);
                        }
                        userId = uid;
                    } else {
                        userId = uid;
                    }
                }
            } else {
                // Non-app uids go to the system uid, so uids 1001 and 1002 with wlan 100 and 200
                // end up as one row 1000 with wlanBytes 300.
                if (uid != smUid && uid != -4 && uid != -5 && uid != -100) {
                    // Other non-app uids are counted under the system uid
                    userId = android.os.Process.SYSTEM_UID;
                } else {
                    userId = uid;
                }
            }
            accumulateUsage(userId, appItemMap, uid, wlan, mobile);
        }

        // Uses AppItem.compareTo, so rows with larger wlan+mobile totals come first.
        Collections.sort(appItems);

        if (adapter != null) adapter.notifyDataSetChanged();
    }


    /**
     * Looks up the row for userId and creates it on the first hit. A new row is both appended to
     * appItems and stored in the map under the same key, so later entries find it. The source uid
     * is marked in flags, rx is added to wlanBytes and tx to mobileBytes.
     */
    public final void accumulateUsage(int userId, SparseArray<AppItem> appItemMap, int uid, long rx, long tx) {
        AppItem app = appItemMap.get(userId);
        if (app == null) {
            app = new AppItem(userId);
            appItems.add(app);
            appItemMap.put(app.uid, app);
        }
        app.markFlag(uid);
        app.wlanBytes += rx;
        app.mobileBytes += tx;
    }

    public AppUsageAdapter adapter;

    public boolean isAppUid(int uid) {
        // Takes the app id, the uid within its user range, so uid 1010123 gives app id 10123,
        // which is inside the application range, and counts as an app.
        return uid > 0 && UserHandle.getAppId(uid) >= android.os.Process.FIRST_APPLICATION_UID
                && UserHandle.getAppId(uid) <= android.os.Process.LAST_APPLICATION_UID;
    }
}
