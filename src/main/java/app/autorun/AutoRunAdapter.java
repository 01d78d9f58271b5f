/*
 * Shows app entries with switches that turn auto-run on or off, and keeps a running count of
 * enabled entries. setData must come first: it stores the list and seeds the count from it.
 * Flipping a switch updates the entity and calls applyEntry, which applies a restriction through
 * AppRestrictionManager. applyEntry may also sync other entries of the same package, moves the
 * count, writes it back into the list and reports it to the AutoRunCallback. Turning a switch on
 * also schedules a short toast on the main thread.
 */
package app.autorun;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.battery.AppRestrictionManager;
import app.doze.DozeAllowList;
import app.logging2.ClickStreamLogger;
import app.logging4.SaLogger;
import app.util5.AppIconLoader;
import app.util6.SepGlobalCompat;

import anomaly.ListChangeReason;

import com.samsung.android.sm.autorun.data.entity.AutoRunEntity;
import com.samsung.android.sm.common.data.PkgUid;
import com.samsung.android.sm.common.view.RoundedCornerRelativeLayout;
import com.samsung.android.sm.wrapper.PowerAllowListBackend;
import com.samsung.android.sm_cn.R;

import java.util.List;

import app.autorun.model.AutoRunList;

import com.samsung.android.sm.common.view.BaseViewHolder;

