package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.samsung.android.sm.iafd.common.view.RoundedCornerRecyclerView;
import com.samsung.android.sm_cn.R;

/**
 * View binding of layout package_info: the package's icon, name and version, and the list with
 * its header.
 */
public final class PackageInfoBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ImageView appIcon;
    public final TextView appName;
    public final TextView appVersion;
    public final TextView listHeader;
    public final RoundedCornerRecyclerView recyclerView;

    private PackageInfoBinding(LinearLayout rootView) {
        this.rootView = rootView;
        this.appIcon = rootView.findViewById(R.id.app_icon);
        this.appName = rootView.findViewById(R.id.app_name);
        this.appVersion = rootView.findViewById(R.id.app_version);
        this.listHeader = rootView.findViewById(R.id.list_header);
        this.recyclerView = rootView.findViewById(R.id.recycler_view);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static PackageInfoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.package_info, parent, attachToParent);
        return bind(attachToParent ? parent.getChildAt(parent.getChildCount() - 1) : root);
    }

    public static PackageInfoBinding bind(View view) {
        return new PackageInfoBinding((LinearLayout) view);
    }
}
