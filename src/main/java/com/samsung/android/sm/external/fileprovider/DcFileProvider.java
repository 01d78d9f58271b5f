/*
 * Serves and deletes files for a provider built on the androidx FileProvider. URIs under the
 * imappcleanfile path are rerouted to a storage-framework document URI, and all others go to the
 * superclass. openFile checks each caller against UriGrantTracker owner records and a package
 * check before calling openCleanFile, while delete admits only one fixed calling package before
 * deleteImAppCleanFile. Both rerouted paths clear the binder identity so the resolver call runs as
 * this provider's own process, then restore it in finally.
 */
package com.samsung.android.sm.external.fileprovider;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Binder;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.util.Log;

import androidx.core.content.FileProvider;

import app.fileprovider.UriGrantTracker;

import java.io.FileNotFoundException;

import app.storage.SafUtils;

import app.util3.BatteryUtils;

public class DcFileProvider extends FileProvider {
    private int deleteImAppCleanFile(Uri uri, String selection, String[] selectionArgs) {
        if(!isImAppCleanFileUri(uri)) {
            return super.delete(uri, selection, selectionArgs);
        }

        // The cleared identity must be restored even when an exception is thrown, or later calls
        // on this binder thread would keep running with the provider's identity.
        long token = Binder.clearCallingIdentity();
        try {
            DocumentsContract.deleteDocument(getContext().getContentResolver(),
                                             toDocumentUri(uri));
        } catch (FileNotFoundException e) {
            // A missing document counts as zero rows deleted, while success always reports exactly
            // one.
            return 0;
        } finally {
            Binder.restoreCallingIdentity(token);
        }

        return 1;
    }

    private Uri toDocumentUri(Uri uri) {
        // Removes the fixed prefix and passes the rest to SafUtils.toUri, so the prefix followed
        // by "/x" becomes the input "/x".
        String uriStr = uri.toString().replace("content://com.samsung.android.sm.FileProvider/imappcleanfile", "");

        return SafUtils.toUri(uriStr);
    }

    private boolean isImAppCleanFileUri(Uri uri) {
        String uriStr = uri.toString();

        return uriStr.startsWith("content://com.samsung.android.sm.FileProvider/imappcleanfile");
    }

    private ParcelFileDescriptor openCleanFile(Uri uri, String mode) throws FileNotFoundException {
        if(!isImAppCleanFileUri(uri)) {
            return super.openFile(uri, mode);
        }

        long token = Binder.clearCallingIdentity();
        try {
            ContentResolver cr = this.getContext().getContentResolver();
            return cr.openFile(toDocumentUri(uri), mode, null);
        } finally {
            Binder.restoreCallingIdentity(token);
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Any other caller, including a null package, gets 0 and the file is left untouched.
        String caller = getCallingPackage();
        if(!"com.samsung.android.packageinstaller".equals(caller)) {
            return 0;
        }

        return deleteImAppCleanFile(uri, selection, selectionArgs);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        String callingPkg = getCallingPackage();

        UriGrantTracker tracker = UriGrantTracker.getInstance();
        String lastCaller = tracker.getOwner(uri);

        if (BatteryUtils.isAllowedPackage(getContext(), callingPkg)) {
            // An allowed package claims ownership of an unowned URI and is never refused because
            // of the owner record.
            if (lastCaller == null) {
                tracker.setOwner(uri, callingPkg);
            }
            return openCleanFile(uri, mode);
        } else {
            // Other callers need the tracker to allow the URI, and then the first caller to open
            // it, or its recorded owner, may use any mode.
            if (!tracker.isAllowed(uri)) {
                throw new SecurityException("you  are not allow to open this file");
            } else if (lastCaller == null || lastCaller.equals(callingPkg)) {
                tracker.setOwner(uri, callingPkg);
                return openCleanFile(uri, mode);
            } else {
                // A caller that is not the owner needs the read-storage permission (0 means
                // granted) and may open the file only in mode "r".
                if (getContext().checkCallingPermission("android.permission.READ_EXTERNAL_STORAGE") != 0) {
                    throw new SecurityException("Calling pkg doesn't have permission: android.permission.READ_EXTERNAL_STORAGE");
                } else {
                    Log.i("DcFileProvider", "has permission");
                    if (!"r".equals(mode)) {
                        throw new SecurityException("Calling pkg only has read permission");
                    }
                    return openCleanFile(uri, mode);
                }
            }
        }
    }
}
