/*
 * Static helpers that delete, move, copy, rename and create files and directories on external
 * storage through the Storage Access Framework, switching between plain java.io calls and
 * document-provider calls. Delete, move and rename first confirm that the external storage
 * document provider package is installed. They then look up the storage volume whose path prefixes
 * the target path, and only then turn paths into document URIs for DocumentsContract or a cached
 * ContentProviderClient. The volume list, the provider-readiness state and the per-authority
 * client map are static and shared by every call. Caught failures become false return values, and
 * logging happens only while SdkState reports initialization.
 */
package zenletra.sdk;

import android.annotation.SuppressLint;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.OperationCanceledException;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.os.storage.StorageManager;
import android.provider.DocumentsContract;
import android.system.Os;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 处理所有针对SD卡Saf操作的类
 */
@SuppressLint("NewApi")
public class SafFileUtils {

    /**
     * Tag shared by every log call in this class.
     */
    public static final String logTag = "k";
    /**
     * Provider readiness state: 0 means not yet checked, 1 means a check started but the provider
     * package was not found, 2 means the provider is installed; see
     * isExternalStorageProviderReady.
     */
    public static int externalStorageState = 0;
    /**
     * Volume list last loaded by getStorageVolumes; volatile so a reload on one thread is seen by
     * readers on other threads, and reloaded whenever a caller passes refresh as true.
     */
    public static volatile List cachedStorageVolumes;
    private static final boolean assertionsDisabled = true;
    /**
     * Maps a URI authority string to the ContentProviderClient acquired for it, so
     * getProviderClient acquires each authority once and reuses the client afterwards.
     */
    public static final Map providerClients = new HashMap();

    /**
     * 外部存储是否可用 加个锁  synchronized
     */
    public static synchronized boolean isExternalStorageReady(Context ctx) {
        // Any exception from the readiness check, for example from the package lookup, is reported
        // as not ready instead of being thrown to callers such as deleteFile.
        try {
            if (!isExternalStorageProviderReady(ctx)) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }

        return true;
    }

    /**
     * 通过Uri删 文件
     */
    public static boolean deleteDocumentByUri(Uri uri) {

        // Uses the SDK-wide context rather than a parameter, so SdkState must already hold a
        // context when this is called.
        ContentResolver contentResolver = SdkState.getContext().getContentResolver();
        try {

            ContentProviderClient providerClient = getProviderClient(contentResolver, uri);
            Bundle extra = new Bundle();
            extra.putParcelable("uri", uri);
            // Sends the provider-level delete call with the document URI in the bundle under
            // "uri"; the result bundle is ignored, so true means only that the call returned
            // without throwing.
            providerClient.call("android:deleteDocument", null, extra);
            return true;
        } catch (Exception e) {
            if(SdkState.isInitialized()){
                Log.w(logTag, "Failed to delete document", e);
            }
            return false;
        }
    }


    /**
     * 删文件
     */
    public static synchronized boolean deleteFile(Context ctx, final String filePath, IoUtils.CancelChecker cancelChecker) {
        // Holds the outcome; every early guard below returns it while it is still false.
        boolean retn = false;
        if (ctx == null || TextUtils.isEmpty(filePath)) {
            if(SdkState.isInitialized()){
                Log.i(logTag, "deleteFile Failed code = (1) filePath = (" + filePath + ")");
            }
            return retn;
        }

        // Guards run in order (empty input, provider not ready, no matching volume), and each logs
        // its own code 1, 2 or 3 before returning false.
        if (!isExternalStorageReady(ctx)) {
            if(SdkState.isInitialized()){
                Log.i(logTag, "deleteFile Failed code = (2) filePath = (" + filePath + ")");
            }
            return retn;
        }
        // The volume list is reloaded on every call; the matched volume is also passed down to
        // deleteRecursively.
        StorageVolumeRegistry.StorageVolume2 v = getDiskStorageVolume(ctx, filePath, true);
        if (v == null) {
            if(SdkState.isInitialized()){
                Log.i(logTag, "deleteFile Failed code = (3) filePath = (" + filePath + ")");
            }
            return retn;
        }
        if(SdkState.isInitialized()){
            Log.i(logTag, "checkSdcardPath matched volume: " + v.toString());
        }

        ContentResolver resolver = ctx.getContentResolver();
        // A path that SafCompat recognises as a SAF path is deleted with a single deleteDocument
        // call and no recursion; any other path is walked child by child.
        if (SafCompat.isSafPath(filePath)) {
            try {
                retn = DocumentsContract.deleteDocument(resolver, PathToUri.toUri(filePath));
            } catch (Exception e) {
                if(SdkState.isInitialized()){
                    Log.d(logTag, "deleteFile error:", e);
                }
            }

        } else {
            retn = deleteRecursively(new SAFFile(filePath), resolver, v, cancelChecker);
        }
        if(SdkState.isInitialized()){
            Log.i(logTag, "deleteFile ret = " + retn + " filePath = (" + filePath + ")");
        }

        return retn;
    }


