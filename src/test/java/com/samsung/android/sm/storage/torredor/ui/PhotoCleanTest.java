package com.samsung.android.sm.storage.torredor.ui;

import static com.samsung.android.sm.storage.userfile.ui.UserFilesTest.start;
import static com.samsung.android.sm.storage.userfile.ui.UserFilesTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;

import com.samsung.android.sm.storage.userfile.ui.FakeMediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import app.cleanup.ScreenshotCleaner;
import riskmodel.GalleryLaunchArgs;
import riskmodel.RiskFlag;

/**
 * Photo clean: screenshots are found among the device's images; deleting the chosen ones removes them.
 * (The similar-photo list sits behind the photo SDK's authorization check, which refuses here.)
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoCleanTest {

    @Test
    public void screenshotsFoundAndDeleted() throws Exception {
        FakeMediaStore media = FakeMediaStore.install();
        File shot1 = media.add("DCIM/Screenshots/Screenshot_1.png", "image/png", 4000);
        File shot2 = media.add("Pictures/Screenshots/Screenshot_2.png", "image/png", 6000);
        File photo = media.add("DCIM/Camera/IMG_1.jpg", "image/jpeg", 9000);

        ScreenshotDetailActivity detail = (ScreenshotDetailActivity) start(explicit(ScreenshotDetailActivity.class).putExtra("key_selected_category", 7));
        ScreenshotDetailFragment f = detail.screenshotFragment;
        waitFor(() -> f.adapter.getItemCount() > 0);
        f.adapter.selectAll(true);
        assertEquals(2, f.adapter.getSelectedCount());
        f.onDeleteConfirmed(0, null);
        waitFor(() -> !shot1.exists() && !shot2.exists());
        assertTrue(photo.exists());
    }

    @Test
    public void galleryPreviewDeletesTheShownScreenshot() throws Exception {
        FakeMediaStore media = FakeMediaStore.install();
        File newer = media.add("DCIM/Screenshots/Screenshot_2.png", "image/png", 5000);
        ScreenshotCleaner cleaner = ScreenshotCleaner.getInstance(RuntimeEnvironment.getApplication());
        cleaner.loadAsync(7);
        waitFor(() -> cleaner.getCount(7) == 1);

        GalleryActivity gallery = (GalleryActivity) start(explicit(GalleryActivity.class)
                .putExtra("photo_clean_intent_extra_data", new GalleryLaunchArgs(true, 0, 0, 7)));
        waitFor(() -> gallery.photoList.size() == 1);
        gallery.onDeleteConfirmed(0, null);
        waitFor(() -> !newer.exists() && gallery.photoList.isEmpty());
    }

    @Test
    public void galleryDeletesOnlyTheScreenshotsShownWhenDeletingTwice() throws Exception {
        FakeMediaStore media = FakeMediaStore.install();
        media.add("DCIM/Screenshots/Screenshot_1.png", "image/png", 5000);
        media.add("DCIM/Screenshots/Screenshot_2.png", "image/png", 5000);
        media.add("DCIM/Screenshots/Screenshot_3.png", "image/png", 5000);
        ScreenshotCleaner cleaner = ScreenshotCleaner.getInstance(RuntimeEnvironment.getApplication());
        cleaner.loadAsync(7);
        waitFor(() -> cleaner.getCount(7) == 3);

        GalleryActivity gallery = (GalleryActivity) start(explicit(GalleryActivity.class)
                .putExtra("photo_clean_intent_extra_data", new GalleryLaunchArgs(true, 0, 0, 7)));
        waitFor(() -> gallery.photoList.size() == 3);
        File kept = new File(((RiskFlag) gallery.photoList.get(1)).label);
        gallery.onDeleteConfirmed(0, null);
        waitFor(() -> gallery.photoList.size() == 2 && cleaner.getCount(7) == 2);
        gallery.viewPager.setCurrentItem(1); // on to the last one
        gallery.onDeleteConfirmed(0, null);
        waitFor(() -> gallery.photoList.size() == 1 && cleaner.getCount(7) < 2);
        assertTrue(kept.exists());
        assertEquals(1, cleaner.getCount(7));
    }

    @Test
    public void allImagesListed() throws Exception {
        FakeMediaStore media = FakeMediaStore.install();
        media.add("DCIM/Camera/IMG_1.jpg", "image/jpeg", 9000);
        media.add("Pictures/a.png", "image/png", 1000);
        media.add("Music/song.mp3", "audio/mpeg", 1000);
        ImageActivity images = (ImageActivity) start(explicit(ImageActivity.class));
        waitFor(() -> images.mImageFragment.adapter.getItemCount() == 2);
    }

    @Test
    public void selectAllOfTheImagesSelectsEachOne() throws Exception {
        FakeMediaStore media = FakeMediaStore.install();
        media.add("DCIM/Camera/IMG_1.jpg", "image/jpeg", 9000);
        media.add("Pictures/a.png", "image/png", 1000);
        ImageActivity images = (ImageActivity) start(explicit(ImageActivity.class));
        waitFor(() -> images.mImageFragment.adapter.getItemCount() == 2);
        images.mImageFragment.prepareContentView(); // the list screens' select-all key
        assertEquals(2, images.mImageFragment.getSelectedCount());
    }

    static Intent explicit(Class<?> cls) {
        return new Intent().setComponent(new ComponentName(RuntimeEnvironment.getApplication(), cls));
    }
}
