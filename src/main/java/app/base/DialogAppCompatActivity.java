/*
 * Base activity that switches to the dialog theme right after the superclass onCreate runs.
 */
package app.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.samsung.android.sm_cn.R;

public abstract class DialogAppCompatActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppTheme_Dialog);
    }
}
