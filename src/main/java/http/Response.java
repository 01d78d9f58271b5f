package http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;

/**
 * Response of an HTTP request that rule conditions evaluate. prepare() reads the status code and
 * the body once; a failed read gives code -1 and no content.
 */
public class Response {
    private final HttpURLConnection connection;
    private boolean prepared;
    private int code = -1;
    private String content;

    public Response(HttpURLConnection connection) {
        this.connection = connection;
    }

    public void prepare() {
        if (prepared) {
            return;
        }
        prepared = true;
        try {
            code = connection.getResponseCode();
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            if (in != null) {
                try (InputStream stream = in; ByteArrayOutputStream out = new ByteArrayOutputStream()) {
                    byte[] buffer = new byte[4096];
                    int read;
                    while ((read = stream.read(buffer)) > 0) {
                        out.write(buffer, 0, read);
                    }
                    content = out.toString(StandardCharsets.UTF_8.name());
                }
            }
        } catch (IOException e) {
            code = -1;
            content = null;
        }
    }

    public int getCode() {
        return code;
    }

    public String getContent() {
        return content;
    }
}
