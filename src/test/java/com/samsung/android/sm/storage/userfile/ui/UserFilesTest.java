package com.samsung.android.sm.storage.userfile.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.ApplicationPackageManager;
import android.app.Application;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageDeleteObserver;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.sm_cn.R;
import com.samsung.android.thememanager.ThemeManagerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.category.item.BaseFileItem;
import app.category.item.FileEntry;
import app.files2.ApkInfo;
import app.files2.ThemeItem;
import app.theme.ThemeManager;
import app.userfile.ui.ThemeListAdapter;
import app.util5.FileSizeFormatter;
import app.context.PrivacyGate;

/** User files: documents, APK and audio lists come from the device's files; deleting the chosen ones removes them; themes come from the theme store and are deleted through it; rarely used apps uninstall the ticked ones. */
@RunWith(RobolectricTestRunner.class)
public class UserFilesTest {

    @Test
    public void documentsListedFromStorageAndDeleted() throws Exception {
        FakeMediaStore media = FakeMediaStore.install();
        File pdf = media.add("Documents/report.pdf", "application/pdf", 3000);
        File txt = media.add("Download/notes.txt", "text/plain", 500);
        File jpg = media.add("DCIM/photo.jpg", "image/jpeg", 800);

        Intent intent = new Intent().setComponent(new ComponentName(RuntimeEnvironment.getApplication(),
                UserFileDetailActivity.class)).putExtra("user_file_type", 4);
        Activity a = start(intent);
        BaseFileDetailFragment f = (BaseFileDetailFragment) ((FragmentActivity) a).getSupportFragmentManager()
                .findFragmentById(R.id.content_frame);
        waitFor(() -> f.fileListAdapter.getItems().size() == 2);

        for (Object item : f.fileListAdapter.getItems()) {
            ((BaseFileItem) item).setSelected(true);
        }
        f.onCleanConfirmed(0, null);
        waitFor(() -> f.fileListAdapter.getItems().isEmpty());
        assertFalse(pdf.exists());
        assertFalse(txt.exists());
        assertTrue(jpg.exists());
    }

    @Test
    public void documentsListTakesInAFileAddedWhileItIsShown() throws Exception {
        FakeMediaStore media = FakeMediaStore.install();
        media.add("Documents/report.pdf", "application/pdf", 3000);
        Activity a = start(new Intent().setComponent(new ComponentName(RuntimeEnvironment.getApplication(),
                UserFileDetailActivity.class)).putExtra("user_file_type", 4));
        BaseFileDetailFragment f = (BaseFileDetailFragment) ((FragmentActivity) a).getSupportFragmentManager()
                .findFragmentById(R.id.content_frame);
        waitFor(() -> f.fileListAdapter.getItems().size() == 1);

        media.add("Download/manual.pdf", "application/pdf", 2000);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        waitFor(() -> f.fileListAdapter.getItems().size() == 2);
    }

    @Test
    public void apkFilesListedWithUsageAccessGranted() throws Exception {
        FakeMediaStore media = FakeMediaStore.install();
        media.add("Download/game.apk", "application/vnd.android.package-archive", 4000);
        File[] real = {realApk(media, "notes", 304), realApk(media, "chat", 21)};
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        Activity a = start(new Intent(app, UserFileDetailActivity.class).putExtra("user_file_type", 7));
        ApkFileFragment f = (ApkFileFragment) ((FragmentActivity) a).getSupportFragmentManager()
                .findFragmentById(R.id.content_frame);
        waitFor(() -> f.apkList.size() == 3);
        assertEquals("game.apk", ((ApkInfo) f.apkList.get(2)).getLabel());
        // Rows show the files' lengths, not their version codes.
        for (File apk : real) {
            ArrayList<View> shown = new ArrayList<>();
            f.getView().findViewsWithText(shown, FileSizeFormatter.formatFileSize(app, apk.length()), View.FIND_VIEWS_WITH_TEXT);
            assertEquals(1, shown.size());
        }
    }

    @Test
    public void themesFromTheStoreListedAndTheChosenOneDeleted() throws Exception {
        ThemeManagerService.addTheme("wallpaper", "com.example.wallpaper.sunrise", "Sunrise", 4_200_000L, 1_700_000_000_000L, true);
        ThemeManagerService.addTheme("wallpaper", "com.example.wallpaper.forest", "Forest", 3_100_000L, 1_710_000_000_000L, false);
        ThemeManagerService.addTheme("themes", "com.example.theme.ocean", "Ocean", 18_500_000L, 1_720_000_000_000L, false);
        ThemeManager store = ThemeManager.Stub.asInterface(new ThemeManagerService().onBind(null));
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(new ComponentName(
                "com.samsung.android.themecenter", ThemeManagerService.class.getName()), store.asBinder());
        // The storage screen's Themes row opens type 8.
        Activity a = start(new Intent(RuntimeEnvironment.getApplication(), UserFileDetailActivity.class).putExtra("user_file_type", 8));
        RecyclerView list = a.findViewById(R.id.list);
        // Two headers and the two items not applied.
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        ThemeListAdapter themes = (ThemeListAdapter) list.getAdapter();
        assertEquals("Forest", ((ThemeItem) themes.getItem(1)).getPackageName());
        themes.selectItem(1);
        ((ThemesDetailFragment) ((FragmentActivity) a).getSupportFragmentManager().findFragmentById(R.id.content_frame))
                .onCleanConfirmed(0, null);
        waitFor(() -> themes.getItemCount() == 2);
        assertEquals(List.of("com.example.wallpaper.sunrise#Sunrise"), store.getThemeList("wallpaper", 0, 10, 0));
        assertEquals(List.of("com.example.theme.ocean#Ocean"), store.getThemeList("themes", 0, 10, 0));
    }