public class AutoRunAdapter extends RecyclerView.Adapter {
    public Context context;
    public Handler handler;
    /**
     * One Runnable instance, so that removeCallbacks can cancel a pending toast before it is
     * posted again.
     */
    public Runnable toastRunnable = () -> showAddToProtectToast();
    public AutoRunList data;
    /**
     * Seeded by setData from the list, moved by plus or minus one in applyEntry, then copied back
     * into data.
     */
    public int enabledCount;
    public AutoRunCallback callback;
    /**
     * One listener shared by every row; it finds its entity through the switch tag set in
     * bindItem.
     */
    public CompoundButton.OnCheckedChangeListener switchListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            AutoRunEntity autoRunEntity = (AutoRunEntity)compoundButton.getTag();
            // Comparing with the current state makes setChecked calls during binding do nothing,
            // because bindItem sets each switch to its entity's state.
            if (autoRunEntity != null && autoRunEntity.isAutoRunEnabled() != isChecked) {
                autoRunEntity.setAutoRunEnabled(isChecked);
                applyEntry(autoRunEntity);
                if (isChecked) {
                    // Removing before posting collapses several enables within 500 ms into one
                    // toast, shown on the main looper.
                    handler.removeCallbacks(toastRunnable);
                    handler.postDelayed(toastRunnable, 500L);
                    ClickStreamLogger.logEventWithDetail(context.getString(R.string.action_AutoRunOn), autoRunEntity.getPackageName());
                }
            }

        }
    };

    public AutoRunAdapter(Context context,AutoRunCallback callback) {
        handler = new Handler(Looper.getMainLooper());
        this.context = context;
        this.callback=callback;
    }

    /**
     * Restriction type is 2 when enabling, 3 when disabling, and 1 when enabling a doze-allowed
     * package. Same-package entries with other uids are synced only when disabling a package in
     * the power allow list or enabling a doze-allowed one. data must already be set. Example: the
     * count is 4 and the user enables a doze-allowed package whose second-uid entry is off. The
     * count becomes 5, the sibling is switched on and its row refreshed, and the count becomes 6.
     */
    public final void applyEntry(AutoRunEntity entity) {
        String pkgName = entity.getPackageName();
        int uid = entity.getAppUid();
        boolean autoRunEnabled = entity.isAutoRunEnabled();
        int restrictionType = autoRunEnabled ? 2 : 3;
        boolean isInAllowList = PowerAllowListBackend.getInstance().isInAllowList(pkgName);
        boolean isNeedSync = false;
        if (isInAllowList && !autoRunEnabled) {
            isNeedSync =true;
        } else if(autoRunEnabled && DozeAllowList.getInstance(context).isDozeAllowed(pkgName)){
            restrictionType = 1;
            isNeedSync =true;
        }
        enabledCount += autoRunEnabled ? 1 : -1;
        if (isNeedSync) {
            // Apply the same state to the other entries of this package with another uid
            List<AutoRunEntity> mData = data.getList();
            if (mData != null) {
                // i is the entry's index in the list, passed as its position to notifyItemChanged.
                int i=0;
                for (AutoRunEntity autoRunEntity :mData) {
                    if (pkgName.equals(autoRunEntity.getPackageName()) && entity.getAppUid()!=autoRunEntity.getAppUid()) {
                        // Only a sibling whose state actually changes moves the count, so one
                        // already in the target state is not counted twice.
                        if (autoRunEntity.isAutoRunEnabled() != autoRunEnabled) enabledCount += autoRunEnabled ? 1 : -1;
                        autoRunEntity.setAutoRunEnabled(autoRunEnabled);
                        notifyItemChanged(i);
                    }
                    i++;
                }
            }
        }
        data.setEnabledCount(enabledCount);
        String reason = autoRunEnabled ? ListChangeReason.reasons[9] : ListChangeReason.reasons[2];
        AppRestrictionManager.getInstance().restrictSingleApp(restrictionType, pkgName, uid, reason);

        callback.onCountChanged(enabledCount);
    }

    private void showAddToProtectToast() {
        Toast.makeText(context, context.getString(R.string.add_protect_list_toast_text), Toast.LENGTH_SHORT).show();
    }

    public AutoRunList getData() {
        return data;
    }

    public Object getItem(int position) {
        return data == null ? null : data.getItem(position);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.getCount();
    }

    @Override
    public long getItemId(int position) {
        return (data == null || data.getList() == null || data.getList().get(position) == null) ? position : (long) data.getList().get(position).hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 marks a position with no entry; bindItem fills only rows of type 2.
        return getItem(position) == null ? 0 : 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseViewHolder) holder, position);
    }

    public void setData(AutoRunList autoRunList) {
        data = autoRunList;
        if (data != null) {
            Log.i("AutoRunAdapter2", "setData: " + data.getCount());
            // Seeds the count from the list, so applyEntry's later changes start from the list's
            // own total.
            enabledCount=data.getEnabledCount();
            callback.onCountChanged(data.getEnabledCount());
        }
    }

    public void bindItem(BaseViewHolder baseViewHolder, int i) {
        int itemViewType = getItemViewType(i);
        AutoRunEntity autoRunEntity = (AutoRunEntity) getItem(i);
        if (itemViewType != 2 || autoRunEntity == null) {
            return;
        }
        if (baseViewHolder instanceof AutoRunViewHolder) {
            AutoRunViewHolder viewHolder = (AutoRunViewHolder) baseViewHolder;
            // The tag is set before setChecked. A recycled holder still has the listener from its
            // earlier binding, and that listener then reads this entity, whose state already
            // matches, so nothing happens.
            viewHolder.autoSwitch.setTag(autoRunEntity);
            viewHolder.autoSwitch.setChecked(autoRunEntity.isAutoRunEnabled());
            viewHolder.autoSwitch.setOnCheckedChangeListener(switchListener);
            viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Flipping the switch fires switchListener, which applies the change, so a row
                    // tap acts like a switch tap; it also logs 1 for on and 0 for off.
                    boolean checked = !viewHolder.autoSwitch.isChecked();
                    viewHolder.autoSwitch.setChecked(checked);
                    long checkSending = checked ? 1L : 0L;
                    SaLogger.insertEventLog(context.getString(R.string.screen_AutoRun), context.getString(R.string.event_AutoRunApps), checkSending, viewHolder.appName.getText().toString());
                    autoRunEntity.setAutoRunEnabled(checked);
                }
            });
            if (autoRunEntity.getHighlightLength() > 0) {
                try {
                    SpannableString spannableString = new SpannableString(autoRunEntity.getLabel());
                    // Colors label characters from highlightStart for highlightLength characters;
                    // a range beyond the label throws, and the catch shows the plain label.
                    spannableString.setSpan(new ForegroundColorSpan(context.getColor(R.color.score_detail_fix_now_text_color)), autoRunEntity.getHighlightStart(), autoRunEntity.getHighlightStart() + autoRunEntity.getHighlightLength(), 33);
                    ((AutoRunViewHolder) baseViewHolder).appName.setText(spannableString);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("AutoRunAdapter2", "setSpan failed, PkgName:" + autoRunEntity.getPackageName());
                    viewHolder.appName.setText(autoRunEntity.getLabel());
                }
            } else {
                viewHolder.appName.setText(autoRunEntity.getLabel());
            }
            // The icon is keyed by package name and the user id derived from the entry's uid.
            AppIconLoader.getInstance().loadIcon(new PkgUid(autoRunEntity.getPackageName(), SepGlobalCompat.getUserIdOf(autoRunEntity.getAppUid())), viewHolder.appIcon);
            // Only the last row hides its divider.
            if (i == data.getList().size() - 1) {
                viewHolder.dividerLine.setVisibility(View.GONE);
            } else {
                viewHolder.dividerLine.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The item layout's root must be a RoundedCornerRelativeLayout for this cast to succeed.
        return new AutoRunViewHolder((RoundedCornerRelativeLayout) LayoutInflater.from(context).inflate(R.layout.auto_run_app_list_item, viewGroup, false));
    }
}
