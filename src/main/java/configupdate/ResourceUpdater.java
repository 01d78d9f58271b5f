/*
 * Installs a downloaded config package into a numbered directory under files/updatebaolongconfig
 * and records that directory as the update dir. applyUpdate copies the download into the directory
 * for nextVersion and checks its mot against the backup config with isNewerFile. It then either
 * deletes the new directory, or saves the version number, update state 1 and the directory path to
 * SharedPreferences and removes the other version directories. Callers set ready around
 * applyUpdate. version holds a pending-job index that UpdateResultHandler writes back when an
 * update is not applied.
 */
package configupdate;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

import config.DownloadResult;
import app.update3.DownloadFileInfo;
import app.valvivik.ValvivikParser;
import app.util.CommonUtils;

public abstract class ResourceUpdater {
    public static boolean ready;
    /**
     * Set by UpdateParamsProvider before each request.
     */
    public static int version;

    /**
     * The stored "bl_updateFileResourceDirVersion" names the installed version directory, and
     * nextVersion names the directory for the next install.
     */
    public static abstract class VersionDirs {

        /**
         * 返回可存放更新资源文件的路径. 如："/data/data/.../files/updatebaolongconfig/" + 版本号 + File.separator
         */
        public static String getUpdateDir(Context context) {
            // Example: with 4 stored, the result is root + "5" + separator; an empty root, such as
            // from a null context, gives "".
            String strUpdateRootDir = getUpdateRootDir(context);
            if (strUpdateRootDir == null || strUpdateRootDir.length() <= 0)
                return "";

            String strUpdateDir = strUpdateRootDir + nextVersion(context) + File.separator;

            boolean bCreateDirSuccess = false;
            if (strUpdateDir != null && strUpdateDir.length() > 0) {
                try {
                    File newDir = new File(strUpdateDir);
                    if (!newDir.exists())
                        newDir.mkdir();

                    bCreateDirSuccess = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    bCreateDirSuccess = false;
                }
            }

            return bCreateDirSuccess ? strUpdateDir : "";
        }

        /**
         * Deletes every child of the root except newVersion and the stored version. applyUpdate
         * stores newVersion before calling, so both names match and only that directory survives.
         * A null listing throws inside the try, and nothing is deleted.
         */
        public static void cleanOldVersions(Context context, int newVersion) {
            if (context == null)
                return;

            String strUpdateRootDir = getUpdateRootDir(context);
            if (strUpdateRootDir != null && strUpdateRootDir.length() > 0) {
                try {
                    File file = new File(strUpdateRootDir);
                    String[] children = file.list();

                    String strNewVersion = String.valueOf(newVersion);
                    SharedPreferences settings = context.getSharedPreferences("tedSharedPreferencesKey", Context.MODE_PRIVATE);
                    String strOldVersion = String.valueOf(settings.getInt("bl_updateFileResourceDirVersion", -1));

                    for (String name : children) {
                        if (!name.equals(strNewVersion) && !name.equals(strOldVersion))
                            CommonUtils.deleteRecursively(strUpdateRootDir + name);
                    }
                } catch (Exception e) {

                }
            }
        }

        /**
         * 返回下一可用的版本号<br>
         */
        public static int nextVersion(Context context) {
            // Returns -1 for a null context, 0 when nothing is stored, and otherwise the stored
            // value plus one modulo Integer.MAX_VALUE. It does not write anything, so getUpdateDir
            // and applyUpdate get the same number in one install.
            if (context == null)
                return -1;

            int version = 0;
            SharedPreferences settings = context.getSharedPreferences("tedSharedPreferencesKey", Context.MODE_PRIVATE);
            int oldVersion = settings.getInt("bl_updateFileResourceDirVersion", -1);
            if (oldVersion != -1)
                version = (oldVersion + 1) % Integer.MAX_VALUE;

            return version;
        }

        /**
         * 返回可存放更新包的更新包下载目录的根目录路径. 如： "/data/data/.../files/updatebaolongconfig/"
         */
        public static String getUpdateRootDir(Context context) {

            if (context == null)
                return "";

            try {
                // Creates the root directory on demand on every call.
                String filePath = context.getFilesDir().getAbsolutePath() + File.separator + "updatebaolongconfig" + File.separator;
                File fDir = new File(filePath);
                if (!fDir.exists())
                    fDir.mkdirs();

                return filePath;
            } catch (Exception e) {
                return "";
            }
        }
    }

