package net.cytalix;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A request body: its content type, its length in bytes and a way to write it out.
 */
public interface HttpBody {
    String getContentType();

    long getContentLength();

    void writeTo(OutputStream outputStream) throws IOException;
}
