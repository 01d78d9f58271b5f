/*
 * Opens a file descriptor as a UTF-8 character stream wrapped in an Android JsonWriter, and offers
 * small wrappers that begin and end arrays and objects and write names. Each wrapper skips the
 * call when jsonWriter is null and prints an IOException instead of throwing it, so the caller
 * carries on after a failed write. The end methods flush after closing a container so its text
 * reaches the underlying writer.
 */
package app.backup.restore;

import android.os.ParcelFileDescriptor;
import android.util.JsonWriter;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

public abstract class AbstractJsonWriter {
    public Writer writer;
    public JsonWriter jsonWriter;

    public void writeName(String name) {
        if (jsonWriter != null) {
            try {
                jsonWriter.name(name);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void close() {
        try {
            // The JSON writer is closed before the raw writer; if the first close throws, the
            // second close is not reached.
            jsonWriter.close();
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void endArray() {
        try {
            if (jsonWriter != null) {
                jsonWriter.endArray();
                // JsonWriter.flush also flushes the wrapped writer, so each finished array is
                // pushed through to the file.
                jsonWriter.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void endObject() {
        try {
            if (jsonWriter != null) {
                jsonWriter.endObject();
                jsonWriter.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public AbstractJsonWriter(ParcelFileDescriptor fd) {
        FileOutputStream fos = new FileOutputStream(fd.getFileDescriptor());
        writer = new OutputStreamWriter(fos, StandardCharsets.UTF_8);
        jsonWriter = new JsonWriter(writer);
    }

    public void beginArray() {
        if (jsonWriter != null) {
            try {
                jsonWriter.beginArray();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void beginObject() {
        if (jsonWriter != null) {
            try {
                jsonWriter.beginObject();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