    /**
     * context is not consulted; the result is true only when listener and updateInfo are non-null
     * and the file name is non-empty.
     */
    public static boolean isValidUpdate(Context context, DownloadFileInfo updateInfo, ContextAware listener) {
        boolean check = (null != listener);
        if (!check)
            return false;

        check = (null != updateInfo);
        if (!check)
            return false;

        final String fileName = updateInfo.getFileName();
        return null != fileName && fileName.length() > 0;
    }

    /**
     * 复制下载的文件到新建立的目录下 并 修改shareperefence中的用于getResDir的可用版本号
     * @return 是否更新成功
     */
    public static boolean applyUpdate(Context context, DownloadFileInfo updateInfo) {
        boolean ret = false;

        // Any status other than SUCCESS does nothing and returns false.
        if (updateInfo.status == DownloadResult.SUCCESS) {
            try {
                String strDstDir = CommonUtils.getUpdateFileResourceDir(context);

                strDstDir = VersionDirs.getUpdateDir(context);

                File file = new File(strDstDir);
                // Copies into the directory for nextVersion, retrying briefly through
                // BackupManager.
                boolean bRet = BackupManager.copyWithRetry(updateInfo.absolutePath, file);

                if (bRet) {
                    CommonUtils.deleteFile(updateInfo.absolutePath);

                    // A rejected package is deleted, and because the stored version is unchanged,
                    // the next attempt reuses the same directory number.
                    if (!isNewerFile(context, strDstDir + "bl.mot")) {
                        CommonUtils.deleteRecursively(strDstDir);
                    } else {
                        // Matches the number getUpdateDir used, because the preference has not
                        // changed yet.
                        int newVersion = VersionDirs.nextVersion(context);

                        if (context != null) {
                            SharedPreferences settings = context.getSharedPreferences("tedSharedPreferencesKey", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = settings.edit();
                            editor.putInt("bl_updateFileResourceDirVersion", newVersion);
                            editor.commit();
                        }

                        CommonUtils.saveUpdateState(context, 1);
                        if (context != null && strDstDir != null && strDstDir.length() > 0) {
                            SharedPreferences settings = context.getSharedPreferences("tedSharedPreferencesKey", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = settings.edit();
                            // Stores the full path of the version directory, with its trailing
                            // separator.
                            editor.putString("updateFileResourceDirKey", strDstDir);
                            editor.commit();
                        }

                        // 清理过时的资源文件
                        VersionDirs.cleanOldVersions(context, newVersion);
                        ret = true;
                    }
                } else {
                    // If every copy attempt fails, both the download and the new directory are
                    // removed.
                    CommonUtils.deleteFile(updateInfo.absolutePath);
                    CommonUtils.deleteRecursively(strDstDir);
                }

            } catch (Exception e) {
                // Any exception records update state 2 and leaves the result false.
                CommonUtils.saveUpdateState(context, 2);
                e.printStackTrace();
                e.getMessage();
            }
        }

        return ret;
    }

    /**
     * Accepts an update mot only if it is valid, its timestamp equals the backup mot's timestamp,
     * and its file type version is strictly greater. Example: timestamps 100 and 100 with versions
     * 3 and 2 give true; versions 2 and 2, or differing timestamps, give false.
     */
    public static Boolean isNewerFile(Context context, String filePath) {

        // "/data/data/.../files/updatebaolongconfig/version/bl.mot"
        if (null == filePath || 0 >= filePath.length())
            return false;

        boolean isValidFile = ValvivikParser.isValidFile(filePath);

        if (!isValidFile)
            return false;

        // "/data/data/.../files/backupbaolongconfig/"
        final String strDstDir = BackupManager.getConfigDir(context);

        if (null == strDstDir || 0 >= strDstDir.length())
            return false;

        // 更新包的时间戳
        long mTimestamp1 = ValvivikParser.readTimestamp(filePath);

        // 读取mot的文件版本
        long mFileVersion1 = ValvivikParser.readFileTypeVersion(filePath);

        // 已安装包的时间戳
        long mTimestamp2 = ValvivikParser.readTimestamp(strDstDir + File.separator + "bl.mot");

        // 读取mot的文件版本
        long mFileVersion2 = ValvivikParser.readFileTypeVersion(strDstDir + File.separator + "bl.mot");

        if (mTimestamp1 != mTimestamp2)
            return false;

        if (mFileVersion1 > mFileVersion2)
            return true;
         else
            return false;
    }

    /**
     * Returns the value just set.
     */
    public static boolean setReady(boolean bReady) {
        ready = bReady;
        return ready;
    }
}
