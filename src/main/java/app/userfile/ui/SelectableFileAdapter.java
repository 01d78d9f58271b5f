/*
 * Supplies the selection behaviour shared by file list adapters, leaving view creation and the
 * rest of binding to subclasses. Selection lives in two places, each BaseFileItem's own selected
 * flag and the selectedItems map keyed by getKey(): clicks, selectItem and selectAll update both,
 * setItems and rebuildSelection derive the map from the flags, and restoreSelection derives flags
 * from saved keys. Items with a null key can be flagged but never enter the map, so
 * getSelectedCount leaves them out. In smart mode, clicks and long presses go to the
 * SelectionCallback instead of changing selection here.
 */
package app.userfile.ui;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.util.SemLog;

import app.selection.EventLogger;
import app.selection.SelectionListener;

import app.category.item.BaseFileItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class SelectableFileAdapter extends RecyclerView.Adapter implements SelectionListener {
    /**
     * Must be set through setListeners before a long press or a smart-mode click, since both call
     * it.
     */
    public SelectionCallback selectionListener;
    public ActionHandler actionListener;
    public Context context;
    public int startPosition;
    /**
     * Selected items keyed by getKey(); as a ConcurrentHashMap it can be iterated while entries
     * change without throwing.
     */
    public ConcurrentHashMap<String, BaseFileItem> selectedItems;
    public Runnable changeListener;
    public List items = new ArrayList<>();
    /**
     * Position of the row last checked by click, or 0 after selectAll(true); sent to the
     * SelectionCallback in smart mode. startPosition, by contrast, changes only through
     * setStartPosition.
     */
    public int firstSelectedPosition;
    /** Whether rows show their checkboxes; subclasses read it when binding. */
    public boolean selectionEnabled = true;

    public SelectableFileAdapter(Context context) {
        this.context = context;
        this.selectedItems = new ConcurrentHashMap<>();
    }

    @Override
    public long getItemId(int position) {
        return (items != null && items.get(position) != null) ? ((BaseFileItem) items.get(position)).hashCode() : position;
    }

    /**
     * The checkbox is bound before the click listeners; bindCheckBox reads the label and size
     * texts, so a subclass sets those first.
     */
    public void bindView(FileViewHolder holder, BaseFileItem item, int position) {
        bindCheckBox(holder, item, position);
        bindClickListeners(holder, item, position);
    }

    private boolean onItemLongClick(View v) {
        SemLog.d("TAG-SMART: FileRecyclerAdapter", "onLongClick");
        selectionListener.onLongPressStarted();
        return true;
    }

    public void onSelectionStarted() {
    }

    public void onSelectionEnded() {
    }

    public BaseFileItem getItem(int position) {
        return (BaseFileItem) items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Counts the items that are not hidden, the same set selectAll acts on.
     */
    public int countSelectable() {
        int count = items.size();
        for (BaseFileItem fileItem : (List<BaseFileItem>) items) {
            if (fileItem.isHidden()) {
                count--;
            }
        }
        return count;
    }

    public List getItems() {
        return this.items;
    }
    /**
     * Copies the given list into the owned one and rebuilds selectedItems from the items' flags
     * before redrawing.
     */
    public void setItems(List items) {
        this.items.clear();
        this.items.addAll(items);
        rebuildSelection();
        notifyDataSetChanged();
    }

    public void removeItem(BaseFileItem remItem) {
        SemLog.d("TAG-SMART: FileRecyclerAdapter", "removeItem");

        // The selection is cleared, then setItems rebuilds it from the remaining items' flags;
        // equals decides which entry is removed.
        clearSelection();
        if (this.items != null) {
            ArrayList filesCopy = new ArrayList(this.items);
            filesCopy.remove(remItem);
            setItems(filesCopy);
        }
    }

    public void removeSelectedItems() {
        SemLog.d("TAG-SMART: FileRecyclerAdapter", "removeItems");

        clearSelection();
        // Walks backward so removing an item does not shift the ones still to be visited.
        for (int i = items.size() - 1; i >= 0; i--) {
            BaseFileItem fileItem = (BaseFileItem) items.get(i);
            if (fileItem.isSelected()) {
                items.remove(fileItem);
            }
        }
        notifyDataSetChanged();
    }

    public void selectItem(int position, boolean isChecked) {
        SemLog.d("TAG-SMART: FileRecyclerAdapter", "selectItem : " + position + " " + isChecked);
        BaseFileItem item = (BaseFileItem) items.get(position);
        item.setSelected(isChecked);

        // The flag is set even for a null key, but that item stays out of the map and
        // changeListener does not run.
        if (item.getKey() == null) {
            return;
        }
        if (isChecked) {
            selectedItems.putIfAbsent(item.getKey(), item);
        } else {
            selectedItems.remove(item.getKey());
        }

        if (changeListener != null) {
            changeListener.run();
        }
    }

    public void selectAll(boolean isChecked) {
        SemLog.d("TAG-SMART: FileRecyclerAdapter", "selectAllItems");
        // Hidden items are skipped either way; clearing empties the map first, while selecting
        // uses put, so keys already present are just replaced.
        if (!isChecked) {
            selectedItems.clear();
        } else {
            firstSelectedPosition = 0;
        }

        for (BaseFileItem fileItem : (List<BaseFileItem>) items) {
            if (fileItem.isHidden()) continue;
            fileItem.setSelected(isChecked);
            if (isChecked && fileItem.getKey() != null) {
                selectedItems.put(fileItem.getKey(), fileItem);
            }
        }
        if (changeListener != null) {
            changeListener.run();
        }
    }

    public int getSelectedCount() {
        return selectedItems.size();
    }

    public long getSelectedSize() {
        long selectedSize = 0L;
        for (Map.Entry<String, BaseFileItem> entry : selectedItems.entrySet()) {
            BaseFileItem selectedFileItem = entry.getValue();
            // Only entries whose item still reports selected add to the total; null values and
            // cleared flags add nothing.
            if (selectedFileItem != null && selectedFileItem.isSelected()) {
                selectedSize += selectedFileItem.getDateModified();
            }
        }
       return selectedSize;
    }

    public int getStartPosition() {
        return this.startPosition;
    }

    public void setStartPosition(int start) {
        this.startPosition = start;
    }

    public void bindCheckBox(FileViewHolder holder, BaseFileItem item, int position) {
        // A key found in the map wins over the item's flag and writes it back, so a restored
        // selection survives rebinding; otherwise the flag alone sets the box.
        if (!selectedItems.isEmpty() && item.getKey() != null && selectedItems.containsKey(item.getKey())) {
            item.setSelected(true);
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(item.isSelected());
        }
        holder.checkBox.setOnClickListener(createClickListener(item, holder.checkBox, position));
        // The description reads the current label and size text, so those must already be bound
        // for this row.
        holder.checkBox.setContentDescription(holder.label.getText() + " " + holder.sizeLabel.getText());
    }

    public final void bindClickListeners(FileViewHolder holder, BaseFileItem item, int position) {
        // The label area and the checkbox share the same toggle logic, so tapping either changes
        // the same item.
        holder.labelContainer.setClickable(true);
        holder.labelContainer.setOnClickListener(createClickListener(item, holder.checkBox, position));
        holder.labelContainer.setLongClickable(true);
        holder.labelContainer.setOnLongClickListener(v -> onItemLongClick(v));
    }

    public void setListeners(SelectionCallback callback, ActionHandler listener) {
        this.selectionListener = callback;
        this.actionListener = listener;
    }

    public void setSelectionEnabled(boolean enabled) {
        this.selectionEnabled = enabled;
        notifyDataSetChanged();
    }

    public void setChangeListener(Runnable changeListener) {
        this.changeListener = changeListener;
    }

    public ArrayList getSelectedKeys() {
        ArrayList selectedKeys = new ArrayList();
        for (String key : selectedItems.keySet()) {
            selectedKeys.add(key);
        }
        Log.i("TAG-SMART: FileRecyclerAdapter", "selectedKeyList " + selectedItems.size());
        return selectedKeys;
    }

    /**
     * Clears the map and refills it from items whose flag is set and whose key is non-null.
     */
    public final void rebuildSelection() {
        clearSelection();
        for (BaseFileItem fileItem : (List<BaseFileItem>) this.items) {
            if (fileItem.isSelected()) {
                if (fileItem.getKey()!= null) {
                    Log.i("TAG-SMART: FileRecyclerAdapter", "item.getIdentifier " + fileItem.getKey());
                    this.selectedItems.put(fileItem.getKey(), fileItem);
                }
            }
        }
    }

    public void restoreSelection(ArrayList selectedKeyList) {
        // A null or empty key list, or an empty item list, leaves the selection as it was.
        // Matching items are flagged; other items keep their flags but are left out of the map.
        if (selectedKeyList != null && !selectedKeyList.isEmpty() && this.items != null && !this.items.isEmpty()) {
            this.selectedItems.clear();

            for (BaseFileItem fileItem : (List<BaseFileItem>) this.items) {
               if (selectedKeyList.contains(fileItem.getKey())) {
                    fileItem.setSelected(true);
                    this.selectedItems.put(fileItem.getKey(), fileItem);
                }
            }
            onDataChanged();
        }
    }


    /**
     * The position is captured when the row is bound, so it is the value passed on or recorded on
     * click.
     */
    public final View.OnClickListener createClickListener(BaseFileItem item, CheckBox checkBox, int position) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (EventLogger.isSmartMode()) {
                    selectionListener.onSelectionChanged(firstSelectedPosition, position);
                } else {
                    // Outside smart mode the click flips the flag, mirrors it on the checkbox and
                    // updates the map by key; changeListener runs in both modes.
                    item.setSelected(!item.isSelected());
                    checkBox.setChecked(item.isSelected());

                    if (item.isSelected()) {
                        firstSelectedPosition = position;
                        SemLog.d("TAG-SMART: FileRecyclerAdapter", "Adapter - First select position = " + position);
                        if (item.getKey() != null) {
                            selectedItems.put(item.getKey(), item);
                        }
                    } else if (item.getKey() != null) {
                        selectedItems.remove(item.getKey());
                    }
                }

                if (changeListener != null) {
                    changeListener.run();
                }
            }
        };
    }

    public final void clearSelection() {
        this.selectedItems.clear();
    }
}
