/*
 * Holds the views of one auto-run row, looked up once by id when the holder is created: clickable
 * row layout, icon, name, switch and divider. AutoRunAdapter binds entity data into them and links
 * the switch to its entity through the switch tag.
 */
package app.autorun;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.samsung.android.sm.common.view.RoundedCornerRelativeLayout;
import com.samsung.android.sm_cn.R;

import com.samsung.android.sm.common.view.BaseViewHolder;

public class AutoRunViewHolder extends BaseViewHolder {
    public RoundedCornerRelativeLayout itemLayout;
    public ImageView appIcon;
    public TextView appName;
    public SwitchCompat autoSwitch;
    public View dividerLine;

    public AutoRunViewHolder(View view) {
        super(view);
        this.itemLayout = view.findViewById(R.id.item_layout);
        this.appIcon = view.findViewById(R.id.app_icon);
        this.appName = view.findViewById(R.id.app_name);
        this.autoSwitch = view.findViewById(R.id.auto_switch);
        this.dividerLine = view.findViewById(R.id.divider_line);
    }

}
