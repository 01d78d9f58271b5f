/*
 * A dialog fragment that lists threat apps and offers Uninstall or Cancel. It forwards each button
 * press, cancel and dismiss to an optional listener fragment, but only when that fragment
 * implements the matching DialogInterface listener. onCreateDialog inflates the list and a
 * more-info link built from the provider record of the first package, then positions the dialog
 * against its anchor. While the dialog is shown, a layout listener on the listener fragment's view
 * repositions it after each relayout. The package list must be set and non-empty before showing,
 * and it is saved and restored across recreation.
 */
package com.samsung.android.sm.security;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.samsung.android.sm.common.dialog.AnchorDialogFragment;
import com.samsung.android.sm.common.dialog.DialogCallbacks;
import com.samsung.android.sm.common.provider.ThreatProviderContract;
import com.samsung.android.sm.common.utils.AccessibilityHelper;
import com.samsung.android.sm.common.view.RoundedCornerRecyclerView;
import com.samsung.android.sm.core.data.PkgUid;
import app.logging4.SaLogger;
import com.samsung.android.sm.security.data.ThreatInfo;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import java.util.ArrayList;

public class ThreatAppUninstallDialogFragment extends AnchorDialogFragment implements DialogCallbacks {

    private static final String TAG = "ThreatAppUninstallDialog";
    /**
     * Set through setPkgList, or restored from saved state under the key written in
     * onSaveInstanceState.
     */
    private ArrayList<PkgUid> mPkgList;
    /**
     * It is not saved with the instance state, so after recreation it stays null until
     * setListenerFragment is called again.
     */
    private Fragment mListenerFragment;
    /**
     * Created lazily and reused; removeLayoutListener clears it, so the next add builds a new one.
     */
    private View.OnLayoutChangeListener mLayoutChangeListener;
    private String mScreenId;

    private ThreatInfo queryThreatInfo(String pkgName) {
        ThreatInfo threatInfo = null;
        // The package name is appended as the last path segment, which gives each package its own
        // provider URI.
        Uri resultUri = Uri.withAppendedPath(ThreatProviderContract.CONTENT_URI, pkgName);
        try (Cursor cursor = context.getContentResolver().query(resultUri, null, null, null, null)) {
            // Only the first row is read; with no cursor or no rows, the method returns null.
            if (cursor != null && cursor.moveToNext()) {
                threatInfo = new ThreatInfo(cursor.getString(cursor.getColumnIndex("package_name")));
                threatInfo.setDetails(cursor.getString(cursor.getColumnIndex("threat_name")),
                        cursor.getInt(cursor.getColumnIndex("category")),
                        cursor.getInt(cursor.getColumnIndex("risk")),
                        cursor.getString(cursor.getColumnIndex("url")),
                        cursor.getLong(cursor.getColumnIndex("time")));
            }

        }
        return threatInfo;
    }

    /**
     * The which value passes through unchanged, so the listener tells Uninstall from Cancel by
     * BUTTON_POSITIVE versus BUTTON_NEGATIVE.
     */
    private void notifyTargetClick(DialogInterface dialog, int which) {
        if (mListenerFragment != null && mListenerFragment instanceof DialogInterface.OnClickListener) {
            ((DialogInterface.OnClickListener) mListenerFragment).onClick(dialog,which);
        }
    }

    private void onLayoutChanged(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        SemLog.d(TAG, "onLayoutChange");
        // Keep the dialog positioned against its anchor when the host layout changes
        if (dialog != null && dialog.isShowing()) {
            updateDialogPosition(dialog, whichButton);
        }
    }

    private void setupViews(View tmpView, ArrayList<PkgUid> tmpList) {
        TextView textView = (TextView) tmpView.findViewById(R.id.tv_for_more_information);
        // Only the first package feeds the more-info link, so the list must hold at least one
        // entry or get(0) throws IndexOutOfBoundsException.
        setupMoreInfo(textView, tmpList.get(0).getPkgName());
        AccessibilityHelper.setupAccessibility(context, textView, textView.getText());

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        ThreatAppAdapter adapter = new ThreatAppAdapter(context, tmpList);
        RoundedCornerRecyclerView recyclerView = (RoundedCornerRecyclerView) tmpView.findViewById(R.id.threat_list);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    private void setupMoreInfo(TextView moreInfo, String pkgName) {

        ThreatInfo threatInfo = queryThreatInfo(pkgName);
        // With no record, the link keeps its layout defaults: visible, not underlined and not
        // clickable.
        if (threatInfo != null) {

            // A record without a URL hides the link entirely.
            if (TextUtils.isEmpty(threatInfo.getUrl())) {
                moreInfo.setVisibility(View.GONE);
                return;
            }

            moreInfo.setPaintFlags(moreInfo.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            moreInfo.setOnClickListener(v -> openMoreInfo(threatInfo, v));
        }
    }

    private void openMoreInfo(ThreatInfo threatInfo2, View v) {
        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(threatInfo2.getUrl()));
            // ACTION_VIEW lets the system pick a handler for the URL; if none exists, the
            // exception is logged instead of crashing.
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            SemLog.e(TAG, "start more info ", e);
        }

        // Logged after the attempt, so the event is recorded even when no activity could open the
        // URL.
        SaLogger.insertEventLog(mScreenId, this.getString(R.string.eventID_MalwareUninstallPopup_MoreInfo));
    }

