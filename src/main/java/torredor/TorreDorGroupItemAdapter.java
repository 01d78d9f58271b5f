/*
 * Lays out groups of similar photos (PhotoSimilarGroupInfo) as one flat RecyclerView list of date
 * headers and photo cells, and tracks how many photos are selected and their total file size.
 * setData flattens the groups into position maps and counts the selections already present; with
 * its selectedAll argument true it adds no header rows. Header taps go through setGroupSelected,
 * cell taps through onItemSelectionChanged, and selectAllItems and resetSelection through
 * updateSelection. Counters keep the best photos of more-shooting groups apart from all other
 * photos, and visible checkboxes are repainted in place by refreshCheckBoxes or refreshHolder
 * instead of by notify calls.
 */
package torredor;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.media.PhotoLoader;

import com.qihoo.cleandroid.sdk.i.IPhotoSimilar;
import com.qihoo.cleandroid.sdk.pritania.entry.PhotoSimilarGroupInfo;
import com.qihoo.cleandroid.sdk.pritania.entry.PhotoSimilarItemInfo;
import com.samsung.android.sm.storage.torredor.ui.GalleryActivity;
import com.samsung.android.sm.storage.torredor.ui.TorreDorDetailActivity;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import riskmodel.GalleryLaunchArgs;

public class TorreDorGroupItemAdapter extends RecyclerView.Adapter {

    private static final String TAG = "DC.TorreDorGroupItemAdapter";
    private Context context;
    /**
     * Source groups in display order once setData has dropped the empty ones. openGallery's group
     * index and the fallback search in onItemSelectionChanged both rely on this order.
     */
    private final List<PhotoSimilarGroupInfo> groups = new CopyOnWriteArrayList<>();
    /**
     * Maps each header's adapter position to its group. It stays empty when setData ran with
     * selectedAll true.
     */
    public HashMap<Integer, PhotoSimilarGroupInfo> groupsByPosition = new HashMap<>();
    private RecyclerView recyclerView;
    /**
     * Positions that getItemViewType reports as headers.
     */
    private HashSet<Integer> headerPositions = new HashSet<>();


    /**
     * Maps each photo cell's adapter position to its item. Within a group, cell positions follow
     * the header's position.
     */
    public HashMap<Integer, PhotoSimilarItemInfo> itemsByPosition = new HashMap<>();
    /**
     * Maps a group id to its header position, so that onItemSelectionChanged can find the header
     * to repaint.
     */
    public HashMap<Integer, Integer> positionByGroupId = new HashMap<>();

