/*
 * Describes the WeChat cleaning target for the CleanScanner base: scan type 0, the sandbox path,
 * and the names of the data and extra config files. Whether it is enabled depends on
 * PathHelper.isAvailable. When nativeLogEnabled is set, the secondary config is parsed from a file
 * in the app's files directory; otherwise PathHelper supplies it. It counts as supported only when
 * the package is installed and its config is valid.
 */
package zenletra.sdk;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

import app.clean.category.CleanScanner;
import app.clean.sdk.ZenleTraSdk;

public class WxSandboxConfig extends CleanScanner
{
    public WxSandboxConfig(Context context) {
        super(context);
    }

    @Override
    public int getScanType() {
        return 0;
    }

    @Override
    public String getTypeName() {
        // If the sub tag is empty, it is returned unchanged. Otherwise a separator is added only
        // when missing, giving for example "/data/x/com.tencent.mm".
        String root = getSubTag();

        if (!TextUtils.isEmpty(root)) {
            if (!root.endsWith(File.separator)) {
                root += File.separator;
            }
            root += "com.tencent.mm";
        }
        Log2.log(1, "wx sandbox path: "+root);
        return root;
    }

    @Override
    public String getDataFileName(boolean backDataDir) {
        // Passing false selects the ".en_WW" variant of the file name.
        if (!backDataDir) {
            return "wx_cfg_n.bin.en_WW";
        } else {
            return "wx_cfg_n.bin";
        }
    }

    @Override
    public String getExtraConfigName(boolean backDataDir) {
        if (!backDataDir) {
            return "ex_wx_cfg.bin.en_WW";
        } else {
            return "ex_wx_cfg.bin";
        }
    }

    @Override
    public String getSecondaryConfigName(boolean backDataDir) {
        if (ZenleTraSdk.nativeLogEnabled) {
            // The name comes from PathHelper.resolveRegion, not directly from backDataDir.
            // IoUtils.copyAsset is called with that name before the file at the same path under
            // the files directory is parsed against the external storage root.
            String configName = getExtraConfigName(PathHelper.resolveRegion(backDataDir));
            String fullPath = contextRef.get().getFilesDir() + File.separator + configName;
            IoUtils.copyAsset(contextRef.get(), configName);
            return PathHelper.parseConfig(fullPath, Environment.getExternalStorageDirectory().getAbsolutePath());
        } else {
            return PathHelper.getConfig(backDataDir);
        }
    }

    @Override
    public boolean isEnabled() {
        return PathHelper.isAvailable();
    }

    @Override
    public boolean isSupported() {
        // The config check runs only when the package is installed, because && stops at the first
        // false.
        return ProviderInstallChecker.isInstalled(contextRef.get(), "com.tencent.mm")
        && isConfigValid(contextRef.get(), "com.tencent.mm");
    }
}
