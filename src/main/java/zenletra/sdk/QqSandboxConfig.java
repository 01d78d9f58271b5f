/*
 * Describes the QQ cleaning target for the CleanScanner base: scan type 1, the sandbox path, and
 * the names of the data and extra config files. It is always disabled and has no secondary config.
 * It counts as supported only when the package is installed and its config is valid.
 */
package zenletra.sdk;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

import app.clean.category.CleanScanner;

public class QqSandboxConfig extends CleanScanner
{
    public QqSandboxConfig(Context context) {
        super(context);
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public int getScanType() {
        return 1;
    }

    @Override
    public String getTypeName() {
        // If the sub tag is empty, it is returned unchanged. Otherwise a separator is added only
        // when missing, so "/data/x" and "/data/x/" both give "/data/x/com.tencent.mobileqq".
        String root = getSubTag();

        if (!TextUtils.isEmpty(root)) {
            if (!root.endsWith(File.separator)) {
                root += File.separator;
            }
            root += "com.tencent.mobileqq";
        }
        Log2.log(1, "qq sandbox path: "+root);
        return root;
    }

    @Override
    public String getDataFileName(boolean backDataDir) {
        // Passing false selects the ".en_WW" variant of the file name.
        if (!backDataDir) {
            return "qq_cfg_n.bin.en_WW";
        } else {
            return "qq_cfg_n.bin";
        }
    }

    @Override
    public String getExtraConfigName(boolean backDataDir) {
        if (!backDataDir) {
            return "ex_qq_cfg.bin.en_WW";
        } else {
            return "ex_qq_cfg.bin";
        }
    }

    @Override
    public String getSecondaryConfigName(boolean backDataDir) {
        return null;
    }

    @Override
    public boolean isSupported() {
        // The config check runs only when the package is installed, because && stops at the first
        // false.
        return ProviderInstallChecker.isInstalled(contextRef.get(), "com.tencent.mobileqq")
                && isConfigValid(contextRef.get(), "com.tencent.mobileqq");
    }
}
