/*
 * Keeps a backup directory under the app's files directory that holds the config taken from the
 * assets. getConfigDir returns that directory. It extracts the asset into it when the directory is
 * missing, or when isNewerConfig finds that the asset name no longer matches the mot file already
 * there. extractConfig copies the asset into the backup directory, passes that copy to FileCopier
 * with the target directory, and then deletes the copy. configPath and configName are static state
 * that ConfigLocator.checkAssetConfig fills in before extraction can work.
 */
package configupdate;

import android.content.Context;

import java.io.File;
import java.util.StringTokenizer;

import fileio.FileCopier;
import app.valvivik.ValvivikParser;
import app.util.CommonUtils;

public abstract class BackupManager {
    /**
     * Stays empty until ConfigLocator.checkAssetConfig stores the asset's last path segment;
     * isNewerConfig answers false while it is empty.
     */
    public static String configName = "";
    /**
     * Asset path of the config entry, null until checkAssetConfig finds one.
     */
    public static String configPath;

    /**
     * Returns "" for a null context, which callers treat as failure; otherwise the path ends with
     * a separator so file names can be appended directly.
     */
    public static String getBackupDir(Context context) {
        if (null == context)
            return "";
        return context.getFilesDir().getAbsolutePath() + File.separator + "backupbaolongconfig" + File.separator;
    }

    public synchronized static boolean extractConfig(Context context, File rootFile) {
        if (null == context)
            return false;

        rootFile.mkdirs();

        //将 asset 下的 baolongconfig 拷贝到 备份目录下
        String backupDir = getBackupDir(context);
        if (backupDir.length() <= 0)
            return false;

        // Places the asset at backupDir + configName; getConfigDir passes this same backup
        // directory as rootFile, so source and target share a directory.
        if (! CommonUtils.copyAssetToFile(context, configPath, backupDir, configName))
            return false;
        String backupFilePath =  backupDir + configName;

        //复制文件到目标目录
        File backupFile = new File(backupFilePath);

        String filePath = backupFile.getAbsolutePath();
        String fileName = backupFile.getName();
        long fileLength = backupFile.length();

        // The FileCopier step runs only when the intermediate file exists, and a false result from
        // it aborts before the copy is deleted.
        if (backupFile.exists() && ! FileCopier.copyFile(backupFilePath, rootFile))
            return false;

        //完成后，删除备份目录中的文件
        CommonUtils.deleteFile(backupFilePath);
        return true;
    }

    /**
     * Makes at most 101 attempts (iRetry 0 through 100) and sleeps 3 ms after each failure, so a
     * copy that always fails takes about 303 ms of sleep; an interrupt during a sleep propagates.
     */
    public static boolean copyWithRetry(String src, File dst) throws InterruptedException {
        boolean aRet = false;

        int iRetry = 0; // 总共重试100次
        while (!aRet && iRetry <= 100) {
            aRet = FileCopier.copyFile(src, dst);

            if (!aRet)
                Thread.sleep(3);

            iRetry++;
        }

        return aRet;
    }

    /**
     * Returns the backup directory path whether or not extraction succeeded; exceptions, including
     * a NumberFormatException from isNewerConfig, are printed and swallowed.
     */
    public synchronized static String getConfigDir(Context context) {
        String configDir = getBackupDir(context);

        try {
            File directory = new File(configDir);

            if (! directory.exists()) { //如果备份目录不存在
                if (extractConfig(context, directory))
                    return getBackupDir(context);

            } else {
                //判断 assets 下的资源是否比 备份中的资源新
                boolean assetFileIsNew = isNewerConfig(context);

                if (assetFileIsNew)
                    extractConfig(context, directory);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
            ex.getMessage();
        }
        return configDir;
    }

    /**
     * Splits configName on "_" and compares its second number with the file type version read from
     * bl.mot in the backup dir. Example: "1001_37_x" with a stored version of 36 gives true, and
     * with 37 gives false. An unreadable or invalid mot also gives true, which forces
     * re-extraction.
     */
    public static boolean isNewerConfig(Context context) {
        // 文件名
        if (null == configName || 0 >= configName.length())
            return false;

        String assetDir = getBackupDir(context);
        if (assetDir.length() <= 0)
            return false;

        // "_"分隔
        StringTokenizer st = new StringTokenizer(configName, "_");
        int count = st.countTokens();
        if (count < 2)
            return false;

        String versionStr = st.nextToken();
        if (null == versionStr || 0 >= versionStr.length())
            return false;

        String timestampStr = st.nextToken();
        if (null == timestampStr || 0 >= timestampStr.length())
            return false;

        // Non-numeric segments throw NumberFormatException here.
        long fileVersion = Long.valueOf(versionStr);
        long nameTimestamp = Long.valueOf(timestampStr);
        // 文件名第一段须为1001
        if (1001L != fileVersion)
            return false;

        String motFile = assetDir + "bl.mot";

        // 备份目录中的mot文件无效
        boolean isValidFile = ValvivikParser.isValidFile(motFile);

        if (!isValidFile)
            return true;

        long assetFileTS = ValvivikParser.readTimestamp(motFile);

        if (assetFileTS <= 0)
            return true;

        long fileTypeVersion = ValvivikParser.readFileTypeVersion(motFile);

        if (fileTypeVersion < 0)
            return true;

        // mot文件中的值与文件名第二段不一致
        boolean check = (fileTypeVersion != nameTimestamp);

        return check;
    }

}
