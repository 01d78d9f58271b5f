/*
 * Adds the duration text view, taken from the row's first subtitle, to the shared app row holder.
 */
package battery.graph;

import android.view.View;
import android.widget.TextView;

import com.samsung.android.sm_cn.R;

public class DetailViewHolder extends AppViewHolder {
    public TextView durationView;

    public DetailViewHolder(View v) {
        super(v);
        durationView = v.findViewById(R.id.sub_title_first);
    }
}
