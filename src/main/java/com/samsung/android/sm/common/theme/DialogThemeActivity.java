/*
 * Sets the dialog theme for every subclass right after the base onCreate, so the views a subclass
 * inflates afterwards take their styling from it.
 */
package com.samsung.android.sm.common.theme;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.samsung.android.sm_cn.R;

public abstract class DialogThemeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppTheme_Dialog);
    }

}
