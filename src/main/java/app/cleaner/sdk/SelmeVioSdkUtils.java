/*
 * Sets up the ClearSDK module. initSdk installs the environment key chosen by getSdkKey and
 * creates the module through ClearModuleFactory. It then writes a fixed set of options, including
 * the storage path, a unique id and a directory scan timeout, turns off automatic updates, and
 * applies the language options through I18nUtils. Every step sits in one try block, so a failure
 * is logged and all later steps are skipped.
 */
package app.cleaner.sdk;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.qihoo.cleandroid.sdk.utils.ClearSDKUtils;

import java.io.File;

import app.context.UniqueIdProvider;
import clearsdk.ClearModuleFactory;

public abstract class SelmeVioSdkUtils {
    /**
     * The test flag comes from StoragePrefs.isGarbeNoTest, which defaults to false, so the regular
     * key is used unless that preference was stored as true.
     */
    public static String getSdkKey(Context context){
        if(StoragePrefs.isGarbeNoTest(context)){
            return "YOUR_CLEAR_SDK_TEST_KEY";
        }else{
            return "YOUR_CLEAR_SDK_KEY";
        }
    }

    /**
     * Overridable through a directory named .enable_dirScanTimeOut at the external storage root,
     * whose first listed file name is read as seconds. A file named 30 gives 30000 ms. A missing
     * or empty directory keeps 10000 ms, and a non-numeric name throws, is logged, and also keeps
     * 10000.
     */
    public static long getDirScanTimeout() {
        long dirScanTimeOutMs = 10000L;
        try {
            File dirScanTimeOutSetDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.enable_dirScanTimeOut");
            File[] files = dirScanTimeOutSetDir.listFiles();
            if (files != null && files.length > 0) {
                dirScanTimeOutMs = Long.valueOf(files[0].getName()) * 1000;
            }
        } catch (Exception e) {
            Log.e("Dc.SelmeVioSdkUtils", "getDirScanTimeoutSet", e);
        }
        return dirScanTimeOutMs;
    }
    public static void initSdk(Context context){
        try {
            ClearSDKUtils.setClearSDKEnv(getSdkKey(context), null);
            ClearSDKUtils.setClearModule(context, ClearModuleFactory.create(context, ClearSDKUtils.sFunctionManager, ClearSDKUtils.sSDKAuthorizationCode));
            Log.i("Dc.SelmeVioSdkUtils", "Junk SDK version " + ClearSDKUtils.getClearModulel(context).getSDKVersionName());

            String path = Environment.getExternalStorageDirectory().getAbsolutePath();
            Log.i("Dc.SelmeVioSdkUtils","SD path : path");
            ClearSDKUtils.getClearModulel(context).setOption("system_type", "1");
            ClearSDKUtils.getClearModulel(context).setOption("app_system_cache_switch", "1");
            ClearSDKUtils.getClearModulel(context).setOption("sdcard_path", path);
            ClearSDKUtils.getClearModulel(context).setOption("network_switch", "0");
            UniqueIdProvider uniqueIdProvider = new UniqueIdProvider(context);
            // The id comes from UniqueIdProvider.getOrCreateId, and is passed to the module as its
            // unique_id option.
            ClearSDKUtils.getClearModulel(context).setOption("unique_id", uniqueIdProvider.getOrCreateId());
            ClearSDKUtils.getClearModulel(context).setOption("empty_folder_switch", "0");
            ClearSDKUtils.getClearModulel(context).setOption("thumbnail_switch", "0");
            ClearSDKUtils.getClearModulel(context).setOption("log_switch", "2");
            ClearSDKUtils.getClearModulel(context).setOption("scan_opti_1", "1");
            ClearSDKUtils.getClearModulel(context).setOption("use_sdk_delete", "0");
            ClearSDKUtils.getClearModulel(context).setOption("set_saf_switch", "1");// 设置支持Saf存储卡
            ClearSDKUtils.getClearModulel(context).setOption("set_uri_manage_mode_switch", "1");// 开启Uri管理模式
            // 设置目录扫描超时时间 /.enable_dirScanTimeOut/{秒数}
            ClearSDKUtils.getClearModulel(context).setOption("set_dir_scan_time_out_with_ms", "" + getDirScanTimeout());

            ClearSDKUtils.getUpdateImpl(context).setAutoUpdate(false);
            // Runs last so the language options land on the module configured above. I18nUtils
            // fetches the module again itself.
            I18nUtils.init(context);
        }
        catch (Exception e) {
            Log.e("Dc.SelmeVioSdkUtils", "init", e);
        }
    }
}