    /**
     * 移动文件
     */
    public static boolean moveFile(Context ctx, SAFFile srcFile, SAFFile destFile) {
        if (ctx == null || srcFile == null) {
            if(SdkState.isInitialized()){
                Log.i(logTag, "move Failed code = (1) filePath = (" + (srcFile == null ? null : srcFile.getAbsolutePath()) + ")");
            }
            return false;
        }

        // The destination's parent directories are created before the storage checks, so they can
        // remain in place even when the move then fails.
        SAFFile parentFile = destFile.getParentFile();
        if (!parentFile.exists()) {
            if (!parentFile.mkdirs()) {
                return false;
            }
        }

        String filePath = srcFile.getAbsolutePath();
        if (!isExternalStorageReady(ctx)) {
            if(SdkState.isInitialized()){
                Log.i(logTag, "move Failed code = (2) filePath = (" + filePath + ")");
            }
            return false;
        }

        StorageVolumeRegistry.StorageVolume2 v = getDiskStorageVolume(ctx, filePath, true);
        if (v == null) {
            if(SdkState.isInitialized()){
                Log.i(logTag, "move Failed code = (3) filePath = (" + filePath + ")");
            }
            return false;
        }

        try {
            ContentResolver resolver = ctx.getContentResolver();

            // moveDocument needs the source document URI plus both parent document URIs, each
            // derived from the paths of srcFile and destFile.
            Uri oldParentUri = PathToUri.toUri(srcFile.getParent());
            Uri newParentUri = PathToUri.toUri(destFile.getParent());
            Uri newFileUri = DocumentsContract.moveDocument(resolver, srcFile.getUri(), oldParentUri, newParentUri);
            if (newFileUri != null) {
                if(SdkState.isInitialized()){
                    Log.i(logTag, "move sucessed newFileUri = (" + newFileUri.toString() + ")");
                }
                return true;
            }
            if(SdkState.isInitialized()){
                Log.i(logTag, "move failed code = (5)  file = (" + srcFile.getAbsolutePath() + ")");
            }
        } catch (Throwable e) {
            return false;
        }

        return false;
    }

    /***
     * 先用文件move,失败之后再用复制
     */
    public static boolean moveFileWithCopy(Context ctx, SAFFile srcFile, SAFFile destFile, IoUtils.CancelChecker cancelChecker) {
        // Tries a provider-side move first, which avoids copying bytes when it succeeds.
        boolean result = moveFile(ctx, srcFile, destFile);

        // 使用文件系统方式失败，改用SAF方式
        if (!result) {
            // Fallback path: copy, then remove the source; the result is true only if the copy and
            // one of the two delete attempts both succeed.
            result = copyFile(ctx, srcFile, destFile, cancelChecker);
            if (result) {
                // Plain File.delete is tried first, and the SAF delete in deleteFile runs only if
                // that fails.
                result = srcFile.delete();
                if (!result) {
                    result = deleteFile(ctx, srcFile.getPath(), cancelChecker);
                }
            }
        }

        return result;
    }

