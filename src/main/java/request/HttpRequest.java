package request;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import net.jalvovia.HttpMethod;

/**
 * One HTTP request of the update module: url, method, a text body or form params and files,
 * where a download is saved, and the rule tag ($WIFI...) it runs under.
 */
public class HttpRequest {
    public final String url;
    public HttpMethod method = HttpMethod.GET;
    public String body;
    public String savePath;
    public String tag;
    public boolean multipart;
    public final Map<String, String> params = new LinkedHashMap<>();
    public final Map<String, File> files = new LinkedHashMap<>();

    public HttpRequest(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public String getParam(String name) {
        return params.get(name);
    }

    public void setMethod(HttpMethod method) {
        this.method = method;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setMultipart(boolean multipart) {
        this.multipart = multipart;
    }

    public void addParam(String name, String value) {
        params.put(name, value);
    }

    public void addFile(String name, File file) {
        files.put(name, file);
    }
}
