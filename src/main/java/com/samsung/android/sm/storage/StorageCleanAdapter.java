/*
 * Shows up to six junk-item rows, each with an app name and icon, from its own copy of the given
 * trash models in a RecyclerView. The constructor copies the list, and getItemCount caps the
 * visible rows at MAXITEMCOUNT. removeFirstItem shrinks the copy from the front, so hidden models
 * slide up into view one at a time. Row views are looked up when each row is bound, not when the
 * holder is created.
 */
package com.samsung.android.sm.storage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding.StorageJunkListItemBinding;
import app.util5.AppIconLoader;

import com.samsung.android.sm.common.view.BaseViewHolder;
import com.samsung.android.sm.core.data.PkgUid;
import com.samsung.android.sm.storage.junkclean.data.TrashDataModel;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import java.util.ArrayList;
import java.util.List;

public class StorageCleanAdapter extends RecyclerView.Adapter<StorageCleanAdapter.ItemViewHolder> {
    private static final String TAG = "StorageCleanAdapter";

    private Context context;
    private ArrayList<TrashDataModel> trashModels;
    /**
     * Models beyond this cap stay in the copy and become visible as earlier ones are removed.
     */
    private static final int MAXITEMCOUNT = 6;

    StorageCleanAdapter(Context context, List<TrashDataModel> data) {
        super();
        this.context = context;
        // Using its own list means removeFirstItem shrinks only this copy and not the caller's
        // list. Null data leaves the adapter empty.
        trashModels = new ArrayList<>();
        if (data != null) {
            trashModels.addAll(data);
            SemLog.i(TAG, "size : " + trashModels.size());
        }
    }

    @Override
    public StorageCleanAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SemLog.secD(TAG, "onCreateViewHolder");
        StorageJunkListItemBinding binding;
        // Inflated without the parent, so the row root gets no layout params from the
        // RecyclerView.
        binding = StorageJunkListItemBinding.inflate(LayoutInflater.from(context));
        return new StorageCleanAdapter.ItemViewHolder(binding.getRoot());
    }


    @Override
    public void onBindViewHolder(StorageCleanAdapter.ItemViewHolder holder, int position) {
        // The logged value is the last visible index, not the count.
        SemLog.secD(TAG, "onBindViewHolder, position : " + position + ", getItemCount :" + (getItemCount() - 1));
        TrashDataModel model = trashModels.get(position);
        if (model != null) {
            // The views are looked up again on each bind, so the holder fields are only valid
            // after this call.
            holder.bindViews();
            holder.appNameView.setText(model.getAppName());
            // The icon is resolved from the package name alone.
            AppIconLoader.getInstance().showAppIcon(new PkgUid(model.getPackageName()), holder.appIconView);
        }
    }

    /**
     * Drops the head of the copy and notifies position 0, and the last row when a hidden model
     * moves up into it. Does nothing when the copy is empty.
     */
    void removeFirstItem() {
        if (!trashModels.isEmpty()) {
            trashModels.remove(trashModels.get(0));
            notifyItemRemoved(0);
            // For example, removing from 8 models leaves 7, which is at least 6, so the model now
            // at index 5 appears as a new last row. Removing from 6 leaves 5, so no row is added.
            if (trashModels.size() >= MAXITEMCOUNT) {
                notifyItemInserted(MAXITEMCOUNT - 1);
            }
        }
    }

    @Override
    public long getItemId(int position) {
        // A position past the copy yields 0 rather than throwing.
        if (position >= trashModels.size()) {
            return 0L;
        }
        // The id is the position stored in the model itself, not this adapter index.
        return trashModels.get(position).getPosition();
    }

    @Override
    public int getItemCount() {
        return Math.min(trashModels.size(), MAXITEMCOUNT);
    }

    protected static class ItemViewHolder extends BaseViewHolder {
        TextView appNameView;
        ImageView appIconView;

        private void bindViews() {
            appNameView = itemView.findViewById(R.id.junk_item_app_name);
            appIconView = itemView.findViewById(R.id.junk_item_app_icon);
        }

        ItemViewHolder(View itemView) {
            super(itemView);
        }
    }
}
