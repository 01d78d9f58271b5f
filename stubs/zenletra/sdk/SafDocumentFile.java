/*
 * Stand-in for the clean SDK's zenletra.sdk.SafDocumentFile (not in the tree, not served by any
 * registry): a document of a granted tree in a documents provider, answered by AndroidX
 * DocumentFile; list() gives the children's names.
 */
package zenletra.sdk;

import android.content.Context;
import android.net.Uri;

import androidx.documentfile.provider.DocumentFile;

public class SafDocumentFile {
    private final DocumentFile file;

    private SafDocumentFile(DocumentFile file) {
        this.file = file;
    }

    /** Null when the URI is not a tree or document URI of a provider. */
    public static SafDocumentFile fromUri(Context context, Uri uri) {
        DocumentFile f = DocumentFile.fromTreeUri(context, uri);
        return f == null ? null : new SafDocumentFile(f);
    }

    public Uri getUri() {
        return file.getUri();
    }

    public String getName() {
        return file.getName();
    }

    public boolean canRead() {
        return file.canRead();
    }

    public boolean canWrite() {
        return file.canWrite();
    }

    public boolean exists() {
        return file.exists();
    }

    public boolean isDirectory() {
        return file.isDirectory();
    }

    public boolean isFile() {
        return file.isFile();
    }

    public long lastModified() {
        return file.lastModified();
    }

    public long length() {
        return file.length();
    }

    public SafDocumentFile createFile(String mimeType, String displayName) {
        DocumentFile f = file.createFile(mimeType, displayName);
        return f == null ? null : new SafDocumentFile(f);
    }

    public SafDocumentFile[] listFiles() {
        DocumentFile[] children = file.listFiles();
        SafDocumentFile[] out = new SafDocumentFile[children.length];
        for (int i = 0; i < children.length; i++) {
            out[i] = new SafDocumentFile(children[i]);
        }
        return out;
    }

    public String[] list() {
        DocumentFile[] children = file.listFiles();
        String[] names = new String[children.length];
        for (int i = 0; i < children.length; i++) {
            names[i] = children[i].getName();
        }
        return names;
    }
}
