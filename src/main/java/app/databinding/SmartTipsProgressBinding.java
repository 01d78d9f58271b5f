package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.viewbinding.ViewBinding;

import com.samsung.android.sm_cn.R;

/**
 * View binding of layout smart_tips_progress: one progress indicator shown while a card loads.
 */
public final class SmartTipsProgressBinding implements ViewBinding {
    public final ProgressBar progress;

    private SmartTipsProgressBinding(ProgressBar progress) {
        this.progress = progress;
    }

    @Override
    public ProgressBar getRoot() {
        return progress;
    }

    public static SmartTipsProgressBinding createBinding(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.smart_tips_progress, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return new SmartTipsProgressBinding((ProgressBar) view);
    }
}
