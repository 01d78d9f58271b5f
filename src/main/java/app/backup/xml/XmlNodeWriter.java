package app.backup.xml;

import android.util.Log;
import android.util.Xml;

import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes the settings backup file: a BackupElements root holding one tag per module, each holding
 * item elements with "type" and "name" attributes and the value as text. Every write returns
 * false once the stream fails, so callers can chain them with &&.
 */
public class XmlNodeWriter {
    private static final String TAG = "XmlNodeWriter";
    public static final String ROOT = "BackupElements";

    private final XmlSerializer serializer = Xml.newSerializer();

    public XmlNodeWriter(OutputStream out) throws IOException {
        serializer.setOutput(out, "UTF-8");
        serializer.startDocument("UTF-8", true);
        serializer.startTag(null, ROOT);
    }

    public boolean writeStartTag(String tag) {
        try {
            serializer.startTag(null, tag);
            return true;
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "startTag " + tag, e);
            return false;
        }
    }

    public boolean writeEndTag(String tag) {
        try {
            serializer.endTag(null, tag);
            return true;
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "endTag " + tag, e);
            return false;
        }
    }

    public boolean writeElement(String type, String name, String value) {
        try {
            serializer.startTag(null, "item");
            serializer.attribute(null, "type", type);
            serializer.attribute(null, "name", name);
            serializer.text(value == null ? "" : value);
            serializer.endTag(null, "item");
            return true;
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "item " + name, e);
            return false;
        }
    }

    public boolean startTag(String tag) {
        return writeStartTag(tag);
    }

    public boolean endTag(String tag) {
        return writeEndTag(tag);
    }

    public boolean writeItem(String type, String name, String value) {
        return writeElement(type, name, value);
    }

    public boolean addItem(String type, String name, String value) {
        return writeElement(type, name, value);
    }

    /**
     * Closes the root and flushes; the stream itself stays open for the caller to close.
     */
    public boolean finish() {
        try {
            serializer.endTag(null, ROOT);
            serializer.endDocument();
            serializer.flush();
            return true;
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "finish", e);
            return false;
        }
    }
}
