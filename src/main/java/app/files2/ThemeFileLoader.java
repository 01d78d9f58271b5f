/*
 * Builds the theme list for four categories, wallpaper, themes, appicon and aod, in that fixed
 * order. Each category gets a header followed by its entries sorted by date, skipping the one
 * currently applied. Entry data comes from ThemeManager's theme lists and config map, and previews
 * are read from the assets of the matching overlay APK. load runs the collection through
 * TaskRunner and hands the result to the registered ThemeCallback, if there is one. The context is
 * held weakly; if it is gone, the result is an empty list.
 */
package app.files2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import app.theme.ThemeManager;
import app.util5.TaskRunner;

public class ThemeFileLoader {

    /**
     * Held weakly so the loader does not keep the context alive.
     */
    public final WeakReference contextRef;
    public ThemeCallback callback;
    public final ThemeManager repository;

    public ThemeFileLoader(Context context, ThemeManager repository) {
        contextRef = new WeakReference(context);
        this.repository = repository;
    }

    /**
     * Lets the anonymous task callback read the callback current at completion time, not at load
     * time.
     */
    public static ThemeCallback getCallback(ThemeFileLoader themesFileLoader) {
        return themesFileLoader.callback;
    }

    private List loadThemes() {
        return collectThemes();
    }

    /**
     * The callback is read when the task completes, so setCallback may still be called after load
     * but before completion.
     */
    public void load() {
        TaskRunner.getInstance().executeWithCallback(
                () -> loadThemes(),
                new TaskRunner.TaskCallback() {
                    @Override
                    public void onResult(Object result) {
                        onComplete((List)result);
                    }

                    public void onComplete(List result) {
                        SemLog.d("ThemesFileLoader", "load Themes onComplete");
                        if (getCallback(ThemeFileLoader.this) != null) {
                            getCallback(ThemeFileLoader.this).onThemesLoaded(result);
                        }
                    }

                    @Override
                    public void onStart() {
                        SemLog.d("ThemesFileLoader", "load Themes onStart");
                    }
                });
    }

    /**
     * Looks for the overlay APK named after the package and opens preview/<name> from its assets.
     * Returns null if the file is absent, its resources cannot be loaded or the asset cannot be
     * opened.
     */
    public final Drawable loadPreview(String pkgName, String name){

        Drawable drawable = null;
        try{
            String path = "/data/overlays/main_packages/" + pkgName + ".apk";
            File file = new File(path);
            if(file.exists()){
                Resources resources = getApkResources(path);
                if (resources != null){
                    InputStream ims = resources.getAssets().open("preview/" + name);
                    drawable = Drawable.createFromStream(ims, null);
                }
            }
        } catch (IOException ex) {
            SemLog.e("ThemesFileLoader", ex.getMessage());
        }
        return drawable;
    }

    public Resources getApkResources(String path){
        try {
            Context context = (Context) contextRef.get();
            PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(path, PackageManager.PackageInfoFlags.of(0));
            // Pointing publicSourceDir at the archive lets getResourcesForApplication read
            // resources from that file; NameNotFoundException yields null.
            packageInfo.applicationInfo.publicSourceDir = path;
            return context.getPackageManager().getResourcesForApplication(packageInfo.applicationInfo);
        }  catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public final void addCategory(String label, String subtitle, HashMap configMap, ArrayList items, DateComparator comparator) {
        // Any exception, including a malformed number from buildItems, drops this whole category
        // and is logged. The header is added only when at least one entry is left.
        try{
            List packageList = repository.getThemeList(label, 0, Integer.MAX_VALUE, 0);
            String currentTheme = repository.queryTheme(label);
            if(packageList == null || packageList.isEmpty()){
                return;
            }
            ArrayList result = buildItems(configMap, label, packageList, currentTheme);
            if (!result.isEmpty()) {
                items.add(new ThemeItemBuilder(1)
                        .asHeader(true)
                        .withTitle(subtitle)
                        .build());

                // Sorted after the header is added, so the header stays first and entries follow
                // with the oldest first.
                Collections.sort(result, comparator);

                items.addAll(result);

                // items holds its own references after addAll, so clearing the local list does not
                // affect it.
                result.clear();
            }
        } catch (Exception ex) {
            SemLog.w("ThemesFileLoader", "error", ex);
        }
    }

    public final ArrayList collectThemes() {
        // One comparator and one config map serve all four categories, which are appended in the
        // order below.
        ArrayList items = new ArrayList();
        DateComparator comparator = new DateComparator();
        try{
            final HashMap configMap = (HashMap)repository.getConfigMap();
            Context context = ((Context)contextRef.get());
            if(context != null ){
                addCategory("wallpaper", context.getResources().getString(R.string.themewallpapers), configMap, items, comparator);
                addCategory("themes", context.getResources().getString(R.string.themes), configMap, items, comparator);
                addCategory("appicon", context.getResources().getString(R.string.themeicons), configMap, items, comparator);
                addCategory("aod", context.getResources().getString(R.string.themeaod), configMap, items, comparator);
            }
        } catch (Exception e) {
            SemLog.w("ThemesFileLoader", "error", e);
        }
        return items;
    }

    /**
     * Each entry is expected as package#path. The part before # keys the config lookups
     * (_lastTime, _size, _path), and the part after becomes the builder path. Entries for
     * currentTheme, or without a size or time, are skipped. Example: entry p#x with p_size 100
     * gives an item of size 100 whose builder path is x.
     */
    public final ArrayList buildItems(HashMap configMap, String type, List pkg, String currentTheme){
        ArrayList items = new ArrayList();
        for(String info : (List<String>)pkg){
            String[] items0 = info.split("#");
            if(items0[0].equals(currentTheme))
                continue;
            String time = (String)configMap.get(items0[0] + "_lastTime");
            String size = (String)configMap.get(items0[0] + "_size");
            if(size == null || time == null){
                continue;
            }
            // Long.parseLong throws on a non-numeric value, and the exception passes up to
            // addCategory.
            long long0 = Long.parseLong(size);
            Date date = new Date(Long.parseLong(time));
            String path = (String)configMap.get(items0[0] + "_path");
            // ThemeItemBuilder.build maps these values onto ThemeItem's constructor for type 2.
            items.add(new ThemeItemBuilder(2)
                    .withSubtitle(type)
                    .withPath(items0[1])
                    .withSize(long0)
                    .withDate(date)
                    .withPackageName(items0[0])
                    .withIcon(loadPreview(items0[0], path))
                    .build());
        }
        return items;
    }

    public void setCallback(ThemeCallback callback) {
        this.callback = callback;
    }

    public interface ThemeCallback {
        /**
         * Receives the collected list, headers included.
         */
        void onThemesLoaded(List<ThemeItem> list);
    }


    public static class DateComparator implements Comparator, Serializable {

        /**
         * Ascending, so earlier dates come first; equal dates keep their order because
         * Collections.sort is stable.
         */
        public int compareByDate(ThemeItem item1, ThemeItem item2) {
            Date date1 = item1.getDate();
            Date date2 = item2.getDate();
            if (date1.before(date2)) {
                return -1;
            } else if (date1.after(date2)) {
                return 1;
            }
            return 0;
        }

        @Override
        public int compare(Object first, Object second) {
            return compareByDate((ThemeItem) first, (ThemeItem) second);
        }
    }
}
