/*
 * Data-binding mapper for three app-error detail layouts. Each layout resource id maps to a local
 * index from 1 to 3, and the view's root tag must be that layout's "layout/<name>_0" string before
 * the matching binding class is built. getLayoutId performs the reverse lookup from tag to
 * resource id. The library's base adapters mapper is listed as a dependency.
 */
package com.samsung.android.sm.iafd;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.databinding.DayTextBinding;
import binding.AppErrorDetailFragmentBinding;
import binding.AppErrorDetailItemBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.resources.ResLayoutIds;

@SuppressWarnings("unchecked")
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Maps layout resource ids to local indexes 1 to 3; SparseIntArray.get returns 0 for a missing
     * key, which the binders treat as "not ours".
     */
    public static final SparseIntArray layoutIds = new SparseIntArray(3);

    static {
        layoutIds.put(ResLayoutIds.app_error_detail_day_group_category, 1);
        layoutIds.put(ResLayoutIds.app_error_detail_fragment, 2);
        layoutIds.put(ResLayoutIds.app_error_detail_item, 3);
    }

    /**
     * Lists the data-binding library's base adapters mapper as a dependency of this one.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    /**
     * Returns null for layouts outside the table. For a known layout, a missing tag throws
     * RuntimeException and a wrong tag throws IllegalArgumentException.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // For example, an app_error_detail_fragment view maps to 2 and must carry the tag
            // "layout/app_error_detail_fragment_0" to get an AppErrorDetailFragmentBinding.
            switch(localizedLayoutId) {
                case 1: {
                    if("layout/app_error_detail_day_group_category_0".equals(tag)) {
                        return new DayTextBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for app_error_detail_day_group_category is invalid. Received: " + tag);
                }
                case 2: {
                    if("layout/app_error_detail_fragment_0".equals(tag)) {
                        return new AppErrorDetailFragmentBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for app_error_detail_fragment is invalid. Received: " + tag);
                }
                case 3: {
                    if("layout/app_error_detail_item_0".equals(tag)) {
                        return new AppErrorDetailItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for app_error_detail_item is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    /**
     * A null or empty array returns null. For a known layout, a null tag on the first view throws;
     * in all other cases the method returns null.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent,
                                                 View[] views, int layoutId) {
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    /**
     * Returns the layout resource id for a known tag, or 0 for null or unknown tags.
     */
    @Override
    public int getLayoutId(String tag) {
        if(tag == null) {
            return 0;
        }
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        return tmpVal == null ? 0 : tmpVal.intValue();
    }

    @Override
    public String convertBrIdToString(int localId) {
        // These layouts declare no variables; 0 is the id for "every property".
        return localId == 0 ? "_all" : null;
    }

    /**
     * Tag-to-resource-id table used by getLayoutId; its keys are the same tag strings that
     * getDataBinder checks.
     */
    public abstract static class InnerLayoutIdLookup {
        public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(3);

        static {
            sKeys.put("layout/app_error_detail_day_group_category_0", ResLayoutIds.app_error_detail_day_group_category);
            sKeys.put("layout/app_error_detail_fragment_0", ResLayoutIds.app_error_detail_fragment);
            sKeys.put("layout/app_error_detail_item_0", ResLayoutIds.app_error_detail_item);
        }
    }
}
