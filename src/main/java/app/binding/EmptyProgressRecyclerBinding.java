package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.samsung.android.sm_cn.R;

/**
 * View binding of layout empty_progress_recycler: a list with a progress view shown while it
 * loads and an empty text shown when it has no rows.
 */
public final class EmptyProgressRecyclerBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final RecyclerView recyclerView;
    public final LinearLayout progressLayout;
    public final TextView emptyView;

    private EmptyProgressRecyclerBinding(FrameLayout rootView) {
        this.rootView = rootView;
        this.recyclerView = rootView.findViewById(R.id.recycler_view);
        this.progressLayout = rootView.findViewById(R.id.progress_layout);
        this.emptyView = rootView.findViewById(R.id.empty_view);
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static EmptyProgressRecyclerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.empty_progress_recycler, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return new EmptyProgressRecyclerBinding((FrameLayout) view);
    }
}