    private CheckChangeListener selectionListener;
    /**
     * Selected photos are split into two counters. selectedItemCount holds everything except the
     * best photos of more-shooting groups, and selectedBestItemCount holds those best photos.
     * getSelectedCount adds the two.
     */
    private int selectedItemCount;
    /**
     * Number of photos across all groups, headers excluded. isAllSelected compares the selected
     * total against it.
     */
    public int totalSubItemCount;
    public int groupCount;
    /**
     * Number of rows the RecyclerView sees: the photos plus one header per group, or the photos
     * alone when setData ran with selectedAll true.
     */
    public int itemCount;
    private long selectedSize;
    /**
     * Number of best photos in more-shooting groups, as counted by setData.
     */
    public int bestItemCount;
    private int selectedBestItemCount;
    public TorreDorGroupItemAdapter(RecyclerView recyclerView, Context context) {
        this.context = context;

        this.recyclerView = recyclerView;

        // The counters start at zero, and setData resets them again before filling.
        selectedItemCount = 0;
        bestItemCount = 0;
        selectedBestItemCount = 0;
        selectedSize = 0;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Uses the view-type constants of TorreDorCategoryAdapter.
        if (viewType == TorreDorCategoryAdapter.TYPE_HEAD) {
            View header = LayoutInflater.from(context).inflate(R.layout.photo_clean_group_header, parent, false);
            holder = new GroupViewHolder(header);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.photo_clean_grid_item, parent, false);
            holder = new ItemViewHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Log.i(TAG, "onBindViewHolder " + position);
        if (holder instanceof GroupViewHolder) {
            // Header rows are looked up by position, which expects setData to have stored a group
            // at every header position.
            PhotoSimilarGroupInfo photoSimilarGroupInfo = groupsByPosition.get(position);
            GroupViewHolder groupViewHolder = (GroupViewHolder) holder;
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
            // time is multiplied by 1000, so it is read as seconds and turned into the
            // milliseconds that SimpleDateFormat formats.
            groupViewHolder.dateText.setText(simpleDateFormat.format(photoSimilarGroupInfo.time * 1000L));
            groupViewHolder.checkBox.setChecked(photoSimilarGroupInfo.isSelectAll);

            groupViewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The new state inverts the model's isSelectAll. The model is written before
                    // setGroupSelected, so its refreshCheckBoxes paints the new header state.
                    boolean selected = !photoSimilarGroupInfo.isSelectAll;
                    groupViewHolder.checkBox.setChecked(selected);
                    photoSimilarGroupInfo.isSelectAll = selected;
                    setGroupSelected(selected, photoSimilarGroupInfo);
                }
            });
        } else if (holder instanceof ItemViewHolder) {
            ItemViewHolder viewHolder = (ItemViewHolder) holder;
            PhotoSimilarItemInfo photoSimilarItemInfo = itemsByPosition.get(position);

            Log.i(TAG, "onBindViewHolder " + position + " selecteted " + photoSimilarItemInfo.isSelected);
            viewHolder.checkBox.setChecked(photoSimilarItemInfo.isSelected);
            viewHolder.fullImageButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    openGallery(photoSimilarItemInfo);
                }
            });
            // The best badge shows only for a best photo in a more-shooting group.
            viewHolder.bestBadge.setVisibility(IPhotoSimilar.EnumPhotoSimilarType.MORE_SHOOTING == photoSimilarItemInfo.similarType && photoSimilarItemInfo.isBest ? View.VISIBLE : View.GONE);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The flag is flipped before onItemSelectionChanged, which reads the new value
                    // to decide which way each counter moves.
                    photoSimilarItemInfo.isSelected = !photoSimilarItemInfo.isSelected;
                    viewHolder.checkBox.setChecked(photoSimilarItemInfo.isSelected );
                    onItemSelectionChanged(photoSimilarItemInfo);
                }
            });

            PhotoLoader.displayImage(context, photoSimilarItemInfo.imagePath, ((ItemViewHolder) holder).thumbnail);

        }

    }

    @Override
    public int getItemViewType(int position) {
        // Header rows are known only by membership in headerPositions, which setData fills.
        if (headerPositions.contains(position))
            return TorreDorCategoryAdapter.TYPE_HEAD;
        else
            return TorreDorCategoryAdapter.TYPE_ITEM;

    }

    @Override
    public int getItemCount() {
        // Returns the row count computed by setData, not the size of a map.
        return itemCount;
    }

    /**
     * Clears every selection and counter, but repaints nothing and does not call the listener.
     */
    public void resetSelection() {
        updateSelection(false);
    }

    public int getSelectedCount() {
        return selectedItemCount + selectedBestItemCount;
    }

    public long getSelectedSize() {
        return selectedSize;
    }


    @Override
    public long getItemId(int position) {
        // Photo cells get the hash of their image path as id, and header rows fall back to their
        // position. RecyclerView uses these ids only when stable ids are turned on.
        if( itemsByPosition.get(position) !=null)
            return itemsByPosition.get(position).imagePath.hashCode();
        else
            return position;
    }

    /**
     * True when every photo, best ones included, is selected. Example: 5 photos with 2 normal and
     * 3 best selected gives 2 + 3 == 5.
     */
    public boolean isAllSelected() {
        return (selectedItemCount + selectedBestItemCount) == totalSubItemCount;
    }

    /**
     * Answers whether everything that select-all picks is selected: the non-best photos, or all
     * photos when every one is a best photo. Example: 10 photos with 2 best is true once
     * selectedItemCount reaches 8, whatever the best count.
     */
    public boolean isAllSelectable() {
        if (totalSubItemCount == bestItemCount) {
            return (selectedBestItemCount == totalSubItemCount);
        }

        return (selectedItemCount == totalSubItemCount - bestItemCount);
    }

    /**
     * Finds the tapped photo's group index in groups by id and its index within that group by
     * identity. It then launches GalleryActivity for a result from the hosting
     * TorreDorDetailActivity.
     */
    private void openGallery(PhotoSimilarItemInfo photoSimilarItemInfo) {
        try {
            int selectedGroup = 0;
            int groupId = photoSimilarItemInfo.idGroup;
            // With no matching id the index ends at groups.size(), so groups.get throws and the
            // outer catch prints the stack trace without launching anything.
            while (selectedGroup < groups.size()) {
                if (groups.get(selectedGroup).idGroup == groupId)
                    break;

                selectedGroup++;
            }
            PhotoSimilarGroupInfo photoSimilarGroupInfo = groups.get(selectedGroup);
            int selectedItem = 0;
            // The match is by reference, so the item must be the very object held in mItemList.
            while (selectedItem < photoSimilarGroupInfo.mItemList.size()) {
                if (photoSimilarItemInfo == photoSimilarGroupInfo.mItemList.get(selectedItem))
                    break;

                selectedItem++;
            }
            Log.i(TAG, "selectedItem " + selectedItem);
            // The group type's flag goes into the slot where TorreDorCategoryAdapter passes its
            // category.
            GalleryLaunchArgs args = new GalleryLaunchArgs(true, selectedGroup, selectedItem, photoSimilarGroupInfo.similarType.getFlag());
            Intent intent = new Intent();
            intent.setClass(context, GalleryActivity.class);
            intent.putExtra("photo_clean_intent_extra_data", args);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            try {
                // Launches only from TorreDorDetailActivity, with request code 1. Any other
                // context does nothing.
                if (context instanceof TorreDorDetailActivity)
                    ((TorreDorDetailActivity) context).startActivityForResult(intent, 1);
            } catch (ActivityNotFoundException e) {
                SemLog.d(TAG, "activity not found");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Applies a header toggle to every photo of the group and moves the counters photo by photo.
     * When selecting, photos that are already selected are skipped, and best photos of
     * more-shooting groups stay as they are. When deselecting, every photo is cleared. The visible
     * checkboxes are then repainted, and the listener gets the total and isAllSelectable.
     */
    private void setGroupSelected(boolean selected, PhotoSimilarGroupInfo groupInfo) {

        boolean isMoreShoot;

        isMoreShoot = (IPhotoSimilar.EnumPhotoSimilarType.MORE_SHOOTING == groupInfo.similarType);
        for (PhotoSimilarItemInfo similarItemInfo : groupInfo.mItemList) {
            // Skipping photos that are already selected keeps them from being counted a second
            // time.
            if ((similarItemInfo.isSelected) && (selected)) {
                continue;
            }
            if (isMoreShoot) {
                if (similarItemInfo.isBest) {

                    // Here best photos are only ever cleared, never set, and the best counter and
                    // the size drop only if the photo was selected.
                    if (!selected) {
                        if (similarItemInfo.isSelected) {
                            similarItemInfo.isSelected = false;
                            selectedBestItemCount--;
                            selectedSize -= similarItemInfo.fileSize;
                        }
                    }
                } else {
                    similarItemInfo.isSelected = selected;
                }
                // For best photos both of these lines add zero, since their change was booked
                // above. For the other photos the sign follows the new flag.
                selectedItemCount += (similarItemInfo.isSelected ? (similarItemInfo.isBest ? 0 : 1) : (similarItemInfo.isBest ? 0 : -1));
                selectedSize += (similarItemInfo.isSelected ? (similarItemInfo.isBest ? 0 : similarItemInfo.fileSize) : (similarItemInfo.isBest ? 0 : -similarItemInfo.fileSize));
            } else {
                // Outside more-shooting groups every photo takes the new state, and the counter
                // and size move by one photo and its fileSize in that direction.
                similarItemInfo.isSelected = selected;
                selectedItemCount += (selected ? 1 : -1);
                selectedSize += (selected ? similarItemInfo.fileSize : -similarItemInfo.fileSize);
            }


        }


        refreshCheckBoxes();
        if (selectionListener != null)
            selectionListener.onCheckedChange((selectedItemCount + selectedBestItemCount), isAllSelectable());

    }

    /**
     * Called after an item's flag has flipped. It adjusts the adapter counters by that one item
     * and recomputes its group's isSelectAll. Without a header position, as in the layout with no
     * headers, it looks the group up in groups by its id.
     */
    private void onItemSelectionChanged(PhotoSimilarItemInfo itemInfo) {
        int groupId = itemInfo.idGroup;
        PhotoSimilarGroupInfo groupInfo = null;
        int groupPosition = -1;

        // positionByGroupId is empty when setData ran with selectedAll true. In that case groups
        // is searched by id instead, and no header gets repainted.
        if (positionByGroupId.get(groupId) != null) {
            groupPosition = positionByGroupId.get(groupId);
            groupInfo = groupsByPosition.get(groupPosition);

        } else {
            for (PhotoSimilarGroupInfo info : groups) {
                if (info.idGroup == groupId) {
                    groupInfo = info;
                    break;
                }
            }
        }
        // An id found nowhere leaves every counter untouched.
        if (groupInfo == null)
            return;

        boolean isMoreShoot = (IPhotoSimilar.EnumPhotoSimilarType.MORE_SHOOTING == groupInfo.similarType);
        // These tallies cover the whole group after the flip and feed only the isSelectAll result
        // below. The adapter counters move by the single item.
        int bestCount = 0;
        int selectedBestCount = 0;
        int selectedNormalItemCount = 0;
        for (PhotoSimilarItemInfo similarItemInfo : groupInfo.mItemList) {
            if (isMoreShoot && similarItemInfo.isBest)
                bestCount++;

            if (similarItemInfo.isSelected) {
                if (isMoreShoot && similarItemInfo.isBest) {
                    selectedBestCount++;
                } else {
                    selectedNormalItemCount++;
                }
            }
        }

        // A best photo of a more-shooting group moves selectedBestItemCount, and any other photo
        // moves selectedItemCount. The size moves in both cases.
        selectedBestItemCount += (isMoreShoot && itemInfo.isBest) ? (itemInfo.isSelected ? 1 : -1) : 0;
        selectedItemCount += (itemInfo.isSelected ? (isMoreShoot && itemInfo.isBest ? 0 : 1) : (isMoreShoot && itemInfo.isBest ? 0 : -1));
        selectedSize += (itemInfo.isSelected ? itemInfo.fileSize : -itemInfo.fileSize);

        // The group counts as all selected when every non-best photo is selected, or, if every
        // photo is best, when all are. Example: 4 photos with 1 best and 3 normal selected gives 3
        // == 4 - 1, so true.
        groupInfo.isSelectAll = (groupInfo.mItemList.size() == bestCount) ? (selectedBestCount == groupInfo.mItemList.size()) : (selectedNormalItemCount == (groupInfo.mItemList.size() - bestCount));
        if (groupPosition >= 0) {
            // The cast expects header positions to hold GroupViewHolders. The result is null when
            // the header is off screen.
            GroupViewHolder vh = (GroupViewHolder) recyclerView.findViewHolderForAdapterPosition(groupPosition);
            if (vh != null) {
                vh.checkBox.setChecked(groupInfo.isSelectAll);
            }
        }
        if (selectionListener != null)
            selectionListener.onCheckedChange((selectedItemCount + selectedBestItemCount), isAllSelectable());

    }

    /**
     * Unlike the other paths, the listener here gets selectedAll itself as the all-selected flag
     * rather than isAllSelectable.
     */
    public void selectAllItems(boolean selectedAll) {
        Log.i(TAG, "performanceSelectedAll selectedAll " + selectedAll);
        updateSelection(selectedAll);
        Log.i(TAG, "mTotalSubItem " + totalSubItemCount + " mTotalBestItemCount " + bestItemCount + " mSelectedBestItemCount " + selectedBestItemCount);

        refreshCheckBoxes();
        if (selectionListener != null) {
            selectionListener.onCheckedChange((selectedItemCount + selectedBestItemCount), selectedAll);
        }

    }

    /**
     * Sets every group's isSelectAll and every photo's flag. Deselecting first zeroes all counters
     * and then clears every photo. Selecting keeps the counters, skips photos already selected,
     * and leaves best photos of more-shooting groups unselected, so counts rise only by newly
     * picked photos. This method only ever zeroes selectedBestItemCount and never raises it.
     */
    private void updateSelection(boolean selectedAll) {

        boolean isMoreShoot;

        if (!selectedAll) {
            selectedBestItemCount = 0;
            selectedItemCount = 0;
            selectedSize = 0;
        }

        for (PhotoSimilarGroupInfo groupInfo : groups) {
            isMoreShoot = (IPhotoSimilar.EnumPhotoSimilarType.MORE_SHOOTING == groupInfo.similarType);
            groupInfo.isSelectAll = selectedAll;
            // a more-shooting group holding only its best photo is never selected as a whole
            if ((groupInfo.mItemList.size() == 1) && (groupInfo.mItemList.get(0).isBest) && isMoreShoot)
            {
                groupInfo.isSelectAll = false;
            }
            for (int i = 0; i < groupInfo.mItemList.size(); i++) {
                PhotoSimilarItemInfo photoSimilarItemInfo = groupInfo.mItemList.get(i);
                // This continue keeps an already-selected photo from being counted again.
                if (selectedAll && photoSimilarItemInfo.isSelected)
                    continue;
                else if (!selectedAll) {
                    photoSimilarItemInfo.isSelected = false;
                } else if (isMoreShoot) {
                    if (photoSimilarItemInfo.isBest) {
                        continue;
                    } else {
                        photoSimilarItemInfo.isSelected = true;
                        selectedItemCount++;
                        selectedSize += photoSimilarItemInfo.fileSize;
                    }
                } else {
                    photoSimilarItemInfo.isSelected = true;
                    selectedItemCount++;
                    selectedSize += photoSimilarItemInfo.fileSize;
                }

            }
        }
    }

    /**
     * Rebuilds all position maps and counters from datas, after first removing empty groups from
     * datas itself, a change the caller also sees. With selectedAll true no header rows are made.
     * Otherwise each group takes one header position followed by its photos. Example: groups of 2
     * and 3 photos put headers at 0 and 3 and photos at 1–2 and 4–6, giving itemCount 7.
     */
    public void setData(List<PhotoSimilarGroupInfo> datas, boolean selectedAll) {
        Log.i(TAG, "setData");
        totalSubItemCount = 0;
        groupCount = 0;
        itemCount = 0;
        headerPositions.clear();
        positionByGroupId.clear();
        groupsByPosition.clear();
        itemsByPosition.clear();

        selectedItemCount = 0;
        bestItemCount = 0;
        selectedBestItemCount = 0;
        selectedSize = 0;

        // With null or empty input the counts stay zero and groups is emptied.
        if (datas != null && datas.size() > 0) {
            // Walking backwards keeps the indices of groups not yet visited valid while removing.
            for (int i = (datas.size() - 1); i >= 0; i--) {
                PhotoSimilarGroupInfo info = datas.get(i);
                if (info.mItemList.size() == 0) {
                    datas.remove(info);
                }
            }

            Log.i(TAG, "group size " + datas.size());

            int itemIndex = 0;

            for (int i = 0; i < datas.size(); i++) {
                PhotoSimilarGroupInfo groupInfo = datas.get(i);
                if (!selectedAll) {
                    headerPositions.add(itemIndex);
                    positionByGroupId.put(groupInfo.idGroup, itemIndex);
                    groupsByPosition.put(itemIndex++, groupInfo);
                }
                totalSubItemCount += groupInfo.mItemList.size();
                Log.i(TAG, "groupId " + groupInfo.idGroup + " size " + groupInfo.mItemList.size());

                boolean isMoreShoot = (IPhotoSimilar.EnumPhotoSimilarType.MORE_SHOOTING == groupInfo.similarType);
                for (int j = 0; j < groupInfo.mItemList.size(); j++) {
                    PhotoSimilarItemInfo similarItemInfo = groupInfo.mItemList.get(j);
                    // Existing flags are counted, not changed. Best photos in more-shooting groups
                    // go to the separate best counters.
                    if (!isMoreShoot) {
                        if (similarItemInfo.isSelected) {
                            selectedItemCount++;
                            selectedSize += similarItemInfo.fileSize;
                        }
                    } else {
                        if (similarItemInfo.isBest) {
                            bestItemCount++;
                            if (similarItemInfo.isSelected) {
                                selectedBestItemCount++;
                                selectedSize += similarItemInfo.fileSize;
                            }
                        } else if (similarItemInfo.isSelected) {
                            selectedItemCount++;
                            selectedSize += similarItemInfo.fileSize;
                        }

                    }
                    itemsByPosition.put(itemIndex++, similarItemInfo);
                }
            }

            groupCount = (datas.size());
            // Example: with 5 photos in 2 groups this gives 5 when selectedAll is true, else 7.
            itemCount = (selectedAll) ? totalSubItemCount : (totalSubItemCount + groupCount);

            // groups takes its own copy of the list's contents, so later additions or removals in
            // the caller's list do not reach it.
            groups.clear();
            groups.addAll(datas);
        } else {
            groups.clear();
        }
        notifyDataSetChanged();
    }

    public void setSelectionListener(CheckChangeListener listener) {
        selectionListener = listener;
    }

    public static class GroupViewHolder extends RecyclerView.ViewHolder {

        public CheckBox checkBox;
        public TextView dateText;
        public GroupViewHolder(View itemView) {
            super(itemView);
            // Both holders find their checkbox by androidx.appcompat.R.id.checkbox, the same id
            // that refreshCheckBoxes looks up.
            checkBox = (CheckBox) itemView.findViewById(androidx.appcompat.R.id.checkbox);
            dateText = (TextView) itemView.findViewById(R.id.date);
        }
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        public ImageView thumbnail;
        public CheckBox checkBox;
        public ImageView fullImageButton;
        public ImageView bestBadge;
        /**
         * This public field shadows the ViewHolder field of the same name, and both hold the same
         * view.
         */
        public View itemView;
        public ItemViewHolder(View itemView) {
            super(itemView);

            this.itemView = itemView;
            thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
            checkBox = (CheckBox) itemView.findViewById(androidx.appcompat.R.id.checkbox);

            fullImageButton = itemView.findViewById(R.id.btnFullImage);
            bestBadge = (ImageView) itemView.findViewById(R.id.bestImage);
        }
    }

    /**
     * Repaints one row's checkbox from the model, and does nothing when that position is not laid
     * out. Headers are checked first because their positions are absent from itemsByPosition.
     */
    public void refreshHolder(int position) {
        RecyclerView view = recyclerView;
        RecyclerView.ViewHolder holder = view.findViewHolderForAdapterPosition(position);
        if (holder == null)
            return;

        PhotoSimilarGroupInfo photoSimilarGroupInfo = groupsByPosition.get(position);
        if (photoSimilarGroupInfo != null && holder instanceof GroupViewHolder) {
            GroupViewHolder vh = (GroupViewHolder) holder;
            vh.checkBox.setChecked(photoSimilarGroupInfo.isSelectAll);
            return;
        }

        PhotoSimilarItemInfo photoSimilarItemInfo = itemsByPosition.get(position);
        if (photoSimilarItemInfo != null) {
            if (holder instanceof ItemViewHolder) {
                ItemViewHolder vh = (ItemViewHolder) holder;
                vh.checkBox.setChecked(photoSimilarItemInfo.isSelected);
            }
        }

    }

    /**
     * Walks only the child views currently attached, maps each back to its adapter position, and
     * sets its checkbox from groupsByPosition or itemsByPosition. Rows that are off screen get the
     * model state when they are next bound.
     */
    private void refreshCheckBoxes() {
        Log.i(TAG, "getChildCount " + recyclerView.getChildCount());
        for (int i = 0; i < recyclerView.getChildCount(); i++) {

            View view = recyclerView.getChildAt(i);
            // A view without a valid adapter position yields NO_POSITION, which matches no map
            // key, so that view is skipped.
            int position = recyclerView.getChildAdapterPosition(recyclerView.getChildAt(i));
            PhotoSimilarGroupInfo photoSimilarGroupInfo = groupsByPosition.get(position);
            if (photoSimilarGroupInfo != null) {

                ((CheckBox) view.findViewById(androidx.appcompat.R.id.checkbox)).setChecked(photoSimilarGroupInfo.isSelectAll);
            } else {
                PhotoSimilarItemInfo photoSimilarItemInfo = itemsByPosition.get(position);

                if (photoSimilarItemInfo != null) {

                    ((CheckBox) view.findViewById(androidx.appcompat.R.id.checkbox)).setChecked(photoSimilarItemInfo.isSelected);
                }
            }
        }
    }

}
