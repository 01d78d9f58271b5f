/*
 * Backs a RecyclerView of APK entries whose rows can be checked, opened, or long-pressed to show
 * the file's path. The adapter owns its item list and a parallel selection record, the checked
 * source paths plus their summed file size, which updateSelection keeps in step whenever a row is
 * checked, cleared, selected in bulk or carried over by setItems. In smart mode
 * (EventLogger.isSmartMode) clicks are handed to the ItemActionListener with positions instead of
 * toggling state here. Opening an APK builds a content URI through FileProvider, grants read
 * access to each matching viewer, and registers the URI with SharedUriRegistry before launching.
 */
package app.userfile.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import app.selection.EventLogger;
import app.selection.ItemActionListener;
import app.selection.SelectionListener;

import app.files2.ApkInfo;

import app.share.uri.SharedUriRegistry;

import app.util5.FileSizeFormatter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the apk list with item selection.
 */
public class ApkDetailAdapter extends RecyclerView.Adapter implements SelectionListener {
    public static final String TAG = "g";
    public final ArrayList<ApkInfo> items;
    public final LayoutInflater inflater;
    public final Context context;
    /**
     * Source paths of checked items, in the order they were added; duplicates are not filtered,
     * and a removal drops only the first match.
     */
    public final ArrayList<String> selectedPaths;
    public final ItemActionListener listener;
    /**
     * Position of the row last checked by hand, or 0 after selectAll(true); in smart mode it is
     * sent to the listener alongside the tapped row's position.
     */
    public int startPosition;
    /**
     * Sum of getFileSize() over the paths in selectedPaths; it is reset to 0 only by
     * selectAll(false) and syncSelection.
     */
    public long selectedSize = 0L;
    /**
     * Optional callback run after a selection change, so callers can refresh from getSelectedCount
     * and getSelectedSize.
     */
    public Runnable changeListener;

    /**
     * Throws IllegalArgumentException on a null context; the listener is called by smart-mode
     * clicks, so it must be set when that mode is on.
     */
    public ApkDetailAdapter(final Context context, final ItemActionListener listener) {
        if (context == null) {
            throw new IllegalArgumentException("Context is null.");
        }
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = new ArrayList<ApkInfo>();
        this.selectedPaths = new ArrayList<>();
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindView((ApkViewHolder) holder, position);
    }

    public void bindView(ApkViewHolder holder, final int position) {
        final ApkInfo data = (ApkInfo) getItem(position);
        // The last row hides its divider and every other row shows it; both branches run so a
        // recycled holder is always reset.
        if (position == getItemCount() - 1) {
            holder.dividerLine.setVisibility(View.GONE);
        } else {
            holder.dividerLine.setVisibility(View.VISIBLE);
        }
        holder.thumbnail.setImageDrawable(data.getIcon());
        // A negative size shows the bare version name; any other size wraps the name in the
        // apk_version string resource.
        if (data.getSize() < 0) {
            holder.versionLabel.setText(data.getVersionName());
        } else {
            holder.versionLabel.setText(context.getResources().getString(R.string.apk_version, data.getVersionName()));
        }
        // Items without a label get their texts and listeners cleared, so a recycled holder keeps
        // nothing from what it was bound to before.
        if (data.getLabel() != null) {
            holder.label.setText(data.getLabel());

            // The size label uses getFileSize, while getSize above only chooses the version
            // format.
            holder.sizeLabel.setText(FileSizeFormatter.formatFileSize(context, data.getFileSize()));
            holder.content.setOnClickListener(view -> {
                openApk(data, view);
            });
            holder.content.setOnLongClickListener(view -> {
                return showPathDialog(data, holder, view);
            });
            holder.checkBox.setChecked(data.isSelected2());
            holder.checkBox.setOnClickListener(view -> {
                onCheckChanged(holder, data, view);
            });
            holder.layout.setOnClickListener(view -> {
                onIconClicked(holder, view);
            });
        } else {
            holder.label.setText(null);
            holder.sizeLabel.setText(null);
            holder.content.setOnClickListener(null);
            holder.content.setOnLongClickListener(null);
            holder.checkBox.setChecked(data.isSelected2());
            holder.checkBox.setOnClickListener(null);
            holder.layout.setOnClickListener(null);
        }
    }

