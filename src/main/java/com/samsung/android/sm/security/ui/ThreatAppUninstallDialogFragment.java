/*
 * Shows a confirmation dialog listing threat packages to uninstall. It is placed against an anchor
 * view and repositioned when the listener fragment's view changes layout. The caller sets the
 * package list, anchor and listener fragment before calling showIfPackagesPresent, and the list is
 * saved and restored across re-creation. Uninstall, cancel, and cancelling by back press or
 * outside touch each log an event where the code does, pass the click to the listener fragment if
 * it implements the click interface, and dismiss. Dismissal is passed on the same way. A "for more
 * information" link appears only when the threat provider has a URL for the first package.
 */
package com.samsung.android.sm.security.ui;

import android.content.Context;
import android.graphics.Paint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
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
import androidx.recyclerview.widget.RecyclerView;

import app.threat.ThreatInfo;
import app.highcpu.contract.SecurityProvider;
import app.ui.callback.UpdateListener;
import app.logging4.SaLogger;

import com.samsung.android.sm.common.data.PkgUid;
import com.samsung.android.sm.common.dialog.AnchorDialogFragment;
import com.samsung.android.sm.common.view.RoundedCornerRecyclerView;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import payment2.MalwareListAdapter;

import java.util.ArrayList;

import app.util5.AccessibilityHelper;

public class ThreatAppUninstallDialogFragment extends AnchorDialogFragment implements UpdateListener {
    public View.OnLayoutChangeListener layoutChangeListener;
    /**
     * Receives the button and dismiss callbacks and provides the view watched for layout changes.
     * If it implements neither interface, those callbacks are dropped.
     */
    public Fragment listenerFragment;
    public ArrayList packageList;
    public String screenId;

    /**
     * The dialog is repositioned only while it is showing, so layout passes before show or after
     * dismiss do nothing.
     */
    private void onLayoutChanged(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        SemLog.d("ThreatAppUninstallDialog", "onLayoutChange");
        if (this.dialog != null && this.dialog.isShowing()) {
            positionDialog(this.dialog, this.anchorView);
        }
    }

    private void onUninstallClicked(DialogInterface dialogInterface, int i) {
        forwardClick(dialogInterface, i);
        SaLogger.insertEventLog(this.screenId, getString(R.string.eventID_MalwareUninstallPopup_Uninstall));
        dismiss();
    }

    private void onCancelClicked(DialogInterface dialogInterface, int i) {
        forwardClick(dialogInterface, i);
        SaLogger.insertEventLog(this.screenId, getString(R.string.eventID_MalwareUninstallPopup_Cancel));
        dismiss();
    }