    /**
     * 重命名文件，先用File.renameTo，失败之后再用SAF
     */
    public static boolean renameFile(Context ctx, File srcFile, String newName) {
        if (ctx == null || srcFile == null) {
            if(SdkState.isInitialized()){
                Log.i(logTag, "rename Failed code = (1) filePath = (" + (srcFile == null ? null : srcFile.getAbsolutePath()) + ")");
            }
            return false;
        }


        String filePath = srcFile.getAbsolutePath();
        try {
            // Direct rename within the same parent; on success SAF is never touched.
            if (new File(filePath).renameTo(new File(srcFile.getParent(), newName))) {
                return true;
            }
        } catch (Exception e) {
            if(SdkState.isInitialized()){
                Log.e(logTag, "renameTo Failed: " + e);
            }
        }
        // Reached only when renameTo returned false or threw; the SAF rename needs the provider
        // and a matching volume.
        if (!isExternalStorageReady(ctx)) {
            if(SdkState.isInitialized()){
                Log.i(logTag, "rename Failed code = (2) filePath = (" + filePath + ")");
            }
            return false;
        }

        StorageVolumeRegistry.StorageVolume2 v = getDiskStorageVolume(ctx, filePath, true);
        if (v == null) {
            if(SdkState.isInitialized()){
                Log.i(logTag, "rename Failed code = (3) filePath = (" + filePath + ")");
            }
            return false;
        }

        try {
            ContentResolver resolver = ctx.getContentResolver();
            Uri oldFileUri = PathToUri.toUri(srcFile.getAbsolutePath());
            // renameDocument changes the display name in place and returns the new document URI,
            // or null when the provider refuses.
            Uri newFileUri = DocumentsContract.renameDocument(resolver, oldFileUri, newName);
            if (newFileUri != null) {
                if(SdkState.isInitialized()){
                    Log.i(logTag, "rename sucessed newFileUri = (" + newFileUri.toString() + ")");
                }
                return true;
            }
            if(SdkState.isInitialized()){
                Log.i(logTag, "rename failed code = (5)  srcFile = (" + srcFile.getAbsolutePath() + ")");
            }
        } catch (Throwable e) {
            return false;
        }

        return false;
    }

    /**
     * 创建文件夹
     */
    public static boolean mkdirs(Context context, SAFFile saf) {
        // Unlike delete, move and rename, this does not call isExternalStorageReady; it only needs
        // a volume that contains the path.
        if (context == null || saf == null) {
            if(SdkState.isInitialized()){
                Log.i(logTag, "mkdirs Failed code = (1) path = (" + (saf == null ? null : saf.getAbsolutePath()) + ")");
            }
            return false;
        }

        String path = saf.getAbsolutePath();
        StorageVolumeRegistry.StorageVolume2 v = getDiskStorageVolume(context, path, true);
        if (v == null) {
            if(SdkState.isInitialized()){
                Log.i(logTag, "mkdirs Failed code = (3) path = (" + path + ")");
            }
            return false;
        }
        if(SdkState.isInitialized()){
            Log.i(logTag, "mkdirs exists " + saf.exists() + " path:" + path);
            Log.i(logTag, "mkdirs isDirectory " + saf.isDirectory());
        }
        // An existing path counts as success only if it is a directory; an existing regular file
        // makes this return false.
        if (saf.exists()) {
            return saf.isDirectory();
        }

        try {
            // 向上找到第一个已存在的目录，记下中间缺失的各级目录名
            LinkedList pathSegments = new LinkedList();
            // Example: for /storage/card/a/b/c where only /storage/card/a exists, the loop leaves
            // saf at .../a and pathSegments as [b, c], because addFirst puts each higher name in
            // front.
            while (!saf.exists()) {
                pathSegments.addFirst(saf.getName());
                saf = new SAFFile(saf.getParent());
            }

            Iterator dirFile = pathSegments.iterator();

            // Directories are created top-down, each under the one just created, so every parent
            // exists before its child is requested.
            while (dirFile.hasNext()) {
                String segment = (String) dirFile.next();
                SAFFile dirFile1 = new SAFFile(saf.getAbsolutePath() + File.separator + segment);

                // Creates a directory document from the full path; a null URI stops the walk and
                // leaves any directories already made in place.
                Uri uri = DocumentCreator.createDocumentFromPath(context, dirFile1.getAbsolutePath(), DocumentsContract.Document.MIME_TYPE_DIR);
                if (uri == null) {
                    if(SdkState.isInitialized()){
                        Log.i(logTag, "mkdirs failed:  dirFile = (" + dirFile1.getAbsolutePath() + "/" + segment + ")");
                    }
                    return false;
                }

                saf = dirFile1;
            }

            return true;
        } catch (Throwable e) {
            if(SdkState.isInitialized()){
                Log.e(logTag, "saf mkdirs error:", e);
            }
            return false;
        }

    }


