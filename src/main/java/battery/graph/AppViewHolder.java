/*
 * Holds the title, info and icon views of one app row. They are looked up once when the row is
 * created, so binding code can set them directly.
 */
package battery.graph;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.sm_cn.R;

public class AppViewHolder extends RecyclerView.ViewHolder {
    public TextView infoView;
    public TextView titleView;
    public ImageView iconView;

    public AppViewHolder(View v) {
        super(v);
        TextView textView = v.findViewById(R.id.title);
        titleView = textView;
        infoView = v.findViewById(R.id.info);
        iconView = v.findViewById(R.id.icon);
    }
}
