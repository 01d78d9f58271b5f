/*
 * Extends the AppCompat search view so its query text uses a pixel size from a dimension resource,
 * applied at construction and again after every configuration change.
 */
package com.samsung.android.sm.common.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.SearchView;

import com.samsung.android.sm_cn.R;

public class CSearchView extends SearchView {

    private Context mContext;

    public CSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        initSearchTextSize();
    }

    /**
     * Finds the inner text field by its AppCompat id and sets its size in raw pixels; if the field
     * is absent, nothing changes.
     */
    private void initSearchTextSize(){
        SearchView.SearchAutoComplete searchAutoComplete = this.findViewById(R.id.search_src_text);

        if(searchAutoComplete != null) {
            searchAutoComplete.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    mContext.getResources().getDimensionPixelSize(R.dimen.app_management_search_text_size));
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        initSearchTextSize();
    }
}