    private void onIconClicked(ApkViewHolder holder, View view) {
        // Acts only in smart mode, passing the row's current position first and startPosition
        // second; outside smart mode an icon click does nothing.
        if (EventLogger.isSmartMode()) {
            listener.onItemAction(holder.getBindingAdapterPosition(), startPosition);
        }
    }

    /**
     * Returns true so the long press is consumed. The dialog shows the full source path;
     * confirming opens its folder, cancelling just closes the dialog.
     */
    private boolean showPathDialog(ApkInfo dataInfo, ApkViewHolder holder, View v) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle(R.string.file_path_title);
        alertDialog.setMessage(dataInfo.getSourcePath());
        alertDialog.setPositiveButton(R.string.file_check_confirm, (dialog, which) -> openFolder(holder, dataInfo, dialog, which));
        alertDialog.setNegativeButton(R.string.file_check_cancel, (dialog, which) -> onCancelClicked(dialog, which));
        alertDialog.create().show();

        return true;
    }

    public static void onCancelClicked(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    private void openFolder(ApkViewHolder holder, ApkInfo dataInfo, DialogInterface dialog, int which) {
        if (EventLogger.isSmartMode()) {
            listener.onItemAction(startPosition, holder.getBindingAdapterPosition());
        } else {
            // Example: a source path /storage/emulated/0/Download/app.apk gives
            // /storage/emulated/0/Download/ as the start path.
            String containerFolder = getParentPath(dataInfo.getSourcePath());
            Intent intent = new Intent();
            // Opens a file manager at that folder through an implicit action and extra;
            // FLAG_ACTIVITY_NEW_TASK is needed because context need not be an Activity.
            intent.setAction("samsung.myfiles.intent.action.LAUNCH_MY_FILES");
            intent.addCategory("android.intent.category.DEFAULT");
            intent.putExtra("samsung.myfiles.intent.extra.START_PATH", containerFolder);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    private void onCheckChanged(ApkViewHolder holder, ApkInfo detailInfo, View view) {
        if (EventLogger.isSmartMode()) {
            listener.onItemAction(startPosition, holder.getBindingAdapterPosition());
        } else {
            // Toggles the item's own flag first, then mirrors it on the checkbox so view and data
            // agree.
            detailInfo.setSelected2(detailInfo.isSelected2() ? false : true);
            holder.checkBox.setChecked(detailInfo.isSelected2());
            if (detailInfo.isSelected2()) {
                // Only checking records the row as startPosition; unchecking leaves the previous
                // value.
                startPosition = holder.getBindingAdapterPosition();
                SemLog.d(TAG, "Adapter - Start position =" + startPosition);
                updateSelection(detailInfo, true);
            } else {
                updateSelection(detailInfo, false);
            }
            if (changeListener != null) {
                changeListener.run();
            }
        }
    }

    @Override
    public ApkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates the row without attaching it to parent, since RecyclerView attaches it itself.
        View view = inflater.inflate(R.layout.user_apk_detail_child_list_view, parent, false);
        return new ApkViewHolder(view);
    }

    @Override
    public long getItemId(int position) {
        // Ids come from the item's hashCode, falling back to the position when that slot holds
        // null.
        return (this.items != null && this.items.get(position) != null) ? this.items.get(position).hashCode() : position;
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public void onDataChanged() {
        notifyDataSetChanged();
    }

    /**
     * Refills the owned list rather than keeping the caller's list, after syncSelection has
     * rebuilt selectedPaths and selectedSize from the new items.
     */
    public void setItems(ArrayList<ApkInfo> list) {
        this.items.clear();
        this.items.addAll(syncSelection(list));
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setChangeListener(Runnable changeListener) {
        this.changeListener = changeListener;
    }

    @Override
    public void selectItem(int position) {
        // Marks the item and records its path and size, then notifies changeListener.
        ApkInfo data = (ApkInfo) getItem(position);
        data.setSelected2(true);
        updateSelection(data, true);

        if (changeListener != null) {
            changeListener.run();
        }
    }

    /**
     * Clearing resets the totals at once and then only flips item flags; selecting adds just the
     * items not yet selected, so nothing is counted twice. Example: items of 10, 20 and 30 bytes
     * with the second already counted: selectAll(true) adds 10 and 30, giving 60.
     */
    public void selectAll(boolean isSelect) {
        if (!isSelect) {
            selectedPaths.clear();
            selectedSize = 0L;
        } else {
            startPosition = 0;
        }
        for (ApkInfo data : items) {
            if (isSelect && !data.isSelected2()) {
                data.setSelected2(true);
                updateSelection(data, true);
            }
            if (!isSelect && data.isSelected2()) {
                data.setSelected2(false);
            }
        }

        if (changeListener != null) {
            changeListener.run();
        }
    }

    public int getSelectedCount() {
        return selectedPaths.size();
    }

    public ArrayList<String> getSelectedPaths() {
        return selectedPaths;
    }

    public long getSelectedSize() {
        return selectedSize;
    }

    /**
     * Cuts the text after the last slash and keeps the slash itself.
     */
    public final String getParentPath(String path) {
        String[] segments = path.split("/");
        path = path.substring(0, path.length() - segments[segments.length - 1].length());
        return path;
    }

    /**
     * Rebuilds the selection for a new list: an item ends up selected if its source path was
     * selected before or its own flag is already set. Example: with /a.apk checked before, a new
     * list holding /a.apk unchecked and /b.apk checked ends with both paths and both sizes summed.
     */
    public final ArrayList<ApkInfo> syncSelection(ArrayList<ApkInfo> newItems) {
        ArrayList<String> oldSelections = new ArrayList<>(this.selectedPaths);
        this.selectedPaths.clear();
        this.selectedSize = 0L;
        for (ApkInfo data : newItems) {
            if (oldSelections.contains(data.getSourcePath())) {
                data.setSelected2(true);
                updateSelection(data, true);
            } else if (data.isSelected2()) {
                updateSelection(data, true);
            }
        }
        return newItems;
    }

    /**
     * Adds or removes one path and moves selectedSize by the item's file size; it never checks
     * membership, so callers decide when a call is due.
     */
    public final void updateSelection(ApkInfo data, boolean isSelected) {
        if (isSelected) {
            this.selectedPaths.add(data.getSourcePath());
            this.selectedSize += data.getFileSize();
        } else {
            this.selectedPaths.remove(data.getSourcePath());
            this.selectedSize -= data.getFileSize();
        }
    }

    /**
     * Registers the intent's URI with SharedUriRegistry before starting the viewer; a
     * NullPointerException on the way is printed and the open is dropped.
     */
    private void openApk(ApkInfo dataInfo, View view) {
        Intent intent;

        try {
            intent = getOpenApkFileIntent2(dataInfo);
            SharedUriRegistry.getInstance().addSharedUri(intent.getData());
            context.startActivity(intent);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a VIEW intent on a FileProvider content URI under a fixed authority, with the APK
     * MIME type and the absolute path as an extra.
     */
    public final Intent getOpenApkFileIntent2(ApkInfo dataInfo) {
        SemLog.d(TAG, "getOpenApkFileIntent()");

        Uri contentUri = FileProvider.getUriForFile(context, "com.samsung.android.sm.FileProvider",
                new File(dataInfo.getSourcePath()));
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setDataAndType(
                contentUri,
                "application/vnd.android.package-archive");
        intent.putExtra("AbsolutePath", dataInfo.getSourcePath());
        // Every activity that can view the APK gets an explicit read grant on the URI,
        // on top of the read flag set on the intent.
        List<ResolveInfo> resInfoList = context.getPackageManager()
                .queryIntentActivities(intent,
                        PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;

            SemLog.d(TAG, "Package Name: " + packageName);
            context.grantUriPermission(packageName, contentUri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // setFlags replaces all flags, so the read-grant flag has to be added after it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        return intent;
    }

    /**
     * Holds the views of one APK row, looked up once by id when the row is inflated.
     */
    public static class ApkViewHolder extends RecyclerView.ViewHolder {
        public TextView label;
        public TextView sizeLabel;
        public TextView versionLabel;
        public ImageView thumbnail;
        public View dividerLine;
        public CheckBox checkBox;
        public View content;
        public RelativeLayout layout;

        public ApkViewHolder(View itemView) {
            super(itemView);
            layout = (RelativeLayout) itemView.findViewById(R.id.apk_detail_layout);
            this.thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
            this.label = (TextView) itemView.findViewById(R.id.label);
            this.sizeLabel = itemView.findViewById(R.id.label_size);
            this.versionLabel = (TextView) itemView.findViewById(R.id.version_name);
            this.dividerLine = itemView.findViewById(R.id.divider_line_child);
            this.content = itemView.findViewById(R.id.content);
            this.checkBox = (CheckBox) itemView.findViewById(R.id.cb);
        }
    }
}
