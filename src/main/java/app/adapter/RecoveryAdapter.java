/*
 * Shows recoverable preloaded apps under section headers, each row offering to reinstall its app
 * or to open it. The adapter keeps its own copy of the list and registers with the singleton
 * SilentInstallerHelper; tapping a recoverable row marks it as installing and enqueues it there.
 * When the helper reports a result, the update is posted to the main thread after 300 ms, the row
 * is rebound and the OnRecoveryListener is told. Every bind derives the row's state with
 * getAppState (0 updatable and not queued, 1 queued in the helper, 2 not updatable) and
 * bindActionState applies the matching views.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding.AppHeaderBinding;
import app.databinding.AppPreloadAppBinding;
import app.files2.ApkInfo;
import app.media.SilentInstallerHelper;
import app.util5.AppManagerUtils;

import com.samsung.android.sm_cn.R;

import java.util.ArrayList;
import java.util.List;

public class RecoveryAdapter extends RecyclerView.Adapter {

    public static final String TAG = "o";
    public final Context context;
    /**
     * Owned copy of the rows, replaced only through setItems; headers are entries whose isHidden
     * is true.
     */
    public final List items = new ArrayList<>();
    /**
     * Main-looper handler used to deliver install results to the views.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final PackageManager packageManager;
    public final SilentInstallerHelper recoveryManager;
    public OnRecoveryListener listener;

    public RecoveryAdapter(final Context context) {
        this.packageManager = context.getPackageManager();
        this.recoveryManager = SilentInstallerHelper.getInstance();
        // Results from the helper go through postStateUpdate rather than touching views directly.
        this.recoveryManager.setResultConsumer(appInfo -> this.postStateUpdate(appInfo));
        this.context = context;
    }


    /**
     * Looks the entry up by equals; results for null or for entries no longer in the list are
     * dropped without notifying the listener.
     */
    private void onAppStateChanged(final ApkInfo apkInfo) {
        final int index = this.items.indexOf(apkInfo);
        if (apkInfo != null && index >= 0) {
            this.notifyItemChanged(index);
            if (this.listener != null) {
                this.listener.onRecovered(apkInfo);
            }
        }
    }
    /**
     * Told about each entry whose install result reached a row still in the list.
     */
    public interface OnRecoveryListener
    {
        void onRecovered(final ApkInfo p0);
    }
    public void refresh() {
        // Only asks the helper to stop installing; no rows are rebound here.
        this.recoveryManager.stopInstalling();
    }

    private void postStateUpdate(final ApkInfo apkInfo) {
        // Delays 300 ms and runs on the main looper, whatever thread delivered the result.
        this.handler.postDelayed(() -> this.onAppStateChanged(apkInfo), 300L);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public int getItemViewType(final int index) {
        // Hidden entries act as section headers (type 1); all others are app rows (type 2).
        return ((ApkInfo)this.items.get(index)).isHidden() ? 1 : 2;
    }

    public void launchApp(final String packageName) {
        try {
            // getLaunchIntentForPackage returns null when the package has no launch entry; any
            // failure to start is caught and logged with the package name.
            final Intent launchIntentForPackage = this.context.getPackageManager().getLaunchIntentForPackage(packageName);
            this.context.startActivity(launchIntentForPackage);
        }
        catch (Exception ex) {
            Log.e(RecoveryAdapter.TAG, "startAppByPackageName error" + packageName, (Throwable)ex);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int vType) {
        if (vType == 1) {
            final AppHeaderBinding appHeaderBinding = AppHeaderBinding.inflate(LayoutInflater.from(this.context), viewGroup, false);
            return new TitleViewHolder(appHeaderBinding);
        }
        final AppPreloadAppBinding appPreloadAppBinding = AppPreloadAppBinding.inflate(LayoutInflater.from(this.context), viewGroup, false);
        return new ActionViewHolder(appPreloadAppBinding);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int n) {
        final ApkInfo apkInfo = (ApkInfo)this.items.get(n);
        if (holder instanceof TitleViewHolder) {
            ((TitleViewHolder)holder).titleText.setText((CharSequence)apkInfo.getLabel());
        }
        else if (holder instanceof ActionViewHolder) {
            final ActionViewHolder actionViewHolder = (ActionViewHolder)holder;
            actionViewHolder.binding.appIcon.setImageDrawable(apkInfo.getIcon());
            actionViewHolder.binding.appName.setText((CharSequence)apkInfo.getLabel());
            final int dividerType = this.getDividerType(n);
            actionViewHolder.setCornerType(dividerType);
            actionViewHolder.binding.divider.setVisibility((dividerType == 15 || dividerType == 12) ? 8 : 0);
            actionViewHolder.binding.statusText.setVisibility(View.VISIBLE);
            // The entry is stored as the row's tag so the click handler can read it back from the
            // tapped view.
            actionViewHolder.binding.appItemLayout.setTag(apkInfo);
            actionViewHolder.binding.appItemLayout.setOnClickListener((View.OnClickListener)new View.OnClickListener() {
                public void onClick(final View view) {
                    RecoveryAdapter.this.onActionClick(actionViewHolder, view);
                }
            });
            // State is recomputed on every bind, so rebinding after an install result refreshes
            // the row.
            this.bindActionState(this.getAppState(apkInfo), actionViewHolder, apkInfo);
        }
    }

    /**
     * An app row after a header is first, one at the end or before a header is last; both gives
     * 15, first only 3, last only 12, otherwise 0, and headers get 0. For [H, A, H, A, A]: 1 gets
     * 15, 3 gets 3, 4 gets 12.
     */
    public final int getDividerType(final int position) {
        if (this.getItemViewType(position) != 2) {
            return 0;
        }
        final boolean isFirst = position > 0 && this.getItemViewType(position - 1) == 1;
        final boolean isLast = position == this.getItemCount() - 1 || this.getItemViewType(position + 1) == 1;
        if (isFirst && isLast) {
            return 15;
        }
        if (isFirst) {
            return 3;
        }
        if (isLast) {
            return 12;
        }
        return 0;
    }

    public void setItems(final List list) {
        // Copies the entries, so later changes to the caller's list do not reach the adapter.
        this.items.clear();
        this.items.addAll(list);
        this.notifyDataSetChanged();
    }

    public void setOnRecoveryListener(final OnRecoveryListener listener) {
        this.listener = listener;
    }


    private void onActionClick(final ActionViewHolder actionViewHolder, final View view) {
        final ApkInfo apkInfo;
        // The entry comes from the tag set during binding; a view without a tag is ignored.
        if ((apkInfo = (ApkInfo)view.getTag()) != null) {
            if (this.getAppState(apkInfo) == 2) {
                this.launchApp(apkInfo.getPackageName());
            }
            // The row is switched to the installing look before enqueueing so the tap shows
            // progress at once.
            if (this.getAppState(apkInfo) == 0) {
                this.bindActionState(1, actionViewHolder, apkInfo);
                this.recoveryManager.enqueueInstall(apkInfo);
            }
        }
    }

    /**
     * State 0 shows an enabled recover label and the version name, with the bottom divider only
     * when isSelected2; 1 dims and disables the label and shows the progress bar and recovering
     * text; 2 hides the label, shows the status icon and keeps the row visible only when the
     * package has a home icon. Any other value changes nothing.
     */
    public final void bindActionState(final int n, final ActionViewHolder actionViewHolder, final ApkInfo apkInfo) {
        if (n == 0) {
            actionViewHolder.binding.statusText.setText((CharSequence)this.context.getString(R.string.preload_app_recovery_recover));
            actionViewHolder.binding.appItemLayout.setVisibility(View.VISIBLE);
            actionViewHolder.binding.bottomDivider.setVisibility((apkInfo.isSelected2()) ? 0 : 8);
            actionViewHolder.binding.statusText.setAlpha(1.0f);
            actionViewHolder.binding.statusText.setEnabled(true);
            actionViewHolder.binding.statusText.setVisibility(View.VISIBLE);
            actionViewHolder.binding.appStatusIcon.setVisibility(View.GONE);
            actionViewHolder.binding.progressBar.setVisibility(View.GONE);
            actionViewHolder.binding.sizeText.setText((CharSequence)apkInfo.getVersionName());
        }
        else if (n == 1) {
            actionViewHolder.binding.statusText.setText((CharSequence)this.context.getString(R.string.preload_app_recovery_recover));
            actionViewHolder.binding.appItemLayout.setVisibility(View.VISIBLE);
            actionViewHolder.binding.statusText.setAlpha(0.4f);
            actionViewHolder.binding.statusText.setEnabled(false);
            actionViewHolder.binding.statusText.setVisibility(View.VISIBLE);
            actionViewHolder.binding.bottomDivider.setVisibility(View.GONE);
            actionViewHolder.binding.progressBar.setVisibility(View.VISIBLE);
            actionViewHolder.binding.appStatusIcon.setVisibility(View.GONE);
            actionViewHolder.binding.sizeText.setText((CharSequence)this.context.getString(R.string.preload_app_recovery_recovering));
        }
        else if (n == 2) {
            actionViewHolder.binding.statusText.setVisibility(View.GONE);
            actionViewHolder.binding.appItemLayout.setVisibility((AppManagerUtils.hasHomeIcon(this.packageManager, apkInfo.getPackageName())) ? 0 : 8);
            actionViewHolder.binding.appStatusIcon.setVisibility(View.VISIBLE);
            actionViewHolder.binding.bottomDivider.setVisibility(View.GONE);
            actionViewHolder.binding.progressBar.setVisibility(View.GONE);
            actionViewHolder.binding.sizeText.setText((CharSequence)apkInfo.getVersionName());
        }
    }

    public final int getAppState(final ApkInfo apkInfo) {
        // Checked first: an entry that is not updatable reports 2 even if the helper still holds
        // it; otherwise being held by the helper means 1 and anything else 0.
        if (!apkInfo.isUpdatable()) {
            return 2;
        }
        if (this.recoveryManager.containsConsumer(apkInfo)) {
            return 1;
        }
        return 0;
    }


}
