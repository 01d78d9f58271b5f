/*
 * Hosts TorreDorDetailFragment in content_frame and tells it to refresh when a launched activity
 * returns a result. On first creation a new fragment is added under its class-name tag; after
 * recreation the framework restores it, and the lookup by that tag recovers the reference.
 * PhotoLoader's thumbnail cache is cleared when the activity is destroyed.
 */
package com.samsung.android.sm.storage.torredor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.samsung.android.sm_cn.R;

import app.base.DcAppCompatActivity;
import app.media.PhotoLoader;
import riskmodel.GalleryLaunchArgs;

public class TorreDorDetailActivity extends DcAppCompatActivity {
    public TorreDorDetailFragment detailFragment;

    @Override
    public boolean shouldShowUp() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The lookup runs before the savedInstanceState check so a restored fragment is found; the
        // log records whether it was missing.
        detailFragment = (TorreDorDetailFragment) getSupportFragmentManager().findFragmentByTag(TorreDorDetailFragment.class.getName());
        StringBuilder sb = new StringBuilder();
        sb.append("mTorreDorDetailFragment is null ");
        sb.append(detailFragment == null);
        Log.i("TorreDorDetailActivity", sb.toString());
        if (savedInstanceState == null) {
            detailFragment = new TorreDorDetailFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, detailFragment, TorreDorDetailFragment.class.getName()).commit();
        }
        // Launch info is set on every onCreate, on a new fragment and on a restored one alike.
        // The fragment reads the launch info from this activity's intent itself (onCreate).
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PhotoLoader.clearThumbnailCache();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with result code -1 and a non-null intent leads onward; the
        // GalleryLaunchArgs extra is only checked for presence before refresh is called.
        if (resultCode == -1 && requestCode == 1 && data != null) {
            GalleryLaunchArgs args = (GalleryLaunchArgs) data.getSerializableExtra("photo_clean_intent_extra_data");
            TorreDorDetailFragment torreDorDetailFragment = this.detailFragment;
            if (torreDorDetailFragment != null && args != null) {
                torreDorDetailFragment.refresh();
            }
        }
    }
}
