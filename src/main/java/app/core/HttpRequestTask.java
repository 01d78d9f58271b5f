package app.core;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;

import app.net.RequestLifecycleListener;
import app.observe.Subscription;
import app.observe.TypedObserver;
import app.util.CommonUtils;
import request.HttpRequest;
import task.executor.BaseTask;

/**
 * Runs one HttpRequest over HttpURLConnection. A request with a save path is a download and
 * yields the saved File; any other yields the response text. A request tagged $WIFI/$TIMEWIFI
 * is cancelled while the device is not on Wi-Fi.
 */
public class HttpRequestTask extends BaseTask {
    public final HttpRequest request;
    public final RequestLifecycleListener listener;
    public final TypedObserver callback;

    public HttpRequestTask(HttpRequest request, RequestLifecycleListener listener, TypedObserver callback) {
        super(null);
        this.request = request;
        this.listener = listener;
        this.callback = callback;
    }

    @Override
    public boolean isReady() {
        return !isCancelled();
    }

    @Override
    public Object compute() {
        if (CommonUtils.shouldDownloadOnWifi(request.tag)) {
            throw new Subscription("waiting for Wi-Fi: " + request.url);
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(request.url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            conn.setRequestMethod(request.method.getValue());
            if (request.multipart) {
                writeMultipart(conn);
            } else if (request.body != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(request.body.getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " for " + request.url);
            }
            try (InputStream in = conn.getInputStream()) {
                if (request.savePath != null) {
                    File file = new File(request.savePath);
                    try (OutputStream out = new FileOutputStream(file)) {
                        copy(in, out);
                    }
                    return file;
                }
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                copy(in, body);
                return body.toString("UTF-8");
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void writeMultipart(HttpURLConnection conn) throws IOException {
        String boundary = UUID.randomUUID().toString();
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        try (OutputStream out = conn.getOutputStream()) {
            for (Map.Entry<String, String> param : request.params.entrySet()) {
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\""
                        + param.getKey() + "\"\r\n\r\n" + param.getValue() + "\r\n").getBytes(StandardCharsets.UTF_8));
            }
            for (Map.Entry<String, File> file : request.files.entrySet()) {
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + file.getKey()
                        + "\"; filename=\"" + file.getValue().getName()
                        + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                try (InputStream in = new FileInputStream(file.getValue())) {
                    copy(in, out);
                }
                out.write("\r\n".getBytes(StandardCharsets.UTF_8));
            }
            out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) > 0) {
            out.write(buffer, 0, read);
        }
    }

    @Override
    public void onResult(Object result) {
        if (listener != null) {
            listener.onSuccess(this, result);
        }
        callback.onNext(result);
        callback.onComplete();
    }

    @Override
    public void onCancel() {
        if (listener != null) {
            listener.onCancel(this);
        }
    }

    @Override
    public void onStart() {
        if (listener != null) {
            listener.onStart(request);
        }
    }

    @Override
    public void onFinish() {
        if (listener != null) {
            listener.onEnd(request);
        }
    }

    @Override
    public void onPrepare() {
    }
}
