package zenletra.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@SuppressLint("NewApi")
public class SAFUtils {
    public static final String TAG = SdkState.isInitialized() ? "SAFUtils" : SAFUtils.class.getSimpleName();

    public static Uri createDocumentFromPath(Context context, String path, String type) {
        SAFFile safFile = new SAFFile(path);
        return createDocument(context, safFile, type);
    }

    /**
     * If a document already exists, its URI is returned and nothing is created. Returns null when
     * creation fails. A new document is placed under the parent's URI with this file's name.
     */
    public static Uri createDocument(Context context, SAFFile safFile, String type) {
        Uri uri = null;
        try {
            if (SdkState.isInitialized()) Log.i(TAG, "createDocument path:" + safFile.getAbsolutePath());
            if (DocumentUtils.documentExists(context, PathToUri.resolve(safFile.getAbsolutePath()))) {
                if (SdkState.isInitialized()) Log.d(TAG, "createFile File already exists");
                uri = PathToUri.resolve(safFile.getAbsolutePath());
                return uri;
            }
            uri = DocumentsContract.createDocument(context.getContentResolver(), safFile.getParentUri(), type, safFile.getName());
            if (SdkState.isInitialized()) Log.d(TAG, "createFile uri:" + uri);

        } catch (Exception e) {
            if (SdkState.isInitialized()) Log.d(TAG, "createDocument error:", e);
        }
        return uri;
    }

    /**
     * Never returns null: the list is empty when the tree can't be resolved or listed. A non-empty
     * result is fixed-size, so callers must not add to it.
     */
    public static List<SafDocumentFile> listDocumentFiles(Uri dirTreeUri) {
        SafDocumentFile[] documentFiles = null;
        List<SafDocumentFile> safDocumentFiles = new ArrayList<>();
        try {
            SafDocumentFile documentsTree = SafDocumentFile.fromUri(SdkState.getContext(), dirTreeUri);
            if (documentsTree == null) {
                return safDocumentFiles;
            }
            documentFiles = documentsTree.listFiles();

            if (SdkState.isInitialized()) {
                Log.d(TAG, "listDocumentFiles documentsTree:" + documentsTree.getUri());
                Log.d(TAG, "listDocumentFiles documentFiles size:" + documentFiles.length);
            }
        } catch (Exception e) {
            if (SdkState.isInitialized()) Log.d(TAG, "listDocumentFiles error:", e);
        }
        if (documentFiles == null) {
            return safDocumentFiles;
        }
        return Arrays.asList(documentFiles);
    }

    /**
     * Entries without a name are skipped. Each child's path is the folder's absolute path plus the
     * document name.
     */
    public static List<SAFFile> listSAFFiles(String path) {
        List<SAFFile> files = new ArrayList<>();
        SAFFile folder = new SAFFile(path);
        String fullPath = folder.getAbsolutePath();
        Uri uri = PathToUri.resolve(fullPath);
        if (SdkState.isInitialized()) Log.d(TAG, "listSAFFiles uri:" + uri + " path:" + fullPath + " path2:" + uri.getPath());
        List<SafDocumentFile> documentFiles = listDocumentFiles(uri);
        for (SafDocumentFile file : documentFiles) {
            if (TextUtils.isEmpty(file.getName())) {
                continue;
            }
            files.add(new SAFFile(fullPath, file));
        }
        return files;
    }

    public static Uri toUri(String path) {
        return PathToUri.resolve(path);
    }
}
