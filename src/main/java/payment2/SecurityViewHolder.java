/*
 * Caches the icon and name views of one security list row so binding skips repeated view lookups.
 */
package payment2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.sm_cn.R;

public class SecurityViewHolder extends RecyclerView.ViewHolder {
    public ImageView icon;
    public TextView nameText;
    public SecurityViewHolder(View itemView) {
        super(itemView);
        icon = itemView.findViewById(R.id.security_list_icon);
        nameText = itemView.findViewById(R.id.security_list_name);
    }
}