    /**
     * 获取存储卷
     */
    public static StorageVolumeRegistry.StorageVolume2 getDiskStorageVolume(Context context, String path, boolean refresh) {
        // Passing refresh as true reloads the volume list from StorageVolumeRegistry before
        // matching.
        List<StorageVolumeRegistry.StorageVolume2> vols = getStorageVolumes(context, refresh);


        if (CollectionUtils.isEmpty(vols)) {
            return null;
        } else if (TextUtils.isEmpty(path)) {
            return null;
        } else {
            // The first volume in list order whose path is a prefix of the lowercased path wins; a
            // path outside every volume yields null.
            for (StorageVolumeRegistry.StorageVolume2 vol : vols) {
                String vPath = vol.path;
                if (path.toLowerCase().startsWith(vPath)) {
                    return vol;
                }
            }
            if(SdkState.isInitialized()){
                Log.w(logTag, "getDiskStorageVolume: null for " + path);
            }
            return null;
        }

    }

    /**
     * Synchronized so two threads do not reload the list at the same time; with refresh false the
     * cached list is returned, and it is loaded only on first use.
     */
    public static synchronized List<StorageVolumeRegistry.StorageVolume2> getStorageVolumes(Context context, boolean refresh) {
        if (cachedStorageVolumes == null || refresh) {
            cachedStorageVolumes = StorageVolumeRegistry.getVolumes(context);
        }

        return cachedStorageVolumes;
    }


    /**
     * Looks up the client by the URI's authority and acquires and caches one on a miss; a failed
     * acquire throws before the put, so nothing is cached for that authority.
     */
    public static ContentProviderClient getProviderClient(ContentResolver resolver, Uri uri) throws RemoteException {
        ContentProviderClient providerClient = (ContentProviderClient) providerClients.get(uri.getAuthority());
        if (providerClient == null) {
            providerClient = acquireProviderClient(resolver, uri.getAuthority());
            providerClients.put(uri.getAuthority(), providerClient);
        }

        if (!assertionsDisabled && providerClient == null) {
            throw new AssertionError();
        } else {
            return providerClient;
        }
    }

