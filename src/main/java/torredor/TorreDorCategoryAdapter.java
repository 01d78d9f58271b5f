/*
 * Shows a flat RecyclerView list that mixes group headers (RiskListItem) with their entries
 * (RiskAppItem), and keeps a running count of checked entries and a sum of their updatedAt values.
 * A header checkbox sets every entry of its group through selectGroupChildren. A tap on an entry
 * row toggles that one entry through setItemChecked, which then recomputes its group's flag.
 * selectAll and setData rebuild both totals from scratch. Already-bound holders are patched in
 * place through findViewHolderForAdapterPosition, while selectAll and setData rebind everything,
 * and every path except setData reports the totals through ItemSelectionListener.onItemSelected2.
 */
package torredor;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.cleanup.ScreenshotCleaner;
import app.context.AppContextHolder;
import app.databinding.ScreenshotHeaderItemBinding;
import app.databinding.ScreenshotItemBinding;
import app.media.PhotoLoader;

import com.samsung.android.sm.common.view.RoundedCornerRecyclerView;
import com.samsung.android.sm.storage.torredor.ui.GalleryActivity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import riskmodel.GalleryLaunchArgs;
import riskmodel.RiskAppItem;
import riskmodel.RiskItem;
import riskmodel.RiskListItem;

public class TorreDorCategoryAdapter extends RecyclerView.Adapter {

    /**
     * View-type constants, also used as view types by TorreDorGroupItemAdapter.
     */
    public static final int TYPE_HEAD = 1;
    public static final int TYPE_ITEM = 2;

    private Context context;
    /**
     * Display-order list. selectGroupChildren treats the rows after a header's position as that
     * header's children, so each group's entries must follow its header directly.
     */
    private CopyOnWriteArrayList items;
    /**
     * Number of checked RiskAppItems and the sum of their updatedAt values. Every selection path
     * keeps these in step, and selectAll and setData recount them.
     */
    private int selectedCount;
    private long selectedSize;
    private ItemSelectionListener listener;

    private RoundedCornerRecyclerView recyclerView;
    /**
     * Set by setData. When it equals 10, setItemChecked and openGallery read the group position
     * from the restrict fields instead of showCount or openCount.
     */
    private int category;


