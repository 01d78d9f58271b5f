package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.samsung.android.sm.iafd.common.view.RoundedCornerRecyclerView;
import com.samsung.android.sm_cn.R;

/** View binding of layout app_issue_detail: the issue history list and the text shown when it is empty. */
public final class AppIssueDetailBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final RoundedCornerRecyclerView issueList;
    public final TextView emptyView;

    private AppIssueDetailBinding(FrameLayout rootView) {
        this.rootView = rootView;
        this.issueList = rootView.findViewById(R.id.issue_list);
        this.emptyView = rootView.findViewById(R.id.empty_view);
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static AppIssueDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.app_issue_detail, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return new AppIssueDetailBinding((FrameLayout) view);
    }
}
