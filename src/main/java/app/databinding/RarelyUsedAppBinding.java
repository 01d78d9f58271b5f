package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.samsung.android.sm.common.view.CMultiIconView;
import com.samsung.android.sm_cn.R;

/**
 * View binding of layout rarely_used_app: the card (rootLayout), its clickable area, the size
 * text and the row of app icons.
 */
public final class RarelyUsedAppBinding implements ViewBinding {
    public final LinearLayout rootLayout;
    public final LinearLayout appContainer;
    public final TextView sizeText;
    public final CMultiIconView iconContainer;

    private RarelyUsedAppBinding(LinearLayout rootLayout) {
        this.rootLayout = rootLayout;
        this.appContainer = rootLayout.findViewById(R.id.app_container);
        this.sizeText = rootLayout.findViewById(R.id.size_text);
        this.iconContainer = rootLayout.findViewById(R.id.icon_container);
    }

    @Override
    public LinearLayout getRoot() {
        return rootLayout;
    }

    public static RarelyUsedAppBinding createBinding(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.rarely_used_app, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return new RarelyUsedAppBinding((LinearLayout) view);
    }
}