    private void onCancelClicked(DialogInterface dialog, int which) {
        notifyTargetClick(dialog, which);
        SaLogger.insertEventLog(mScreenId, this.getString(R.string.eventID_MalwareUninstallPopup_Cancel));
        // The listener is told first, then the event is logged, and dismissing last reaches
        // onDismiss and its forwarding.
        dismiss();
    }

    private void onUninstallClicked(DialogInterface dialog, int which) {
        notifyTargetClick(dialog, which);
        SaLogger.insertEventLog(mScreenId, this.getString(R.string.eventID_MalwareUninstallPopup_Uninstall));
        dismiss();
    }

    @Override
    protected void addLayoutListener() {
        if (mLayoutChangeListener == null) {
            mLayoutChangeListener = (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> onLayoutChanged(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
        }
        // If the listener fragment has no view yet, nothing is attached and the dialog does not
        // follow later layout changes.
        if (mListenerFragment != null && mListenerFragment.getView() != null) {
            mListenerFragment.getView().addOnLayoutChangeListener(mLayoutChangeListener);
        }
    }

    @Override
    public void setAnchorView(View anchorView) {
        super.setAnchorView(anchorView);
    }

    public void setListenerFragment(Fragment listenerFragment) {
        mListenerFragment = listenerFragment;
    }

    public void showIfNotEmpty(FragmentManager fragmentManager, String str) {
        // Guards setupViews, which needs a non-null list with at least one package.
        if (mPkgList != null && !mPkgList.isEmpty()) {
            super.show(fragmentManager, str);
        } else {
            Log.w(TAG, "can't show dialog : pkg list is empty");
        }
    }

    public void setPkgList(ArrayList<PkgUid> packageNameList) {
        mPkgList = packageNameList;
    }

    @Override
    protected void removeLayoutListener() {
        if (mListenerFragment != null && mListenerFragment.getView() != null) {
            if (mLayoutChangeListener != null) {
                mListenerFragment.getView().removeOnLayoutChangeListener(mLayoutChangeListener);
                mLayoutChangeListener = null;
            }
        }
    }

    @Override
    public void dismissDialog() {
        super.dismiss();
    }

    @Override
    public void onCancel(DialogInterface di) {
        // A back press or a touch outside reaches the listener as if Cancel had been pressed.
        notifyTargetClick(di, DialogInterface.BUTTON_NEGATIVE);
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        SemLog.d(TAG, "onCreate");
        this.mScreenId = getString(R.string.screenID_MalwareUninstallPopup);
        if (savedInstanceState != null) {
            // PkgUid is Parcelable, so the list survives recreation; without saved state, the list
            // comes only from setPkgList.
            this.mPkgList = savedInstanceState.getParcelableArrayList("KEY_PKG_LIST");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        SemLog.d(TAG, "onCreateDialog");

        View tmpView = ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.security_malware_uninstall_dialog, null);
        setupViews(tmpView, mPkgList);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.security_uninstall_app_message);
        builder.setCancelable(true);
        builder.setPositiveButton(R.string.uninstall_text, (dialog, which) -> onUninstallClicked(dialog, which));
        builder.setNegativeButton(android.R.string.cancel, (dialog, which) -> onCancelClicked(dialog, which));
        builder.setView(tmpView);
        // Kept in the inherited dialog field so that onLayoutChanged can reposition it later.
        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        updateDialogPosition(dialog, whichButton);

        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mListenerFragment != null && mListenerFragment instanceof DialogInterface.OnDismissListener) {
            ((DialogInterface.OnDismissListener) mListenerFragment).onDismiss(dialog);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelableArrayList("KEY_PKG_LIST", mPkgList);
        super.onSaveInstanceState(outState);
    }
}
