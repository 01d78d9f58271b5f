/*
 * Holds a text body that is encoded to bytes at construction with the given charset, or with UTF-8
 * when none is given.
 */
package net.cytalix;

import android.text.TextUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

public class StringBody implements HttpBody {

    public byte[] content;
    public String charset = "UTF-8";
    public String contentType;

    public StringBody(String bodyContent, String charset) throws UnsupportedEncodingException {
        if(!TextUtils.isEmpty(charset)) {
            this.charset = charset;
        }
        // A null bodyContent throws NullPointerException here.
        this.content = bodyContent.getBytes(this.charset);
    }

    @Override
    public long getContentLength() {
        return this.content.length;
    }

    @Override
    public String getContentType() {
        // contentType is read on each call, so setting it after construction overrides the JSON
        // default.
        return TextUtils.isEmpty(this.contentType) ? "application/json;charset=" + this.charset : this.contentType;
    }

    @Override
    public void writeTo(OutputStream outputStream) throws IOException {
        outputStream.write(content);
        outputStream.flush();
    }
}
