/*
 * Shows up to six apps by icon and name, picking first those that are selected or in use and not
 * ignored, then filling with the rest in list order. setItems builds the list and numbers each
 * entry, those numbers serve as item ids, and removeFirstItem drops rows from the top one at a
 * time.
 */
package com.samsung.android.sm.ram.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding.RamListItemBinding;
import app.util5.AppIconLoader;

import com.samsung.android.sm.common.view.BaseViewHolder;
import com.samsung.android.sm.core.data.AppData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RamAppAdapter extends RecyclerView.Adapter<RamAppAdapter.ItemViewHolder>
{

    /**
     * Holder over the generated binding; the detail line is hidden once at creation, so bound rows
     * show only name and icon.
     */
    static protected class ItemViewHolder extends BaseViewHolder
    {
        RamListItemBinding binding;

        public ItemViewHolder(RamListItemBinding binding)
        {
            super(binding.getRoot());
            this.binding = binding;
            binding.appDetail.setVisibility(View.GONE);
        }
    }

    private ArrayList<AppData> items = new ArrayList<>();
    private Context context;

    RamAppAdapter(Context context)
    {
        this.context = context;
    }

    private void bindItem(ItemViewHolder holder, AppData app)
    {
        holder.binding.appName.setText(app.getLabel());
        AppIconLoader.getInstance().loadIcon(
                new com.samsung.android.sm.common.data.PkgUid(app.getPackageName(), app.getUid()), holder.binding.appIcon);
        holder.binding.dividerLine.setVisibility(View.GONE);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position)
    {
        AppData app = items.get(position);
        if (app != null)
        {
            bindItem(holder, app);
        }
    }

    /**
     * Removes index 0 and notifies only that position, so the remaining rows move up by one.
     */
    public void removeFirstItem()
    {
        if (!items.isEmpty())
        {
            items.remove(items.get(0));
            notifyItemRemoved(0);
        }
    }

    /**
     * Apps moved to the front are removed from the caller's list through its iterator, so appItems
     * must support removal and is left holding only the apps not chosen; no change is notified
     * here.
     */
    public void setItems(final List<AppData> appItems)
    {
        items.clear();
        ArrayList<AppData> selectedApps = new ArrayList<>();

        // Selected apps and non-ignored apps in use go first; at most six are kept
        Iterator<AppData> itr = appItems.iterator();
        while (itr.hasNext())
        {
            AppData item = itr.next();
            // An app is skipped here unless it is selected, or in use and not ignored.
            if ((item.isIgnored() && !item.isSelected()) ||
                    (!item.isInUse() && !item.isSelected()))
            {
                continue;
            }
            selectedApps.add(item);
            itr.remove();
        }

        selectedApps.addAll(appItems);
        for (int i = 0; i < selectedApps.size() && i < 6; i++)
        {
            AppData item = selectedApps.get(i);
            // Each kept app gets its index 0 to 5 as update time, which getItemId returns.
            item.setUpdateTime(i);
            items.add(item);
        }
    }

    @Override
    public long getItemId(int pos)
    {
        if (pos >= items.size())
        {
            return 0L;
        }
        return items.get(pos).getUpdateTime();
    }

    public ArrayList<AppData> getItems()
    {
        return items;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        RamListItemBinding binding =
                RamListItemBinding.inflate(LayoutInflater.from(context));
        return new ItemViewHolder(binding);
    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }

}