    /**
     * A null client becomes a RemoteException, which sneakyThrow rethrows unchanged without this
     * method declaring it.
     */
    public static ContentProviderClient acquireProviderClient(ContentResolver contentResolver, String authority) {
        try {
            ContentProviderClient providerClient = contentResolver.acquireContentProviderClient(authority);
            if (providerClient == null) {
                throw new RemoteException("Failed to acquire provider for " + authority);
            } else {
                return providerClient;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static boolean deleteRecursively(File file, ContentResolver resolver, StorageVolumeRegistry.StorageVolume2 volume, IoUtils.CancelChecker cancelChecker) {
        // retn starts true, so a null or missing file counts as already deleted.
        boolean retn = true;
        if (file == null) {
            retn = true;
        } else if (!file.exists()) {
            retn = true;
        } else {
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                // listFiles returns null when the directory cannot be listed; then no children are
                // visited and only the directory itself is deleted.
                if (files != null) {
                    for (File file1 : files) {
                        // Cancellation is checked before each child and returns false at once;
                        // children already deleted stay deleted.
                        if (cancelChecker != null) {
                            if (cancelChecker.isCanceled())
                                return false;
                        }

                        // The first child that fails stops the loop, and the directory itself is
                        // then not deleted because retn is false.
                        retn = retn && deleteRecursively(file1, resolver, volume, cancelChecker);
                        if (!retn)
                            break;
                    }
                }
            }

            if (retn) {
                String srcPath = file.getAbsolutePath();
                try {
                    Uri fileUri = PathToUri.toUri(srcPath);
                    // Every node, file or directory, is removed through the document provider
                    // rather than File.delete; a false result is logged as code 5.
                    Boolean delPath = DocumentsContract.deleteDocument(resolver, fileUri);
                    if (delPath == null) {
                        if(SdkState.isInitialized()){
                            Log.i(logTag, "deleteFile Failed code = (4) filePath = (" + srcPath + ")");
                        }
                        return false;
                    } else if (!delPath) {
                        if(SdkState.isInitialized()){
                            Log.i(logTag, "deleteFile Failed code = (5) filePath = (" + srcPath + ")");
                        }
                        return false;
                    }
                } catch (Throwable th) {
                    if(SdkState.isInitialized()){
                        Log.i(logTag, "deleteFile Failed filePath = (" + srcPath + ") Exception: " + th);
                    }
                    return false;
                }
            }
        }
        return retn;
    }

    /**
     * 用来检测前置条件，fileProvide是否已经安装好
     */
    public static synchronized boolean isExternalStorageProviderReady(Context context) {
        // The check runs at most once per process: the state moves to 1 before the package lookup,
        // so if the provider is missing or the lookup throws, the state stays 1 and later calls
        // return false without checking again.
        if (externalStorageState == 0) {
            externalStorageState = 1;
            if (!ProviderInstallChecker.isInstalled(context, "com.android.externalstorage")) {
                return false;
            }

            externalStorageState = 2;
        }
        return externalStorageState == 2;
    }


    /**
     * 执行文件复制逻辑
     */
    public static boolean copyFile(Context ctx, SAFFile srcFile, SAFFile desFile, IoUtils.CancelChecker cancelChecker) {
        // Returns false at once for any null argument; otherwise success is decided only by the
        // length comparison after the streams are closed.
        boolean bRet = false;
        if (ctx == null || srcFile == null || desFile == null)
            return bRet;

        InputStream in = null;
        FileOutputStream out = null;
        ParcelFileDescriptor srcFd = null;
        ParcelFileDescriptor dstFd = null;
        long lengthSrc = 0L;
        long lengthDes = 0L;
        try {

            if (srcFile.exists()) {
                // The destination's volume decides how an existing destination is removed: a
                // non-emulated volume goes through deleteFile, while an emulated or unmatched one
                // uses File.delete.
                StorageVolumeRegistry.StorageVolume2 v = getDiskStorageVolume(ctx, desFile.getAbsolutePath(), true);
                // 目标文件已存在则先删除
                if (desFile.exists()) {
                    if (v != null && !v.emulated) {
                        deleteFile(ctx, desFile.getAbsolutePath(), cancelChecker);
                    } else {
                        desFile.delete();
                    }
                }

                ContentResolver resolver = ctx.getContentResolver();
                // A plain FileInputStream is tried first; if opening it throws, the source is
                // opened read-only through the provider client for its document URI.
                try {
                    in = new FileInputStream(srcFile);
                } catch (Exception e) {
                    //异常，说明用saf操作
                    Uri srcUri = PathToUri.toUri(srcFile.getAbsolutePath());
                    if(SdkState.isInitialized()){
                        Log.d(logTag, "copyFile srcUri:" + srcUri);
                    }
                    srcFd = getProviderClient(resolver, srcUri).openFile(srcUri, "r");
                    in = new ParcelFileDescriptor.AutoCloseInputStream(srcFd);
                }
                // Same fallback for the destination: if a FileOutputStream cannot be opened, the
                // document is created first and then opened for writing through the provider.
                try {
                    //没抛异常说明不用saf
                    out = new FileOutputStream(desFile);
                } catch (Exception e) {
                    //异常，说明用saf操作
                    Uri desUri = PathToUri.toUri(desFile.getAbsolutePath());
                    if(SdkState.isInitialized()){
                        Log.d(logTag, "copyFile desUri:" + desUri);
                    }
                    DocumentCreator.createDocument(ctx, desFile, "*/*");
                    dstFd = getProviderClient(resolver, desUri).openFile(desUri, "w");
                    out = new ParcelFileDescriptor.AutoCloseOutputStream(dstFd);
                }
                // Preallocation needs both descriptors, so it runs only when both ends fell back
                // to the provider; its errors are logged and the copy goes on.
                if (srcFd != null && dstFd != null) {
                    try {
                        // 预先为目标文件分配空间
                        StorageManager sm = SdkState.getContext().getSystemService(StorageManager.class);
                        long fileSize = srcFd.getStatSize();
                        FileDescriptor fd = dstFd.getFileDescriptor();
                        // Allocates the source's full stat size, e.g. 10485760 bytes for a 10 MB
                        // source, and only when the size is positive and the destination
                        // filesystem supports allocation.
                        if (fileSize > 0 && sm.isAllocationSupported(fd)) {
                            sm.allocateBytes(fd, fileSize);
                        }
                    } catch (Exception e2) {
                        if(SdkState.isInitialized()){
                            Log.d(logTag, "allocateBytes error: " + e2);
                        }
                    }
                }

                try {
                    try {
                        // A cancellation during the copy is logged and not rethrown, so the
                        // remaining steps still run and the length check below decides the result.
                        StreamCopier.copy(in, out);
                    } catch (OperationCanceledException oce) {
                        if(SdkState.isInitialized()){
                            Log.d(logTag, "Canceled copy mid-copy of: " + oce);
                        }
                    }

                    // fsync flushes the written bytes to the device before the descriptor is
                    // closed and before lengths are compared.
                    if (null != dstFd) {
                        try {
                            // For fsync(2)
                            Os.fsync(dstFd.getFileDescriptor());
                        } catch (Exception e) {
                            if(SdkState.isInitialized()){
                                Log.e(logTag, "copyFileForOS: Os.fsync()", e);
                            }
                        }
                    }

                    if (null != dstFd) {
                        try {
                            // For close(2) return value
                            Os.close(dstFd.getFileDescriptor());
                        } catch (Exception e) {
                            if(SdkState.isInitialized()){
                                Log.d(logTag, "copy: Os.close()" + e);
                            }
                        }
                    }

                    // checkError throws an IOException if the remote side of the source descriptor
                    // reported an error; that exception is caught and logged below.
                    if (srcFd != null) {
                        srcFd.checkError();
                    }
                } catch (IOException e) {
                    if(SdkState.isInitialized()){
                        Log.d(logTag, "copy: " + e);
                    }
                }
            }
        } catch (Throwable th) {
            if(SdkState.isInitialized()){
                Log.d(logTag, "copyFile: ", th);
            }
        } finally {
            // Both streams are closed here whatever happened, and close errors are ignored;
            // closing a provider stream also closes its descriptor.
            try {
                if (out != null) {
                    out.close();
                }
            } catch (Throwable e1) {
            }

            try {
                if (in != null) {
                    in.close();
                }
            } catch (Throwable e) {

            }
        }

        // 以大小判定复制是否成功
        lengthSrc = srcFile.length();
        lengthDes = desFile.length();
        if(SdkState.isInitialized()){
            Log.d(logTag, "copyFileForOS, srcFile.length: " + lengthSrc + " desFile.length: " + lengthDes);
        }
        // Example: a 4096-byte source and a 4096-byte destination give true; a 1024-byte partial
        // destination is deleted and false is returned even if that delete succeeded.
        if (lengthSrc == lengthDes) {
            if(SdkState.isInitialized()){
                Log.d(logTag, "ok");
            }
            bRet = true;
        } else {
            if (desFile.exists()) {
                if(SdkState.isInitialized()){
                    Log.d(logTag, "doCopyFile: destFile.delete();size:" + desFile.length());
                }
                bRet = deleteFile(ctx, desFile.getAbsolutePath(), cancelChecker);
                if(SdkState.isInitialized()){
                    Log.d(logTag, "doCopyFile: destFile.delete();isdel:" + bRet);
                }
            } else {
                if(SdkState.isInitialized()){
                    Log.d(logTag, "1");
                }
            }
            if(SdkState.isInitialized()){
                Log.d(logTag, "doCopyFile: destFile.delete();");
            }
            // Overrides the delete result, so a size mismatch always returns false.
            bRet = false;
        }

        return bRet;
    }

    // 不声明地抛出受检异常
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The type T is erased at runtime, so this cast is unchecked and the original throwable,
        // checked or not, propagates; the RuntimeException return type only lets callers write
        // throw sneakyThrow(...).
        throw (T) thrown;
    }
}
