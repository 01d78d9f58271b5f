/*
 * Hosts the images screen by placing three fragments in separate containers:
 * TorreDorCategoryListFragment, AllImageCategoryFragment and ScreenshotPreViewFragment. Each add
 * method first looks up its fragment by the class's simple-name tag, so after recreation the
 * existing instance is reused and only a missing one is added. PhotoLoader's thumbnail cache is
 * cleared when the activity is destroyed and when memory trimming reaches level 15 or higher.
 */
package com.samsung.android.sm.storage.torredor.ui;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.FragmentTransaction;

import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import app.base.DcAppCompatActivity;
import app.media.PhotoLoader;

public class TorreDorCategoryListActivity extends DcAppCompatActivity {
    public TorreDorCategoryListFragment categoryListFragment;
    public AllImageCategoryFragment allImageFragment;
    public ScreenshotPreViewFragment screenshotFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SemLog.secD("PhotoCategoryListActivity", "onCreate");
        setContentView(R.layout.photo_clean_category_list_constraint);
        setTitle(getString(R.string.images));
        addTorreDorFragment();
        addAllImageFragment();
        addScreenshotFragment();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PhotoLoader.clearThumbnailCache();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Any other item id is only logged, and every item still reaches the superclass handler.
        if (menuItem.getItemId() == 16908332) {
            onBackPressed();
        } else {
            SemLog.secD("PhotoCategoryListActivity", "Option Menu Error");
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Lower trim levels leave the thumbnail cache in place.
        if (level >= 15) {
            PhotoLoader.clearThumbnailCache();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    public final void addAllImageFragment() {
        // The tag matches the one used in the add below, so a fragment restored by the framework
        // is found and not added twice.
        this.allImageFragment = (AllImageCategoryFragment) getSupportFragmentManager().findFragmentByTag(AllImageCategoryFragment.class.getSimpleName());
        if (this.allImageFragment == null) {
            this.allImageFragment = new AllImageCategoryFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.all_image_view_container, this.allImageFragment, AllImageCategoryFragment.class.getSimpleName());
            transaction.commit();
        }
    }

    public final void addTorreDorFragment() {
        this.categoryListFragment = (TorreDorCategoryListFragment) getSupportFragmentManager().findFragmentByTag(TorreDorCategoryListFragment.class.getSimpleName());
        if (this.categoryListFragment == null) {
            this.categoryListFragment = TorreDorCategoryListFragment.newInstance();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.photo_clean_view_container, this.categoryListFragment, TorreDorCategoryListFragment.class.getSimpleName());
            transaction.commit();
        }
    }

    public final void addScreenshotFragment() {
        this.screenshotFragment = (ScreenshotPreViewFragment) getSupportFragmentManager().findFragmentByTag(ScreenshotPreViewFragment.class.getSimpleName());
        if (this.screenshotFragment == null) {
            this.screenshotFragment = new ScreenshotPreViewFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.screenshot_container, this.screenshotFragment, ScreenshotPreViewFragment.class.getSimpleName());
            transaction.commit();
        }
    }
}
