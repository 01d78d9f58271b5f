/*
 * Queues a multipart POST that sends a local file together with a JSON header of device and SDK
 * fields. It returns false on every path, whether it rejects the input, skips the upload or queues
 * it.
 */
package network;

import android.content.Context;
import android.text.TextUtils;

import app.handler.UpdateRequestHandler;
import app.core.ContextHolder;
import app.core.HttpClientProvider;
import net.jalvovia.HttpMethod;
import app.core.HttpRequestTask;
import app.core.RequestLoader;
import logging.Logger2;
import request.HttpRequest;
import app.util.CommonUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class FileUploader {
    public static boolean upload(Context context, String localPath, String url, String tag) {
        if (context == null || TextUtils.isEmpty(localPath) || TextUtils.isEmpty(url)) {
            Logger2.error("com.calrorix.scene.t0.c", "Upload error, please check params");
            return false;
        }
        // When shouldDownloadOnWifi reports true for the tag, nothing is sent.
        if (CommonUtils.shouldDownloadOnWifi(tag)) {
            return false;
        }
        HttpRequest httpRequest;
        Class<?> handlerClass;
        RequestLoader httpClient;
        try {
            String filePath = localPath;
            // Relative paths resolve under the app's files directory, as in FileDownloader; a file
            // that does not exist ends the call.
            if (!filePath.startsWith(File.separator)) {
                filePath = context.getFilesDir().getAbsolutePath() + (File.separator + filePath);
            }
            File uploadFile = new File(filePath);
            if (!uploadFile.exists()) {
                return false;
            }
            httpRequest = new HttpRequest(url);
            String fileName = uploadFile.getName();
            // Reuses the payload header and adds the file's bare name, e.g. "logs/a.txt" gives
            // "a.txt"; a failed put only drops that field.
            JSONObject headerJson = PayloadBuilder.buildHeader(context);
            try {
                headerJson.put("file_name", fileName);
            } catch (JSONException e) {
            }
            String header = headerJson.toString();
            // The header travels as a string form field beside the file part named "upload".
            httpRequest.addParam("file_header", header);
            httpRequest.addFile("upload", uploadFile);
            httpRequest.setTag(tag);
            httpRequest.setMultipart(true);
            HttpClientProvider clientProvider = CommonUtils.getInstance();
            // Responses are handled by UpdateRequestHandler through the typed callback built
            // below.
            handlerClass = Class.forName(UpdateRequestHandler.class.getName());
            httpClient = (RequestLoader) clientProvider;
        } catch (Throwable e) {
            return false;
        }
        try {
            HttpMethod method = HttpMethod.POST;
            RequestLoader.TypeCallback callback = httpClient.new TypeCallback(handlerClass);
            httpRequest.setMethod(method);
            HttpRequestTask task = new HttpRequestTask(httpRequest, null, callback);
            // Hands the task off for later execution; errors while building or posting it are
            // ignored.
            ContextHolder.instance.postTask(task);
        } catch (Throwable e) {
        }
        // The request is only queued here, so no result is reported
        return false;
    }
}
