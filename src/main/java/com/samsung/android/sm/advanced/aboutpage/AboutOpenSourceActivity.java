/*
 * Shows a license text screen: onCreate inflates the layout and fills its text view with the
 * opensource.txt asset, which readAssetText reads as UTF-8. If the read fails, the view stays
 * empty and the screen stays open.
 */
package com.samsung.android.sm.advanced.aboutpage;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

import com.samsung.android.sm.common.theme.BaseThemeActivity;
import com.samsung.android.sm.common.view.RoundedCornerTextView;
import com.samsung.android.sm_cn.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class AboutOpenSourceActivity extends BaseThemeActivity {
    RoundedCornerTextView contentView;

    /**
     * Joins the asset's lines with '\n', which normalizes line breaks and drops a trailing
     * newline, so "a\r\nb\n" becomes "a\nb". Any IOException while opening or reading discards
     * what was read and returns an empty string, and try-with-resources closes the reader and
     * stream either way.
     */
    private String readAssetText(String assetName) {
        StringBuilder builder = new StringBuilder();

        try (InputStream is = getAssets().open(assetName);
             BufferedReader reader = new BufferedReader(
                     new InputStreamReader(is, StandardCharsets.UTF_8.name()))) {
            String line = reader.readLine();
            boolean isFirstLine = true;
            while (line != null) {
                if (isFirstLine) {
                    isFirstLine = false;
                } else {
                    builder.append('\n');
                }
                builder.append(line);
                line = reader.readLine();
            }
        } catch (IOException ioException) {
            Log.e("AboutOpenSourceActivity", "Error opening asset " + ioException);
            return "";
        }

        return builder.toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_open_source_activity);
        this.contentView = findViewById(R.id.tv_content);
        String fileName = "opensource.txt";
        this.contentView.setText(readAssetText(fileName));

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Home closes the screen, and the item is still passed to the superclass.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
