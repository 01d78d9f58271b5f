/*
 * Opens a file descriptor as a UTF-8 character stream and wraps it in an Android JsonReader that
 * subclasses reach through the public jsonReader and reader fields. beginArray forwards to the
 * JSON reader, and close shuts the JSON reader before the character reader.
 */
package app.backup.restore;

import android.os.ParcelFileDescriptor;
import android.util.JsonReader;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

public abstract class AbstractJsonReader {
    public JsonReader jsonReader;
    public Reader reader;

    public AbstractJsonReader(ParcelFileDescriptor fd) {
        FileInputStream fis = new FileInputStream(fd.getFileDescriptor());
        reader = new InputStreamReader(fis, StandardCharsets.UTF_8);
        jsonReader = new JsonReader(reader);
    }

    public void close() {
        try {
            jsonReader.close();
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void beginArray() {
        if (jsonReader != null) {
            try {
                jsonReader.beginArray();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
