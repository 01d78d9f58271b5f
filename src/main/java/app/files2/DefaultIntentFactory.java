package app.files2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.Locale;

/**
 * Opens a file with a plain view intent: its content URI from the app's file provider and the
 * MIME type of its extension, readable by the receiving app. The display mode is kept for
 * callers that tell list and grid screens apart.
 */
public class DefaultIntentFactory implements IntentFactory {
    private static final String TAG = "DefaultIntentFactory";
    private static final String AUTHORITY = "com.samsung.android.sm.FileProvider";
    private final Context context;
    private final int displayMode;

    public DefaultIntentFactory(Context context, int displayMode) {
        this.context = context;
        this.displayMode = displayMode;
    }

    @Override
    public Intent createIntent(MediaItem item) {
        if (item == null || TextUtils.isEmpty(item.path)) {
            return null;
        }
        Uri uri;
        try {
            uri = FileProvider.getUriForFile(context, AUTHORITY, new File(item.path));
        } catch (IllegalArgumentException e) {
            Log.w(TAG, "no provider path for " + item.path);
            return null;
        }
        String extension = MimeTypeMap.getFileExtensionFromUrl(item.path);
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.ROOT));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, mimeType != null ? mimeType : "*/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }
}
