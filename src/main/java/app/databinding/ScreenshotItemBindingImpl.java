/*
 * Binds screenshot_item, which has no variables or observed fields. Four ids are mapped into a
 * five-slot array around the FrameLayout root at slot 0, cast into the superclass fields, and the
 * binding is then marked dirty. executeBindings only clears the dirty flag, so thumbnails and
 * checkbox state are set by other code.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm_cn.R;

public class ScreenshotItemBindingImpl extends ScreenshotItemBinding {
	public static final ViewDataBinding.IncludedLayouts sIncludes = null;
	public static final SparseIntArray sViewsWithIds = new SparseIntArray();
	public long mDirtyFlags = -1L;

	static {
		sViewsWithIds.put(R.id.thumbnail, 1);
		// checkbox_bg fills checkboxBackground, and btnFullImage below fills fullImageButton.
		sViewsWithIds.put(R.id.checkbox_bg, 2);
		// The checkbox id lives in the app's own R (the library R does not hold it).
		sViewsWithIds.put(R.id.checkbox, 3);
		sViewsWithIds.put(R.id.btnFullImage, 4);
	}

	public ScreenshotItemBindingImpl(DataBindingComponent bindingComponent, View root) {
		// The array has five slots: the FrameLayout root plus the four ids.
		this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
	}

	public ScreenshotItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// Slot 4 goes first as the full-image button and slot 1 goes last as the thumbnail,
		// following the superclass parameter order.
		super(bindingComponent, root, 0, (ImageView)bindings[4], (CheckBox)bindings[3], (ImageView)bindings[2], (FrameLayout)bindings[0], (ImageView)bindings[1]);
		this.root.setTag((Object)null);
		setRootTag(root);
		// Runs after setRootTag, so the root already maps to this binding when the rebind is
		// requested.
		this.invalidateAll();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			return this.mDirtyFlags != 0L;
		}
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			this.mDirtyFlags = 1L;
		}

		this.requestRebind();
	}

	@Override
	public void executeBindings() {
		synchronized (this) {
			this.mDirtyFlags = 0L;
		}
	}

	@Override
	public boolean setVariable(int variableId, Object variable) {
		// The layout declares no variables.
		return false;
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		// No observable fields are registered.
		return false;
	}
}
