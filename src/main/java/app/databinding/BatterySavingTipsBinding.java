package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.samsung.android.sm_cn.R;

/**
 * View binding of layout battery_saving_tips: the clickable card (root) and its title.
 */
public final class BatterySavingTipsBinding implements ViewBinding {
    public final LinearLayout root;
    public final TextView title;

    private BatterySavingTipsBinding(LinearLayout root) {
        this.root = root;
        this.title = root.findViewById(R.id.title);
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static BatterySavingTipsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.battery_saving_tips, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static BatterySavingTipsBinding bind(View view) {
        return new BatterySavingTipsBinding((LinearLayout) view);
    }
}