    private void openMoreInfo(ThreatInfo threatInfo, View view) {
        // If no activity can open the URL, the error is logged rather than crashing, and the
        // more-info event is logged either way.
        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(threatInfo.getUrl()));
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            SemLog.e("ThreatAppUninstallDialog", "start more info ", e);
        }
        SaLogger.insertEventLog(this.screenId, getString(R.string.eventID_MalwareUninstallPopup_MoreInfo));
    }

    public final void forwardClick(DialogInterface dialogInterface, int i) {
        if (this.listenerFragment instanceof DialogInterface.OnClickListener) {
            ((DialogInterface.OnClickListener) this.listenerFragment).onClick(dialogInterface, i);
        }
    }

    public void setAnchorView(View view) {
        super.setAnchor(view);
    }

    public void setPackageList(ArrayList arrayList) {
        this.packageList = arrayList;
    }

    public void setListenerFragment(Fragment fragment) {
        this.listenerFragment = fragment;
    }

    public final void bindMoreInfoLink(TextView textView, String packageName) {
        // When there is no threat record, the link stays visible with no click action. A record
        // with an empty URL hides the link.
        ThreatInfo queryThreatInfo = queryThreatInfo(packageName);
        if (queryThreatInfo != null) {
            if (TextUtils.isEmpty(queryThreatInfo.getUrl())) {
                textView.setVisibility(View.GONE);
                return;
            }
            // Underline is added to the existing flags so the text shows as a link.
            textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            textView.setOnClickListener(clicked -> openMoreInfo(queryThreatInfo, clicked));
        }
    }

    public void showIfPackagesPresent(FragmentManager fragmentManager, String tag) {
        // The dialog is shown only with at least one package, because setupViews reads the first
        // element.
        if (this.packageList == null || this.packageList.isEmpty()) {
            Log.w("ThreatAppUninstallDialog", "can't show dialog : pkg list is empty");
        } else {
            super.show(fragmentManager, tag);
        }
    }

    @Override
    public void onUpdate() {
        // An outside update closes the dialog without passing on any click.
        super.dismiss();
    }

    @Override
    public void registerAnchorLayoutListener() {
        // The listener is created on first use and kept, so unregister can remove the exact
        // instance that was added.
        if (this.layoutChangeListener == null) {
            this.layoutChangeListener = (view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) ->
                    onLayoutChanged(view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
        }
        if (this.listenerFragment != null && this.listenerFragment.getView() != null) {
            this.listenerFragment.getView().addOnLayoutChangeListener(this.layoutChangeListener);
        }
    }

    @Override
    public void unregisterAnchorLayoutListener() {
        if (this.listenerFragment != null && this.listenerFragment.getView() != null && this.layoutChangeListener != null) {
            // The field is cleared only after removal, so the next registration creates a fresh
            // listener.
            this.listenerFragment.getView().removeOnLayoutChangeListener(this.layoutChangeListener);
            this.layoutChangeListener = null;
        }
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        // -2 equals DialogInterface.BUTTON_NEGATIVE, so a back press or outside touch reaches the
        // listener as if Cancel had been pressed.
        forwardClick(dialogInterface, -2);
        dismiss();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        SemLog.d("ThreatAppUninstallDialog", "onCreate");
        this.screenId = getString(R.string.screenID_MalwareUninstallPopup);
        // The list is restored from saved state, so the dialog can be rebuilt after re-creation
        // without the caller's setter.
        if (bundle != null) {
            this.packageList = bundle.getParcelableArrayList("KEY_PKG_LIST");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        super.onCreateDialog(bundle);
        SemLog.d("ThreatAppUninstallDialog", "onCreateDialog");
        // The view is inflated with no parent because the AlertDialog hosts it.
        View dialogView = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.security_malware_uninstall_dialog, null);
        setupViews(dialogView, this.packageList);
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        builder.setTitle(R.string.security_uninstall_app_message);
        builder.setCancelable(true);
        builder.setPositiveButton(R.string.uninstall_text, (dialogInterface, i) -> onUninstallClicked(dialogInterface, i));
        builder.setNegativeButton(android.R.string.cancel, (dialogInterface, i) -> onCancelClicked(dialogInterface, i));
        builder.setView(dialogView);
        this.dialog = builder.create();
        // Together with setCancelable, this sends outside touches to onCancel.
        this.dialog.setCanceledOnTouchOutside(true);
        // The dialog is placed against the anchor before it is returned, and onLayoutChanged moves
        // it again later.
        positionDialog(this.dialog, this.anchorView);
        return this.dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        if (this.listenerFragment instanceof DialogInterface.OnDismissListener) {
            ((DialogInterface.OnDismissListener) this.listenerFragment).onDismiss(dialogInterface);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        // Uses the same key that onCreate reads back.
        bundle.putParcelableArrayList("KEY_PKG_LIST", this.packageList);
        super.onSaveInstanceState(bundle);
    }

    /**
     * The package name is appended to the threat provider URI, and only the first row is read. The
     * result is null when there is no cursor or no row, and try-with-resources closes the cursor.
     */
    public final ThreatInfo queryThreatInfo(String packageName) {
        ThreatInfo threatInfo = null;
        Uri withAppendedPath = Uri.withAppendedPath(SecurityProvider.threatUri, packageName);
        try (Cursor query = this.context.getContentResolver().query(withAppendedPath, null, null, null, null)) {
            if (query != null && query.moveToNext()) {
                threatInfo = new ThreatInfo(query.getString(query.getColumnIndex("package_name")));
                threatInfo.setDetails(query.getString(query.getColumnIndex("threat_name")), query.getInt(query.getColumnIndex("category")), query.getInt(query.getColumnIndex("risk")), query.getString(query.getColumnIndex("url")), query.getLong(query.getColumnIndex("time")));
            }
        }
        return threatInfo;
    }

    public final void setupViews(View view, ArrayList arrayList) {
        TextView textView = (TextView) view.findViewById(R.id.tv_for_more_information);
        // Only the first package decides the more-info link, so the list must not be empty here.
        bindMoreInfoLink(textView, ((PkgUid) arrayList.get(0)).getPackageName());
        AccessibilityHelper.setLinkAccessibility(this.context, textView, textView.getText());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.context);
        // Every package in the list is shown in the rounded list through MalwareListAdapter.
        MalwareListAdapter malwareListAdapter = new MalwareListAdapter(this.context, arrayList);
        RecyclerView roundedCornerRecyclerView = (RoundedCornerRecyclerView) view.findViewById(R.id.threat_list);
        roundedCornerRecyclerView.setLayoutManager(linearLayoutManager);
        roundedCornerRecyclerView.setAdapter(malwareListAdapter);
    }
}
