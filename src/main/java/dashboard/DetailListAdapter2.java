package dashboard;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.sm.score.data.DetailItem;
import com.samsung.android.sm_cn.R;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import app.util5.FileSizeFormatter;

public class DetailListAdapter2 extends RecyclerView.Adapter {
    public final Context context;
    public DetailItem[] items;
    public DetailItem[][] groupedItems;
    public final ArrayList<DetailItem> selectedItems = new ArrayList<>();
    public SelectionListener listener;

    public DetailListAdapter2(Context context, SelectionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    private void onItemClick(ItemViewHolder holder, DetailItem item, View view) {
        holder.checkBox.toggle();
        this.setItemChecked(item, holder.checkBox.isChecked() ? 1 : 0);
        this.listener.onEmptyStateChanged(this.selectedItems.isEmpty());
        this.listener.onSelectionCountChanged(this.selectedItems.size());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindItem((ItemViewHolder)holder, position);
    }

    public ArrayList getAllGroupedItems() {
        ArrayList result = new ArrayList();
        if (this.items == null || this.groupedItems == null) {
            return result;
        }

        for(int index = 0; index < this.items.length; ++index) {
            result.addAll(Arrays.asList(this.groupedItems[index]));
        }

        return result;
    }

    public ArrayList getCheckedGroupItems() {
        ArrayList result = new ArrayList();
        if (this.items == null || this.groupedItems == null) {
            return result;
        }

        for(int index = 0; index < this.items.length; ++index) {
            if (this.items[index].category == '\u0001') {
                result.addAll(Arrays.asList(this.groupedItems[index]));
            }
        }

        return result;
    }

    public final Pair resolveGroupInfo(String key) {
        Drawable icon;
        int titleRes;
        switch(key) {
            case "RESIDUAL":
                icon = this.context.getDrawable(R.drawable.ic_residual_files);
                titleRes = R.string.residual_files;
                break;
            case "SYSTEM_CACHE":
                icon = this.context.getDrawable(R.drawable.ic_system_files);
                titleRes = R.string.system_files;
                break;
            case "ADVERT":
                icon = this.context.getDrawable(R.drawable.ic_ads_files);
                titleRes = R.string.ads_files;
                break;
            case "APP_CACHE":
                icon = this.context.getDrawable(R.drawable.ic_cache_files);
                titleRes = R.string.cache_files;
                break;
            default:
                icon = Resources.getSystem().getDrawable(android.R.mipmap.sym_def_app_icon, null);
                titleRes = -1;
        }

        return new Pair(icon, titleRes);
    }

    public ArrayList getSelectedItems() {
        return this.selectedItems;
    }

    public final void rebuildSelection() {
        this.selectedItems.clear();
        if (this.items != null && this.groupedItems != null) {
            DetailItem[] currentItems = this.items;
            int length = currentItems.length;

            for(int index = 0; index < length; ++index) {
                DetailItem item = currentItems[index];
                if (item.category == '\u0001') {
                    this.selectedItems.add(item);
                }
            }

        }
    }

    public void bindItem(ItemViewHolder holder, int position) {
        DetailItem item = this.items[position];
        Pair info = this.resolveGroupInfo(item.key);
        holder.icon.setImageDrawable((Drawable)info.first);
        holder.divider.setVisibility(position == this.items.length - 1 ? 8 : 0);
        String text;
        if ((Integer)info.second > 0) {
            text = this.context.getResources().getString((Integer)info.second, new Object[]{FileSizeFormatter.formatFileSize(this.context, item.timestamp)});
        } else {
            text = null;
        }

        holder.title.setText(text);
        holder.checkBox.setChecked(item.category == '\u0001');
        holder.itemView.setOnClickListener((view) -> {
            this.onItemClick(holder, item, view);
        });
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(this.context).inflate(R.layout.optimize_category_issue_fix_dialog_list_header, parent, false));
    }

    public void restoreState(Bundle bundle) {
        ArrayList uncheckedKeys = bundle.getStringArrayList("key_saved_instance_detail_items_pkg_name");
        this.restoreCheckedByName(uncheckedKeys);
    }

    public void saveState(Bundle bundle) {
        ArrayList uncheckedKeys = new ArrayList();
        if (this.items != null && this.groupedItems != null) {
            DetailItem[] currentItems = this.items;
            int length = currentItems.length;

            for(int index = 0; index < length; ++index) {
                DetailItem item = currentItems[index];
                if (item.category == '\u0000') {
                    uncheckedKeys.add(item.key);
                }
            }

            bundle.putStringArrayList("key_saved_instance_detail_items_pkg_name", uncheckedKeys);
        }
    }

    public void detachListener() {
        this.listener = null;
    }

    public final void setItemChecked(DetailItem item, int checked) {
        item.category = checked;
        if (checked == 1) {
            if (!this.selectedItems.contains(item)) {
                this.selectedItems.add(item);
            }
        } else {
            this.selectedItems.remove(item);
        }

    }

    public void selectAll(boolean select) {
        if (!select) {
            Iterator iterator = this.selectedItems.iterator();

            while(iterator.hasNext()) {
                DetailItem item = (DetailItem)iterator.next();
                item.category = 0;
            }

            this.selectedItems.clear();
        } else {
            this.selectedItems.clear();
            DetailItem[] currentItems = this.items;
            int length = currentItems.length;

            for(int index = 0; index < length; ++index) {
                DetailItem item = currentItems[index];
                this.setItemChecked(item, 1);
            }
        }

        this.listener.onEmptyStateChanged(this.selectedItems.isEmpty());
        this.listener.onSelectionCountChanged(this.selectedItems.size());
        this.notifyDataSetChanged();
    }

    public void setItems(ArrayList list) {
        if (list != null) {
            ArrayList headers = new ArrayList();
            ArrayList groups = new ArrayList();
            int index = 0;

            // An item with count 1 starts a group; the items after it up to the next such item form its children.
            while(true) {
                while(index < 0 || index >= list.size()) {
                    this.items = (DetailItem[])headers.toArray(new DetailItem[0]);
                    this.groupedItems = (DetailItem[][])groups.toArray((DetailItem[][])Array.newInstance(DetailItem.class, 0, 0));
                    this.rebuildSelection();
                    this.notifyDataSetChanged();
                    return;
                }

                if (((DetailItem)list.get(index)).count == 1) {
                    headers.add((DetailItem)list.get(index));
                    ArrayList children = new ArrayList();

                    while(true) {
                        ++index;
                        if (index >= list.size() || ((DetailItem)list.get(index)).count == 1) {
                            groups.add((DetailItem[])children.toArray(new DetailItem[0]));
                            --index;
                            break;
                        }

                        children.add((DetailItem)list.get(index));
                    }
                }

                ++index;
            }
        }
    }

    public final void restoreCheckedByName(ArrayList uncheckedKeys) {
        if (this.items != null && uncheckedKeys != null) {
            DetailItem[] currentItems = this.items;
            int length = currentItems.length;

            for(int index = 0; index < length; ++index) {
                DetailItem item = currentItems[index];
                if (uncheckedKeys.contains(item.key)) {
                    item.category = 0;
                } else {
                    item.category = 1;
                }
            }

            this.rebuildSelection();
            this.listener.onSelectionCountChanged(this.selectedItems.size());
            this.listener.onEmptyStateChanged(this.selectedItems.isEmpty());
            this.notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return this.items == null ? 0 : this.items.length;
    }
}
