/*
 * Lists auto-launch history records; each row shows the icon, use date, name and detail. Each
 * record's flags decide whether a section title and a divider appear. setData only swaps the
 * record holder, so the caller must refresh the list. Tapping a row looks up the record's package
 * through the package manager and starts the app behavior record screen for that package and uid.
 */
package app.autorun;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.util5.AppIconLoader;
import app.context.AppContextHolder;

import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import app.autorun.model.AutoLaunchHistory;
import app.autorun.model.AutoLaunchRecord;

public class RestrictionHistoryAdapter extends RecyclerView.Adapter {

    public static final String TAG = "g";
    public AutoLaunchHistory data;
    public LayoutInflater inflater;

    public RestrictionHistoryAdapter(LayoutInflater layoutInflater) {
        this.inflater = layoutInflater;
    }

    /**
     * If the package is no longer installed, getPackageInfo throws NameNotFoundException and the
     * tap only logs it. The package name and uid sent are taken from the installed package info,
     * not from the record.
     */
    public static void openDetail(AutoLaunchRecord record, View view) {
        PackageManager packageManager = AppContextHolder.getAppContext().getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(record.getPkgUid().getPackageName(), 128);
            Intent intent = new Intent("com.samsung.android.sm.ACTION_APP_BEHAVIOR_RECORD");
            intent.putExtra("extra_pkgName", packageInfo.packageName);
            intent.putExtra("extra_uid", packageInfo.applicationInfo.uid);
            intent.putExtra("extra_has_update", false);
            view.getContext().startActivity(intent);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("Dc.AutoLaunchAdapter", "go to detail page cause exception ", e);
        }
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.getCount();
    }

    @Override
    public long getItemId(int position) {
        // Falls back to the position as id when there is no data or no record at position.
        return (data == null || data.getItem(position) == null) ? (long) position : (long) data.getItem(position).hashCode();
    }

    public Object getItem(int position) {
        return data == null ? null : data.getItem(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        bindItem((RestrictionHistoryViewHolder) viewHolder, position);
    }

    public void bindItem(RestrictionHistoryViewHolder restrictionHistoryViewHolder, final int i) {
        // Positions without a record are left unbound.
        final AutoLaunchRecord autoLaunchRecord = (AutoLaunchRecord) getItem(i);
        if (autoLaunchRecord != null) {
            AppIconLoader.getInstance().loadIcon(autoLaunchRecord.getPkgUid(), restrictionHistoryViewHolder.appIcon);
            restrictionHistoryViewHolder.appUseDate.setText(autoLaunchRecord.getUseDate());
            restrictionHistoryViewHolder.appName.setText(autoLaunchRecord.getAppName());
            restrictionHistoryViewHolder.appDetail.setText(autoLaunchRecord.getDetail());
            // 0 and 8 are View.VISIBLE and View.GONE, so a hidden title or divider takes no space.
            restrictionHistoryViewHolder.listTitle.setVisibility(autoLaunchRecord.isShowTitle() ? 0 : 8);
            restrictionHistoryViewHolder.dividerLine.setVisibility(autoLaunchRecord.isShowDivider() ? 0 : 8);
            // The listener captures this record, so each rebinding replaces it with the current
            // row's record.
            restrictionHistoryViewHolder.itemLayout.setOnClickListener(view -> openDetail(autoLaunchRecord, view));
        }
    }

    @Override
    public RestrictionHistoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new RestrictionHistoryViewHolder(inflater.inflate(R.layout.restriction_history_item_layout, viewGroup, false));
    }

    public void setData(AutoLaunchHistory autoLaunchHistory) {
        SemLog.secD(TAG, "setData");
        data = autoLaunchHistory;
    }
}
