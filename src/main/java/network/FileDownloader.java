/*
 * Downloads a URL to a local file through the shared HTTP client and returns true only when the
 * client hands back a File that exists on disk.
 */
package network;

import android.content.Context;
import android.text.TextUtils;

import config.UpdateConfig;
import fileutil.FileUtils2;
import app.core.HttpClientProvider;
import app.core.RequestLoader;
import request.HttpRequest;
import app.util.CommonUtils;

import java.io.File;

public abstract class FileDownloader {

    public static boolean download(Context context, String url, String localPath, String tag) {
        boolean bRet = false;
        if (context == null || TextUtils.isEmpty(url) || TextUtils.isEmpty(localPath)) {
            return false;
        }
        HttpRequest httpRequest;
        HttpClientProvider clientProvider;
        Class<?> fileClass;
        try {
            // A relative path is placed under the app's private files directory, e.g. "cfg/a.bin"
            // becomes the files directory path followed by "/cfg/a.bin".
            if (!localPath.startsWith(File.separator)) {
                localPath = context.getFilesDir().getAbsolutePath() + (File.separator + localPath);
            }
            File file = new File(localPath);
            FileUtils2.prepareFile(file);
            // Makes sure the parent directory exists before the request writes to the save path.
            FileUtils2.ensureDirectory(file.getParentFile());
            if (UpdateConfig.debug) {
                new File(localPath + ".tmp");
            }
            httpRequest = new HttpRequest(url);
            httpRequest.setSavePath(localPath);
            httpRequest.setTag(tag);

            clientProvider = CommonUtils.getInstance();
            // Resolves to File.class, the response type requested from the client.
            fileClass = Class.forName(File.class.getName());
        } catch (Throwable e) {
            return bRet;
        }
        RequestLoader httpClient = (RequestLoader) clientProvider;
        try {
            // Errors from the request are swallowed, leaving the result false.
            Object retFile = httpClient.request(httpRequest, fileClass);
            if (retFile instanceof File && ((File) retFile).exists()) {
                bRet = true;
            }
        } catch (Throwable e) {
        }
        return bRet;
    }
}
