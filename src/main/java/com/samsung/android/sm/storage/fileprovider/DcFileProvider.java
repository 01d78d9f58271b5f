/*
 * Opens and deletes files for other apps. URIs under one fixed clean-file prefix are mapped to
 * document URIs and handled through the content resolver, and all other URIs go to FileProvider.
 * Opening is gated by the process-wide SharedUriRegistry, which records the package that first
 * opened each URI. System apps and the recorded package get the requested mode. Other callers need
 * the external-storage read permission and get read mode only. Deletion acts only for one fixed
 * caller package.
 */
package com.samsung.android.sm.storage.fileprovider;

import android.net.Uri;
import android.os.Binder;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.util.Log;

import androidx.core.content.FileProvider;

import app.share.uri.SharedUriRegistry;

import java.io.FileNotFoundException;

import app.util5.AppManagerUtils;
import app.util5.SafUtils;

import app.util6.SepGlobalCompat;

public class DcFileProvider extends FileProvider {
    /**
     * Returns 1 once the document behind a clean-file URI is deleted and 0 when the resolver
     * throws FileNotFoundException. The calling identity is cleared first so the resolver call
     * runs as this app rather than as the caller. Other URIs go to FileProvider's delete with the
     * selection passed through.
     */
    public final int deleteCleanFile(Uri uri, String selection, String[] selectionArgs) {
        if (isCleanFileUri(uri)) {
            try {
                Binder.clearCallingIdentity();
                DocumentsContract.deleteDocument(getContext().getContentResolver(), toCleanFilePath(uri));
                return 1;
            } catch (FileNotFoundException e) {
                return 0;
            }
        } else {
            return super.delete(uri, selection, selectionArgs);
        }
    }

    public final Uri toCleanFilePath(Uri uri) {
        return SafUtils.toDocumentUri(uri.toString().replace("content://com.samsung.android.sm.FileProvider/imappcleanfile", ""));
    }

    public final boolean isCleanFileUri(Uri uri) {
        if (uri.toString().startsWith("content://com.samsung.android.sm.FileProvider/imappcleanfile")) {
            return true;
        }
        return false;
    }

    public final ParcelFileDescriptor openCleanFile(Uri uri, String mode) throws FileNotFoundException {
        if (isCleanFileUri(uri)) {
            Binder.clearCallingIdentity();
            return getContext().getContentResolver().openFile(toCleanFilePath(uri), mode, null);
        }
        // Non-clean URIs go through FileProvider's own path mapping, and the calling identity is
        // not cleared here.
        return super.openFile(uri, mode);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Only the one named package may delete; any other caller gets 0 and no file is touched.
        if ("com.samsung.android.packageinstaller".equals(getCallingPackage())) {
            return deleteCleanFile(uri, selection, selectionArgs);
        }
        return 0;
    }

    @Override // androidx.core.content.FileProvider, android.content.ContentProvider
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        String callingPackage = getCallingPackage();
        // Read before any branch, so the null checks below see the package recorded by earlier
        // opens, not one stored during this call.
        String uriName = SharedUriRegistry.getInstance().getUriName(uri);
        if (AppManagerUtils.isSystemApp(getContext(), callingPackage, SepGlobalCompat.getMyUserId())) {
            if (uriName == null) {
                SharedUriRegistry.getInstance().putUriName(uri, callingPackage);
            }
            return openCleanFile(uri, mode);
        } else if (!SharedUriRegistry.getInstance().containsUri(uri)) {
            throw new SecurityException("you  are not allow to open this file");
        } else if (uriName == null || uriName.equals(callingPackage)) {
            SharedUriRegistry.getInstance().putUriName(uri, callingPackage);
            return openCleanFile(uri, mode);
        } else if (getContext().checkCallingPermission("android.permission.READ_EXTERNAL_STORAGE") != 0) {
            throw new SecurityException("Calling pkg doesn't have permission: android.permission.READ_EXTERNAL_STORAGE");
        } else {
            Log.i("DcFileProvider", "has permission");
            return openCleanFile(uri, "r");
        }
    }
}
