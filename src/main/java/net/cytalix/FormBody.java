/*
 * Builds an application/x-www-form-urlencoded body once, in the constructor, and then serves its
 * bytes, length and content type. Pairs are URL-encoded in list order with the chosen charset,
 * which is UTF-8 when none is given.
 */
package net.cytalix;

import android.text.TextUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import app.keyvalue.KeyValue;

public class FormBody implements HttpBody {

    public byte[] content;
    public String charset = "UTF-8";


    public FormBody(List<KeyValue> contentList, String charset) throws UnsupportedEncodingException {
        if(!TextUtils.isEmpty(charset)) {
            this.charset = charset;

        }

        final StringBuilder sb = new StringBuilder();
        if (contentList != null) {

            for (final KeyValue content : contentList) {
                final String key = content.key;
                final String value = content.asString();
                // Pairs with a null or empty key, or with a null value, are skipped, while an
                // empty value still yields "key="; for example, [(a,1), ("",x), (b c,2)] encodes
                // as "a=1&b+c=2".
                if(!TextUtils.isEmpty(key) && value != null) {
                    if (sb.length() > 0) {
                        sb. append("&");
                    }
                    sb. append(URLEncoder.encode(key, this.charset));
                    sb. append("=");
                    sb. append(URLEncoder.encode(value, this.charset));
                }
            }

        }

        // An unknown charset name makes the constructor fail with UnsupportedEncodingException.
        this.content = sb.toString().getBytes(this.charset);
    }

    @Override
    public String getContentType() {
        return "application/x-www-form-urlencoded;charset=" + this.charset;
    }

    @Override
    public long getContentLength() {
        return this.content.length;
    }

    @Override
    public void writeTo(OutputStream outputStream) throws IOException {
        outputStream.write(content);
        outputStream.flush();
    }
}
