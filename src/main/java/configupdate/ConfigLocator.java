/*
 * Chooses which directory the parser should load its config from. checkAssetConfig must run first.
 * It finds the asset entry whose name contains "baolongconfig", stores its path and name in
 * BackupManager, and sets ready. getActiveConfigDir then starts from the backup dir that
 * BackupManager.getConfigDir returns. It switches to the update dir only when the saved update
 * state is 1, both mot files can be read, the update mot is valid, the two timestamps are equal
 * and the update's file type version is higher. While ResourceUpdater.ready is set, it answers
 * with the backup dir.
 */
package configupdate;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;

import java.io.File;

import app.valvivik.ValvivikParser;
import app.util.CommonUtils;

public abstract class ConfigLocator {
    /**
     * Remains false until checkAssetConfig succeeds, and while false getActiveConfigDir returns
     * "".
     */
    public static boolean ready;

    public static String getActiveConfigDir(Context context) {
        if(!ready){
            return "";
        }

        // Calling getConfigDir may extract the asset config as a side effect.
        String assetFileResourceDir = BackupManager.getConfigDir(context);
        long assetFileTS = 0;
        long assetFilefileTypeVersion = -1L;

        String updateFileResourceDir = "";
        long updateFileTS = 0;
        long updateFileTypeVersion = -1L;

        // 更新过程中，直接使用备份目录
        String motFile = "";
        if (ResourceUpdater.ready){
            return assetFileResourceDir;
        }

        // 更新状态为1时，才读取更新目录中的资源
        int currentUpdateFileState = (context != null)
                ? context.getSharedPreferences("tedSharedPreferencesKey", Context.MODE_PRIVATE).getInt("bl_currentUpdateFileStateKey", 2)
                : 2;
        if(!ResourceUpdater.ready && currentUpdateFileState == 1){
            updateFileResourceDir = CommonUtils.getUpdateFileResourceDir(context);
            if(updateFileResourceDir.length()>0){
                motFile = updateFileResourceDir + File.separator + "bl.mot";
                updateFileTS = ValvivikParser.readTimestamp(motFile);
                updateFileTypeVersion = ValvivikParser.readFileTypeVersion(motFile);
            }
        }

        // When the update dir was skipped, updateFileTS stays 0 and updateFileTypeVersion stays
        // -1, so the second branch returns the backup dir.
        if (updateFileTS == -1L){
            return assetFileResourceDir;
        }else if(updateFileTypeVersion == -1L){
            return assetFileResourceDir;
        }

        String assetMotFile = assetFileResourceDir + File.separator + "bl.mot";
        assetFileTS = ValvivikParser.readTimestamp(assetMotFile);
        assetFilefileTypeVersion = ValvivikParser.readFileTypeVersion(assetMotFile);
        // An unreadable backup mot yields "" instead of any directory.
        if (assetFileTS == -1L){
            return "";
        }else if (assetFilefileTypeVersion == -1L){
            return "";
        }

        if (!ValvivikParser.isValidFile(motFile)){
            return assetFileResourceDir;
        }

        // Equal timestamps are required, because a package built against a different timestamp is
        // never used.
        if (updateFileTS != assetFileTS){
            return assetFileResourceDir;
        }

        // 更新目录中的版本更新时，使用更新目录
        if (assetFilefileTypeVersion < updateFileTypeVersion) {
            assetFileResourceDir = updateFileResourceDir;
        }

        return assetFileResourceDir;
    }

    /**
     * Searches dirPath first and then the asset root, or only the root when dirPath is empty, and
     * the first match wins. Example: "1001_37_baolongconfig" under "cfg" gives configPath
     * "cfg/1001_37_baolongconfig" and configName "1001_37_baolongconfig". A null dirPath or a
     * failed asset listing throws inside the try, which leaves ready false.
     */
    public static boolean checkAssetConfig(Context context, String dirPath) {

        if (null == context)
            return false;

        try {

            String configPath = null;

            // 要搜索的assets目录
            String[] assetsName = {dirPath, ""};
            if (dirPath.isEmpty()) {
                assetsName = new String[]{""};
            }

            int length = assetsName.length;

            AssetManager am = context.getAssets();

            search:

            for (int i = 0; i < length; i++) {
                String dir = assetsName[i];
                String[] listSub = am.list(dir);

                if (null == listSub)
                    continue;

                for (String sub : listSub) {
                    // 模块名关键字
                    if (sub.contains("baolongconfig")) {
                        if (!dir.isEmpty()) {
                            configPath = dir + File.separator + sub;
                        }
                        else {
                            configPath = sub;
                        }
                        break search;
                    }
                }
            }

            if (null == configPath || 0 >= configPath.length()) {
                return false;
            }

            if (configPath.length() > 0){
                BackupManager.configPath = configPath;

                Uri uri = Uri.parse(configPath);
                // Keeps only the text after the last "/", which is the name
                // BackupManager.isNewerConfig parses.
                configPath = uri.getLastPathSegment();

                BackupManager.configName = configPath;
            }

            ready = true;
            return true;
        }
        catch (Exception ex) {
            ex.printStackTrace();
            ready = false;
        }
        return false;
    }
}