    /** A real APK of the given package and version code, built by aapt as the build builds the app's. */
    private static File realApk(FakeMediaStore media, String name, int versionCode) throws Exception {
        File apk = media.add("Download/" + name + ".apk", "application/vnd.android.package-archive", 0);
        File manifest = new File(apk.getParentFile(), "AndroidManifest.xml");
        java.nio.file.Files.writeString(manifest.toPath(), "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\""
                + " package=\"com.example." + name + "\" android:versionCode=\"" + versionCode + "\"/>");
        assertEquals(0, new ProcessBuilder("aapt", "package", "-f", "-M", manifest.getPath(), "-I",
                "/usr/share/android-framework-res/framework-res.apk", "-F", apk.getPath()).inheritIO().start().waitFor());
        return apk;
    }

    @Test
    public void audioOthersHoldsOnlyFilesNoListedAppOwns() throws Exception {
        FakeMediaStore media = FakeMediaStore.install();
        File song = media.add("Music/song.mp3", "audio/mpeg", 3000, "com.tencent.qqmusic");
        File memo = media.add("Recordings/memo.m4a", "audio/mp4", 2000, "com.sec.android.app.voicenote");
        File clip = media.add("Download/clip.mp3", "audio/mpeg", 1000, "com.example.browser");
        // The intent the audio screen's "Others" row starts (UserFileAdapter.createDetailIntent).
        Activity a = start(new Intent(RuntimeEnvironment.getApplication(), UserFileDetailActivity.class)
                .putExtra("user_file_type", 3).putExtra("package_name", "other"));
        BaseFileDetailFragment f = (BaseFileDetailFragment) ((FragmentActivity) a).getSupportFragmentManager()
                .findFragmentById(R.id.content_frame);
        waitFor(() -> f.fileListAdapter.getItems().size() == 1);
        ((BaseFileItem) f.fileListAdapter.getItems().get(0)).setSelected(true);
        f.onCleanConfirmed(0, null);
        waitFor(() -> f.fileListAdapter.getItems().isEmpty());
        assertFalse(clip.exists());
        assertTrue(song.exists() && memo.exists());
    }

    @Test
    @Config(shadows = UserFilesTest.DeleteAsUserShadow.class)
    public void rarelyUsedAppsShowStorageSizeAndUninstallOnlyTheTickedOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        installWithSize(app, "com.example.old", 3_000_000L);
        installWithSize(app, "com.example.older", 5_000_000L);
        // The dashboard's unused-apps card asks for the rarely-used order.
        RemovableAppListFragment f = ((RemovableAppListActivity) start(new Intent(
                "com.samsung.android.sm.ACTION_OPEN_RARELY_USED_APP_LIST")
                .putExtra("KEY_APP_SORT_TYPE_RARELY_USED", 1))).listFragment;
        assertEquals(1, f.mSortSpinner.getSelectedItemPosition());
        waitFor(() -> f.mSelectionManager.getItems().size() == 2);
        ArrayList<View> shown = new ArrayList<>();
        f.getView().findViewsWithText(shown, FileSizeFormatter.formatFileSize(app, 5_000_000L), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, shown.size());

        FileEntry first = (FileEntry) f.mSelectionManager.getItems().get(0);
        first.setSelected(true);
        f.deleteFiles();
        assertEquals(Collections.singleton(first.getPath()), DeleteAsUserShadow.uninstalled);
    }

    /** Robolectric drops deletePackageAsUser; this records the packages asked to be uninstalled. */
    @Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
    public static class DeleteAsUserShadow extends ShadowApplicationPackageManager {
        static final Set<String> uninstalled = new HashSet<>();

        @Implementation
        protected void deletePackageAsUser(String pkg, IPackageDeleteObserver observer, int flags, int userId) {
            uninstalled.add(pkg);
        }
    }

    private static void installWithSize(Application app, String pkg, long bytes) {
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        ApplicationInfo info = new ApplicationInfo();
        info.packageName = pkg;
        info.uid = 10000 + pkg.length();
        info.storageUuid = StorageManager.UUID_DEFAULT;
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.applicationInfo = info;
        pm.installPackage(pi);
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.packageName = pkg;
        ri.activityInfo.name = pkg + ".Main";
        ri.activityInfo.applicationInfo = info;
        pm.addResolveInfoForIntent(main.setPackage(null), ri);
        StorageStats stats = new StorageStats();
        stats.codeBytes = bytes;
        shadowOf(app.getSystemService(StorageStatsManager.class)).addStorageStats(StorageManager.UUID_DEFAULT, pkg,
                UserHandle.getUserHandleForUid(info.uid), stats);
    }

    public static Activity start(Intent intent) throws Exception {
        new PrivacyGate(RuntimeEnvironment.getApplication()).setRuntimePermissionCheck(true);
        ResolveInfo ri = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        Class<? extends Activity> cls = Class.forName(ri.activityInfo.name).asSubclass(Activity.class);
        Activity a = Robolectric.buildActivity(cls, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return a;
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }
}
