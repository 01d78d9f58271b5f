/*
 * SearchView subclass that sets its query field's text size from an app dimension. It applies the
 * size on construction and again after each configuration change, so a dimension that resolves
 * differently per configuration is picked up.
 */
package com.samsung.android.sm.common.search.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;

import androidx.appcompat.widget.SearchView;

import com.samsung.android.sm_cn.R;
import android.util.TypedValue;

public class CSearchView extends SearchView {
    public Context context;

    public CSearchView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        updateTextSize();
    }

    public final void updateTextSize() {
        // If the query field is not found, the text size is left as the SearchView default.
        SearchView.SearchAutoComplete searchAutoComplete = (SearchView.SearchAutoComplete) findViewById(R.id.search_src_text);
        if (searchAutoComplete != null) {
            // Pixels, because the size is already resolved by getDimensionPixelSize.
            searchAutoComplete.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.context.getResources().getDimensionPixelSize(R.dimen.app_management_search_text_size));
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        updateTextSize();
    }
}
