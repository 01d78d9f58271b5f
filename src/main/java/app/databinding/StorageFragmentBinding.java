/*
 * Base binding for the storage_fragment layout, plus a nested binding for an included layout. It
 * holds the used/total and available-space texts and the usage progress bar. It also holds the
 * decimal and chat screenshot tips, the clean result text, and the usage detail grid with its
 * loading spinner. Both inflate overloads route through ViewDataBinding.inflateInternal(), which
 * inflates the layout and returns its binding cast to this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SeslProgressBar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm.storage.ui.UsageDetailGridView;
import com.samsung.android.sm.storage.ui.UsageProgressBar;
import com.samsung.android.sm_cn.R;

public abstract class StorageFragmentBinding extends ViewDataBinding {

    public final TextView availableSpace;

    public final FrameLayout chatScreenshotTip;

    public final TextView decimalTip;

    /**
     * A nested binding, not a view: it wraps the included storage_fix_now_layout. The Impl
     * registers it as a contained binding and forwards hasPendingBindings(), invalidateAll() and execution to it.
     */
    public final CacheFilesItemBinding storageFixNow;

    public final TextView percent;

    public final TextView storageCleanResult;

    public final UsageProgressBar storageProgress;

    public final UsageDetailGridView usageDetailGridView;

    public final SeslProgressBar usageDetailLoadingProgress;

    public final TextView usedTotalText;

    /**
     * storageFixNow is the only argument that is not a view; it arrives already built for the
     * included layout.
     */
    public StorageFragmentBinding(Object bindingComponent, View view, int localFieldCount, TextView availableSpace, FrameLayout chatScreenshotTip, TextView decimalTip, CacheFilesItemBinding storageFixNow, TextView percent, TextView storageCleanResult, UsageProgressBar storageProgress, UsageDetailGridView usageDetailGridView, SeslProgressBar usageDetailLoadingProgress, TextView usedTotalText) {
        super(bindingComponent, view, localFieldCount);
        this.availableSpace = availableSpace;
        this.chatScreenshotTip = chatScreenshotTip;
        this.decimalTip = decimalTip;
        this.storageFixNow = storageFixNow;
        this.percent = percent;
        this.storageCleanResult = storageCleanResult;
        this.storageProgress = storageProgress;
        this.usageDetailGridView = usageDetailGridView;
        this.usageDetailLoadingProgress = usageDetailLoadingProgress;
        this.usedTotalText = usedTotalText;
    }

    public static StorageFragmentBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        DataBindingUtil.getDefaultComponent();
        // Delegates with a null binding component, keeping the caller's parent and attach choice.
        return inflate(layoutInflater, viewGroup, attachToParent, null);
    }

    public static StorageFragmentBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent, Object bindingComponent) {
        // If attachToParent is true, the inflated root is added to viewGroup; if false, viewGroup
        // is only used for layout parameters.
        return (StorageFragmentBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.storage_fragment, viewGroup, attachToParent, bindingComponent);
    }
}
