/*
 * Displays the open-source license text, which it reads from the asset opensource.txt into a
 * rounded text view when the activity is created. readAssetText decodes the asset as UTF-8 and
 * rejoins its lines with single newline characters. An IOException gives an empty string, so the
 * screen shows no text instead of failing.
 */
package com.samsung.android.sm.advanced.aboutpage.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

import app.dashboard2.BaseDashboardActivity;

import com.samsung.android.sm.common.view.RoundedCornerTextView;
import com.samsung.android.sm_cn.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class AboutOpenSourceActivity extends BaseDashboardActivity {
    public RoundedCornerTextView contentText;

    public final String readAssetText(String fileName) {
        StringBuilder contents = new StringBuilder();
        try (InputStream inputStream = getAssets().open(fileName);
             BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8.name()))) {
            // A separator is added only between lines, so "a\r\nb\n" becomes "a\nb": CRLF endings
            // become LF and the final line ending is dropped.
            boolean isFirst = true;
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                if (isFirst) {
                    isFirst = false;
                } else {
                    contents.append('\n');
                }
                contents.append(line);
            }
        } catch (IOException e) {
            Log.e("AboutOpenSourceActivity", "Error opening asset " + e);
            return "";
        }

        return contents.toString();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.about_open_source_activity);

        contentText = findViewById(R.id.tv_content);
        contentText.setText(readAssetText("opensource.txt"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the screen, and the item is still passed to the base class.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
