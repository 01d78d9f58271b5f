/*
 * Binds the app behavior detail layout, including a nested AppBehaviorTypeBinding for an included
 * layout, to the AppBehaviorFragmentBinding fields. The constructors map ten slots, hand the
 * nested binding to setContainedBinding, then invalidate this binding and the nested one.
 * Afterwards invalidateAll, executeBindings and hasPendingBindings each act on dirtyFlags under
 * the instance lock, then on the nested binding, so the two are invalidated, executed and checked
 * together.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.samsung.android.sm.common.view.RoundedCornerFrameLayout;
import com.samsung.android.sm_cn.R;

public class AppBehaviorDetailBinding extends AppBehaviorFragmentBinding  {
        
            public static final ViewDataBinding.IncludedLayouts includeBindings;
        static {
            // Sized 10 to match the bindings array. setIncludes records that the view in slot 1
            // holds an include tagged app_behavior_type_layout, and that its binding, inflated
            // from R.layout.app_behavior_type_layout, goes into slot 2.
            includeBindings = new ViewDataBinding.IncludedLayouts(10);
            includeBindings.setIncludes(
                1
                , new String[] {"app_behavior_type_layout"}
                , new int[] {2}
                , new int[] {R.layout.app_behavior_type_layout}
            );
        }
        /**
         * Slots 3 to 9 come from these ids; slot 0 is the tagged root, slot 1 the include's parent
         * and slot 2 the nested binding.
         */
        public static final SparseIntArray viewIdMap = new SparseIntArray();
        static {
                viewIdMap.put(R.id.progress_container, 3);
                viewIdMap.put(R.id.progress_bar, 4);
                viewIdMap.put(R.id.app_icon, 5);
                viewIdMap.put(R.id.app_name, 6);
                viewIdMap.put(R.id.app_version_name, 7);
                viewIdMap.put(R.id.empty_container, 8);
                viewIdMap.put(R.id.viewpager, 9);
        }
                
        
        /**
         * The root view from slot 0, kept here because the base class has no field for it.
         */
        public final RoundedCornerFrameLayout containerFrame;
        
        /**
         * Starts with all bits set, so hasPendingBindings reports work even before the
         * constructor's invalidateAll.
         */
        public long dirtyFlags = -1L;
        
            public AppBehaviorDetailBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
                this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, includeBindings, viewIdMap));
            }
        
            public AppBehaviorDetailBinding(androidx.databinding.DataBindingComponent bindingComponent, View root
                    , Object[] bindings
            ) {
                // localFieldCount is 1, which reserves dirty bit 0 for the one local field. Slot 2
                // holds a binding object, not a View, so it is cast to AppBehaviorTypeBinding.
                super(bindingComponent, root, 1        , (LinearLayout) bindings[1]
        , (ImageView) bindings[5]
        , (TextView) bindings[6]
        , (TextView) bindings[7]
        , (AppBehaviorTypeBinding) bindings[2]
        , (RelativeLayout) bindings[8]
        , (ProgressBar) bindings[4]
        , (FrameLayout) bindings[3]
        , (ViewPager2) bindings[9]
        );
                        // typeLayout carries a binding tag used by mapBindings; clearing it frees
                        // the tag.
                        this.typeLayout.setTag(null);
                            // Passes the nested binding to setContainedBinding right after the superclass has stored
                            // it.
                            setContainedBinding(this.typeLayoutBinding);
                        // Same for the root: cast from slot 0, then its tag is cleared.
                        this.containerFrame = (RoundedCornerFrameLayout) bindings[0];
                        this.containerFrame.setTag(null);

                setRootTag(root);
                invalidateAll();
            }

        @Override
        public boolean hasPendingBindings() {
            synchronized(this) {
                    if (dirtyFlags != 0) {
                        return true;
                    }
            }
                    // Checked outside the lock, so the parent counts as pending even when only the
                    // nested binding is dirty.
                    if (typeLayoutBinding.hasPendingBindings()) {
                        return true;
                    }
            return false;
        }
        @Override
        public void invalidateAll() {
            synchronized (this) {
                    // Sets bit 1, just above the local field's bit 0. For example, if
                    // onFieldChange(0, x, 0) follows, the flags become 2 | 1 = 3.
                    dirtyFlags = 2;
            }
                    // The nested binding is marked dirty before this one calls requestRebind.
                    typeLayoutBinding.invalidateAll();
            requestRebind();
        }

        
        @Override
        public void executeBindings() {
            synchronized (this) {
                this.dirtyFlags = 0;
            }
                // After clearing its own flags, passes the nested binding on to executeBindingsOn.
                ViewDataBinding.executeBindingsOn(typeLayoutBinding);
        }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each of the 1 local fields (the included bindings) owns dirty bit 1 << localFieldId;
        // fieldId 0 means every property changed.
        if (localFieldId < 1 && fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 1L << localFieldId;
            }
            return true;
        }
        return false;
    }
}
