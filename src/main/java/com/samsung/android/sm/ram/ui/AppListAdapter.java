/*
 * Shows a memory screen's app list where only the first three apps are visible until a divider row
 * at position 3 is tapped to reveal the rest. updateData fills appItems with either in-use or idle
 * apps and stores the selected set, but it does not touch the visible rows; rebuildItems must
 * follow it to regroup and notify. rebuildItems splits appItems into pendingItems, the rows
 * actually shown (three apps plus a placeholder standing for the divider), and items, the overflow
 * rows. Tapping the divider moves the overflow into or out of pendingItems and notifies that
 * range. Tapping an app row flips its checkbox and reports the app to the SelectionListener.
 */
package com.samsung.android.sm.ram.ui;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.welnetix.VivaHelper;
import app.common.settings.AnimatedRecyclerAdapter;
import app.util5.AppIconLoader;
import app.logging4.SaLogger;
import app.ram.MemoryStatusUtils;

import com.samsung.android.sm.common.view.RoundedCornerLinearLayout;
import com.samsung.android.sm.core.data.AppData;
import com.samsung.android.sm.core.data.PkgUid;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class AppListAdapter extends AnimatedRecyclerAdapter
{

    public static class AppViewHolder extends RecyclerView.ViewHolder
    {
        TextView nameView;
        ImageView iconView;
        TextView detailView;
        CheckBox checkBox;
        View dividerLine;

        AppViewHolder(View view)
        {
            super(view);
            nameView = (TextView) view.findViewById(R.id.app_name);
            iconView = (ImageView) view.findViewById(R.id.app_icon);
            detailView = (TextView) view.findViewById(R.id.app_detail);
            checkBox = (CheckBox) view.findViewById(R.id.checkbox);
            dividerLine = view.findViewById(R.id.divider_line);
        }
    }

    public static class SectionDividerViewHolder extends RecyclerView.ViewHolder
    {
        TextView sectionTitle;
        ImageView expandIcon;

        SectionDividerViewHolder(final View view)
        {
            super(view);
            sectionTitle = (TextView) view.findViewById(R.id.section_divider_text);
            expandIcon = (ImageView) view.findViewById(R.id.section_divider_expand);
        }
    }

    /**
     * Receives the app whose row was tapped; the row's checkbox has already been flipped when this
     * is called.
     */
    interface SelectionListener
    {
        void onSelectionChanged(final PkgUid pkgUid);
    }

    /**
     * Apps that passed the last filter, in the order given; every grouping in rebuildItems and the
     * count in getItemCount derive from it.
     */
    private final ArrayList<AppData> appItems;
    private final Resources resources;
    private final Context context;
    private final String screenId;
    private final LayoutInflater inflater;
    private final SelectionListener selectionListener;

    /**
     * Consulted when binding checkboxes, so it must be set through updateData or setSelectedUids
     * before any app row binds, since bindAppItem calls contains on it.
     */
    private Set<PkgUid> selectedUids;

    public AppListAdapter(final Context context, final SelectionListener selectionListener,
            final RecyclerView recyclerView)
    {
        super();
        this.context = context;
        resources = context.getResources();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.recyclerView = recyclerView;
        this.selectionListener = selectionListener;
        appItems = new ArrayList<>();
        screenId = resources.getString(R.string.screenID_MemoryMain);
    }

    /**
     * Reads the app at position from pendingItems, whose indices match adapter positions because
     * the placeholder sits at index 3 there too; a position beyond pendingItems only logs a
     * warning and leaves the row's previous content.
     */
    private void bindAppItem(int position, final AppViewHolder holder)
    {
        if (position < pendingItems.size())
        {
            final AppData appData = (AppData) pendingItems.get(position);
            holder.nameView.setText(appData.getLabel());
            holder.detailView.setText(MemoryStatusUtils.getAppDataSizeText(context, appData.getTotalSize()));
            // A row is shown checked when its app is absent from selectedUids.
            holder.checkBox.setChecked(!selectedUids.contains(appData.toPkgUid()));
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkBox.setContentDescription(
                    holder.nameView.getText() + ", " + holder.detailView.getText());
            // Hides the line under the last shown row and, when there is overflow, under row 2,
            // which sits directly above the divider.
            if (shouldHideDivider(position))
            {
                holder.dividerLine.setVisibility(View.GONE);
            }
            else
            {
                holder.dividerLine.setVisibility(View.VISIBLE);
            }
            // The listener captures this row's appData, so rebinding a recycled holder replaces it
            // with the new app.
            holder.itemView.setOnClickListener(view -> onAppItemClicked(appData, holder, view));
            AppIconLoader.getInstance().loadIcon(
                    new com.samsung.android.sm.common.data.PkgUid(appData.getPackageName(), appData.getUid()), holder.iconView);
        }
        else
        {
            SemLog.w("BgAppRvAdapter", "Wrong item position (bindView) : " + position);
        }
    }

    /**
     * Label and arrow reflect the state at bind time: open shows the view-less text with the arrow
     * turned 180 degrees and square corners, closed shows the active-process text with a separate
     * voice label.
     */
    private void bindSectionDivider(final SectionDividerViewHolder viewHolder)
    {
        final TextView datailView = viewHolder.sectionTitle;
        final ImageView iconView = viewHolder.expandIcon;
        viewHolder.itemView.setSoundEffectsEnabled(false);
        viewHolder.itemView.setHapticFeedbackEnabled(false);
        if (isExpanded())
        {
            datailView.setText(R.string.ram_others_view_less);
            iconView.setRotation(180f);
            RoundedCornerLinearLayout roundedCornerLinearLayout = (RoundedCornerLinearLayout) viewHolder.itemView;
            roundedCornerLinearLayout.setRoundedCorners(0);
        }
        else
        {
            datailView.setText(R.string.active_process);
            iconView.setRotation(0f);
            new VivaHelper().applyVoiceLabel(context.getApplicationContext()
                    .getResources(), datailView, R.string.active_process_viva);
        }
        // The click handler receives these same views so it can update them in place without
        // rebinding the divider.
        viewHolder.itemView.setOnClickListener(view -> onExpandClicked(datailView, iconView, view));
    }

    /**
     * && binds tighter than ||, so this is true for the last shown row, or for row 2 when the
     * overflow list is non-empty.
     */
    private boolean shouldHideDivider(final int position)
    {
        return position == pendingItems.size() - 1 || items.size() > 0 && position == 2;
    }

    private void onAppItemClicked(final AppData appData, final AppViewHolder viewHolder, final View clickView)
    {
        final PkgUid pkgUid = new PkgUid(appData.getPackageName(), appData.getUid());
        viewHolder.checkBox.setChecked(!viewHolder.checkBox.isChecked());
        selectionListener.onSelectionChanged(pkgUid);
        final String action = viewHolder.checkBox.isChecked() ? "selected : " : "unselected : ";
        SemLog.i("BgAppRvAdapter", action + pkgUid.getPackageName());
    }

    /**
     * Toggles between closed and open. Opening appends items after the placeholder, so with six
     * apps pendingItems grows from 4 (three apps and the placeholder) to 7 and positions 4 to 6
     * are reported inserted; closing removes them again and reports the same range removed.
     */
    private void onExpandClicked(final TextView text, final ImageView icon, final View clickView)
    {
        if (isExpanded())
        {
            animateEnabled = true;
            text.setText(R.string.active_process);
            new VivaHelper().applyVoiceLabel(context.getApplicationContext()
                    .getResources(), text, R.string.active_process_viva);
            for (Object remItem : items)
            {
                pendingItems.remove(remItem);
            }
            notifyItemRangeRemoved(4, items.size());
        }
        else
        {
            text.setText(R.string.ram_others_view_less);
            new VivaHelper().applyVoiceLabel(context.getApplicationContext()
                    .getResources(), text, R.string.ram_others_view_less);
            pendingItems.addAll(items);
            notifyItemRangeInserted(4, items.size());
        }
        // isExpanded is read again after pendingItems changed, so from here on it gives the new
        // state to the height animation, the arrow rotation, its description and the event log.
        animateHeight(isExpanded());

        if (icon != null)
        {
            icon.setContentDescription(context.getString(isExpanded() ? R.string.expandablelist_collapse
                    : R.string.expandablelist_expand));
            icon.animate()
                    .rotation(isExpanded() ? 180f : 0f)
                    .setInterpolator(new LinearInterpolator())
                    .setDuration(300)
                    .withLayer();
        }
        // Logs "0" when the list has just opened and "1" when it has just closed.
        SaLogger.insertEventLog(screenId,
                resources.getString(R.string.eventID_MemoryMainItem_ViewMore), isExpanded() ? "0" : "1");
    }

    /**
     * Type 1 keeps apps in use and type 0 keeps idle ones; any other type adds nothing, and
     * matches are appended without clearing appItems here.
     */
    private void filterItems(final List<AppData> appItems, int type)
    {
        for (AppData appData : appItems)
        {
            if (type == 1)
            {
                if (appData.isInUse())
                {
                    this.appItems.add(appData);
                }
            }
            else if (type == 0)
            {
                if (!appData.isInUse())
                {
                    this.appItems.add(appData);
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
    {
        if (viewHolder instanceof AppViewHolder)
        {
            bindAppItem(position, (AppViewHolder) viewHolder);
        }
        if (viewHolder instanceof SectionDividerViewHolder)
        {
            bindSectionDivider((SectionDividerViewHolder) viewHolder);
        }
    }

    /**
     * View type 2 is the divider, every other type an app row; each view is measured unconstrained
     * once on creation to record its height in basePadding or itemHeight.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        if (viewType == 2)
        {
            View view = inflater.inflate(R.layout.sm_other_section_divider, parent, false);
            RecyclerView.ViewHolder viewHolder = new SectionDividerViewHolder(view);
            viewHolder.itemView.measure(0, 0);
            basePadding = viewHolder.itemView.getMeasuredHeight();
            return viewHolder;
        }
        View view = inflater.inflate(R.layout.ram_list_item, parent, false);
        RecyclerView.ViewHolder viewHolder = new AppViewHolder(view);
        viewHolder.itemView.measure(0, 0);

        itemHeight = viewHolder.itemView.getMeasuredHeight();
        return viewHolder;
    }

    /**
     * Regroups appItems into shown and overflow rows and refreshes the whole list.
     */
    void rebuildItems()
    {
        // Computed before the lists are cleared, because clearing pendingItems would make
        // isExpanded false and lose the open state.
        boolean toppedItem2 = isExpanded() && appItems.size() > 3;

        pendingItems.clear();
        items.clear();
        if (appItems == null || appItems.isEmpty())
        {
            notifyDataSetChanged();
            onItemsRebuilt();
            return;
        }
        // When rebuilding a list that was open, animation is switched off.
        if (toppedItem2)
        {
            animateEnabled = false;
        }
        // Position 3 holds a placeholder item for the expand/collapse divider
        for (AppData appData : appItems)
        {
            // When the list was open, every app stays in pendingItems and those after the third
            // are also copied into items so a later close can remove them; with five apps a to e
            // this gives pendingItems a, b, c, placeholder, d, e and items d, e.
            if (toppedItem2)
            {
                pendingItems.add(appData);
                if (pendingItems.size() == 3)
                {
                    pendingItems.add(3, createMoreItem());
                }
                if (pendingItems.size() > 4)
                {
                    items.add(appData);
                }
            }
            else if (pendingItems.size() < 3)
            {
                pendingItems.add(appData);
            }
            else
            {
                // In the closed case the placeholder is inserted only once a fourth app arrives,
                // so three or fewer apps produce no divider at all.
                if (pendingItems.size() == 3)
                {
                    pendingItems.add(3, createMoreItem());
                }
                items.add(appData);
            }
        }
        notifyDataSetChanged();
        onItemsRebuilt();
    }

    /**
     * Replaces the filtered app list and the selected set without notifying; rebuildItems
     * refreshes the rows.
     */
    public void updateData(final List<AppData> newItems, final Set<PkgUid> selectedUids, int type)
    {
        this.selectedUids = selectedUids;
        appItems.clear();
        filterItems(newItems, type);
    }

    /**
     * Counts the placeholder row: with more than three apps the list shows 4 rows closed or every
     * app plus one open, so 6 apps give 4 or 7; three or fewer apps show exactly that many rows
     * with no divider.
     */
    @Override
    public int getItemCount()
    {
        if (appItems == null)
        {
            return 0;
        }
        if (appItems.size() > 3)
        {
            return isExpanded() ? appItems.size() + 1 : 4;
        }
        return appItems.size();
    }

    /**
     * Open means pendingItems holds more than the three apps and the placeholder.
     */
    private boolean isExpanded()
    {
        return pendingItems.size() > 4;
    }

    /**
     * The placeholder is an empty AppData that only reserves index 3 in pendingItems; the divider
     * view type renders that position.
     */
    private AppData createMoreItem()
    {
        return new AppData();
    }

    public int getAppCount()
    {
        return appItems.size();
    }

    public void setSelectedUids(final Set<PkgUid> uids)
    {
        selectedUids = uids;
    }

    /**
     * Types follow position alone: rows 0 to 2 are apps (1), row 3 is the divider (2), later rows
     * are apps (3); with three or fewer apps position 3 never occurs.
     */
    @Override
    public int getItemViewType(int position)
    {
        if (position < 3)
        {
            return 1;
        }
        else if (position == 3)
        {
            return 2;
        }
        else
        {
            return 3;
        }
    }
}