    /**
     * 生成器
     */
    public TorreDorCategoryAdapter(Context context, RoundedCornerRecyclerView recyclerView) {
        this.context = context;
        items = new CopyOnWriteArrayList();
        selectedCount = 0;
        selectedSize = 0;

        // The view is kept so that selection changes can update holders that are already bound
        // without a full rebind.
        this.recyclerView = recyclerView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // getItemViewType returns TYPE_HEAD for RiskListItem rows, and every other row gets an
        // entry holder.
        if (viewType == TYPE_HEAD) {
            ScreenshotHeaderItemBinding headerView = ScreenshotHeaderItemBinding.inflate(LayoutInflater.from(context), parent, false);
            holder = new CategoryGroupHolder(headerView);

        } else {
            ScreenshotItemBinding itemView = ScreenshotItemBinding.inflate(LayoutInflater.from(context), parent, false);
            holder = new CategoryItemHolder(itemView);
        }

        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Headers and entries are then told apart by holder type, which follows getItemViewType
        // for the same position.
        RiskItem riskItem = (RiskItem) items.get(position);

        if (holder instanceof CategoryGroupHolder) {
            RiskListItem group = (RiskListItem) riskItem;
            CategoryGroupHolder header = (CategoryGroupHolder) holder;
            // The listener is replaced on each bind, so the captured group and position are those
            // of this holder's latest bind.
            header.binding.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The group flag is flipped first, because selectGroupChildren reads it to
                    // decide whether to check or uncheck the children.
                    group.flagged = !group.flagged;
                    selectGroupChildren(group, position);
                    header.binding.checkBox.setChecked(group.flagged);
                }
            });
            header.binding.checkBox.setChecked(group.flagged);
            header.binding.dateView.setText(group.packageName);

        } else if (holder instanceof CategoryItemHolder) {
            CategoryItemHolder vh = (CategoryItemHolder) holder;
            RiskAppItem riskAppItem = (RiskAppItem) riskItem;
            PhotoLoader.displayImage(context, riskAppItem.packageName2, vh.binding.thumbnail);

            bindItemClicks(riskAppItem, vh);


            vh.binding.checkbox.setVisibility(View.VISIBLE);

            // The checkbox is taken from showFlag on every bind, so a recycled holder shows the
            // model state rather than its previous row's state.
            vh.binding.checkbox.setChecked(((RiskAppItem) riskItem).showFlag);


        }
    }


    @Override
    public int getItemViewType(int position) {
        // Header versus entry is decided by the runtime class of the row object.
        if (items.get(position) instanceof RiskListItem)
            return TYPE_HEAD;
        else
            return TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    public int getSelectedCount() {
        return selectedCount;
    }

    public long getSelectedSize() {
        return selectedSize;
    }

    /**
     * Brings every child's showFlag in line with group.flagged, and moves the totals only for
     * children whose flag actually changes. Example: checking a group of 3 with one child already
     * checked adds 2 to selectedCount and the two other children's updatedAt to selectedSize.
     */
    private void selectGroupChildren(RiskListItem group, int position) {




        // Child i is addressed at adapter position position + 1 + i, since the children sit right
        // after their header.
        int level = position + 1;
        int count = group.items.size();
        boolean isChecked = group.flagged;
        for (int i = 0; i < count; i++) {
            RiskAppItem risk = (RiskAppItem) group.items.get(i);
            if (isChecked) {//체크 확인
                if (!risk.showFlag) {//체크 확인
                    risk.showFlag = true;
                    selectedCount++;
                    selectedSize += risk.updatedAt;
                }
            } else if (risk.showFlag) {
                selectedCount--;
                selectedSize -= risk.updatedAt;
                risk.showFlag = false;
            }
        }

        // Only holders that are currently laid out are found. Off-screen children pick up showFlag
        // when they are next bound.
        for (int i = 0; i < count; i++) {
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(level + i);
            if (holder instanceof CategoryItemHolder) {
                ((CategoryItemHolder) holder).binding.checkbox.setChecked(isChecked);
            }
        }

        if (this.listener != null)
            this.listener.onItemSelected2(selectedCount, selectedSize);

    }

    /**
     * Sets one entry's flag and moves the totals by that one entry without looking at its previous
     * state, so callers pass the opposite of the current flag, as bindItemClicks does. It then
     * marks the owning group checked only if all of its entries are checked.
     */
    private void setItemChecked(RiskAppItem risk, boolean isChecked) {
        int groupPosition = -1;
        risk.showFlag = isChecked;
        if (isChecked) {

            selectedCount++;
            selectedSize += risk.updatedAt;
        } else {

            selectedCount--;
            selectedSize -= risk.updatedAt;
        }

        //카테고리 10이면 show count데이터를 restrict단계로 스위칭.
        groupPosition = ((category == 10) ? risk.restrictLevel : risk.showCount);
        // The chosen field is used directly as the header's adapter position. If that row is not a
        // RiskListItem, no group flag is touched.
        RiskItem riskItem = (RiskItem) items.get(groupPosition);
        if (riskItem instanceof RiskListItem) {
            RiskListItem groupItem = (RiskListItem) riskItem;
            boolean allSelected = true;
            // The loop stops at the first unchecked entry. A group with no entries counts as all
            // selected.
            for (RiskAppItem item : (List<RiskAppItem>) groupItem.items) {
                if (!item.showFlag) {
                    allSelected = false;

                    break;
                }
            }
            groupItem.flagged = allSelected;

            // The header checkbox is patched only if that header is currently laid out.
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(groupPosition);
            if (holder instanceof CategoryGroupHolder) {//holder가 체크 박스면 업데이트 하시오.
                ((CategoryGroupHolder) holder).binding.checkBox.setChecked(allSelected);
            }
        }
    }

    /**
     * Sets every entry and header to isChecked and recounts the totals along the way, so
     * unchecking leaves both totals at zero. notifyDataSetChanged then rebinds all visible rows
     * from the new flags.
     */
    public void selectAll(boolean isChecked) {
        selectedCount = 0;
        selectedSize = 0;

        for (Object entry : items) {

            if (entry instanceof RiskAppItem) {

                RiskAppItem risk = (RiskAppItem) entry;

                risk.showFlag = isChecked;
                if (isChecked) {

                    selectedCount++;
                    selectedSize += risk.updatedAt;
                }
            } else if (entry instanceof RiskListItem) {
                RiskListItem groupItem = (RiskListItem) entry;
                groupItem.flagged = isChecked;
            }


        }
        if (this.listener != null)
            this.listener.onItemSelected2(selectedCount, selectedSize);

        notifyDataSetChanged();
    }

    public void setListener(ItemSelectionListener listener) {
        this.listener = listener;
    }


    public static final class CategoryGroupHolder extends RecyclerView.ViewHolder {
        ScreenshotHeaderItemBinding binding;

        CategoryGroupHolder(ScreenshotHeaderItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public static final class CategoryItemHolder extends RecyclerView.ViewHolder {
        ScreenshotItemBinding binding;

        CategoryItemHolder(ScreenshotItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }


    /**
     * Attaches two click handlers to an entry row. Tapping the row toggles its selection and
     * reports the totals, and tapping the full-image button opens the gallery at that entry.
     */
    public void bindItemClicks(RiskAppItem riskAppItem, CategoryItemHolder holder) {
        //click item event
        holder.binding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new state inverts the model flag rather than the checkbox, so the toggle
                // follows showFlag.
                boolean selected = (!riskAppItem.showFlag);
                holder.binding.checkbox.setChecked(selected);//click-> reverse

                // This also updates the group header before the listener below sees the new
                // totals.
                setItemChecked(riskAppItem, selected);

                //카테고리 완료 관련해서 리스너 이벤트 발생
                if (listener != null)
                    listener.onItemSelected2(getSelectedCount(), getSelectedSize());

            }
        });

        //click photo event
        holder.binding.fullImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGallery(riskAppItem);

            }
        });
    }


    /**
     * Builds GalleryLaunchArgs from a group index (restrictCount when category is 10, else
     * openCount) and the entry's index within that group, obtained from ScreenshotCleaner. It then
     * starts GalleryActivity with the args under the extra key photo_clean_intent_extra_data.
     */
    private void openGallery(RiskAppItem item) {
        int groupPosition;
        Log.i(TorreDorCategoryAdapter.class.getSimpleName(), "mCurrentCategory " + category);
        groupPosition = (category == 10) ? item.restrictCount : item.openCount;

        GalleryLaunchArgs args = new GalleryLaunchArgs(true, groupPosition, ScreenshotCleaner.getInstance(AppContextHolder.getAppContext()).indexOfEntry(category, item, groupPosition), category);
        Intent intent = new Intent();
        intent.setClass(context, GalleryActivity.class);
        intent.putExtra("photo_clean_intent_extra_data", args);
        // SINGLE_TOP together with CLEAR_TOP reuses a GalleryActivity already in the task instead
        // of stacking a second one.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);

    }


    /**
     * Adopts the given list object itself and recounts the totals from the showFlag values already
     * set on its entries, so preselected entries stay counted. The listener is not called, so
     * callers read getSelectedCount and getSelectedSize themselves.
     */
    public void setData(int category, CopyOnWriteArrayList datas) {
        this.category = category;
        items = datas;
        selectedSize = 0;
        selectedCount = 0;

        for (Object entry : items) {
            if (entry instanceof RiskAppItem) {
                RiskAppItem item = (RiskAppItem) entry;
                if (item.showFlag) {
                    selectedCount++;
                    selectedSize += item.updatedAt;
                }

            }
        }

        notifyDataSetChanged();

    }

}
