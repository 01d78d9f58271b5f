/*
 * Holds the four child views of one inflated row, looked up once by id in the constructor so
 * binding code can reach them directly; a field is null if the row's layout lacks that id.
 */
package dashboard;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.sm_cn.R;

public class DetailViewHolder extends RecyclerView.ViewHolder {
    public RelativeLayout itemLayout;
    public CheckBox checkBox;
    public ImageView iconView;
    public TextView nameView;

    public DetailViewHolder(View view) {
        super(view);
        this.itemLayout = view.findViewById(R.id.item_view);
        this.checkBox = view.findViewById(R.id.checkbox);
        this.iconView = view.findViewById(R.id.app_icon);
        this.nameView = view.findViewById(R.id.app_name);
    }
}
