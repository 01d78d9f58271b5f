package binding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm.iafd.common.view.RoundedCornerRecyclerView;
import com.samsung.android.sm_cn.R;

/**
 * Binding for layout app_error_detail_fragment (the error detail screen of the iafd module): the
 * app header (icon, name, version) over the list of recorded errors. The layout declares no
 * variables.
 */
public class AppErrorDetailFragmentBinding extends ViewDataBinding {

    /**
     * Slot 0 is the root; the header, its three views and the list follow.
     */
    public static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        viewsWithIds.put(R.id.detail_header_layout, 1);
        viewsWithIds.put(R.id.detail_icon, 2);
        viewsWithIds.put(R.id.detail_name_text, 3);
        viewsWithIds.put(R.id.detail_version_text, 4);
        viewsWithIds.put(R.id.detail_list, 5);
    }

    public final LinearLayout detailAppContainer;
    public final LinearLayout detailHeaderLayout;
    public final ImageView detailIcon;
    public final TextView detailNameText;
    public final TextView detailVersionText;
    public final RoundedCornerRecyclerView detailList;

    private long dirtyFlags = -1L;

    public AppErrorDetailFragmentBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, viewsWithIds));
    }

    private AppErrorDetailFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.detailAppContainer = (LinearLayout) bindings[0];
        this.detailHeaderLayout = (LinearLayout) bindings[1];
        this.detailIcon = (ImageView) bindings[2];
        this.detailNameText = (TextView) bindings[3];
        this.detailVersionText = (TextView) bindings[4];
        this.detailList = (RoundedCornerRecyclerView) bindings[5];
        // Clears the layout tag the mapper matched before the binding is stored on the root.
        this.detailAppContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static AppErrorDetailFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflateInternal(inflater, R.layout.app_error_detail_fragment, root, attachToRoot, null);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
