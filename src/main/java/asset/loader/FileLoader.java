/*
 * Keeps downloaded data files in the app's private files directory and serves their bytes. When an
 * update arrives for a name ending in .trie or .dat, a background task copies the file into the
 * files directory under that same name and then dispatches each listener. Reads look first in the
 * files directory, then under the name's last path segment there, and finally in the bundled
 * assets. The fair lock is held both while copying and while reading, so a read and a copy never
 * overlap.
 */
package asset.loader;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;

import app.disklog.Log2;
import dispatch.Dispatcher;
import app.update3.DownloadFileInfo;
import fileutil.FileUtils2;
import loader.Loader;
import observer.ItemObserver;
import sdk.kv.SmsSdk;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.locks.ReentrantLock;
import java.util.function.Supplier;

public class FileLoader implements Loader, ItemObserver {
    /**
     * Only update file names ending in one of these are copied; any other name is ignored.
     */
    public static final String[] SUFFIXES = new String[]{".trie", ".dat"};
    /**
     * Fair lock shared by the copy task and read, so each waits for the other to finish, and
     * waiting threads get it in request order.
     */
    public final ReentrantLock lock = new ReentrantLock(true);
    public final Context appContext;
    public final ExecutorService executor;
    public final AssetManager assets;
    public List listeners;

    public FileLoader(Context context, AssetManager assets, ExecutorService executor) {
        // Only the application context is kept, not the context passed in.
        this.appContext = context.getApplicationContext();
        this.executor = executor;
        if (null == assets) {
            this.assets = context.getAssets();
        } else {
            this.assets = assets;
        }
    }

    @Override
    public void onFileUpdated(DownloadFileInfo downloadFileInfo) {
        boolean needProcess = false;
        if (downloadFileInfo == null) {
            return;
        }
        String fileName = downloadFileInfo.getFileName();
        // A null file name counts as not matching, so nothing is copied.
        if (fileName != null) {
            for (String suffix : SUFFIXES) {
                if (fileName.endsWith(suffix)) {
                    needProcess = true;
                    break;
                }
            }
        }
        if (!needProcess) {
            return;
        }
        // copy file to sandbox
        this.executor.submit(new Runnable() {
            // Field initializers run when the task is built on the calling thread, so the name and
            // path are taken at submit time, not when the task runs.
            public final String fileName = downloadFileInfo.getFileName();
            public final String absolutePath = downloadFileInfo.getAbsolutePath();

            @Override
            public void run() {
                File sourceFile, destFile;
                lock.lock(); // lock for data copying.
                try {
                    sourceFile = new File(absolutePath);
                    // The destination keeps the downloaded file name, so a later read of that name
                    // finds the copy before any asset.
                    destFile = new File(appContext.getFilesDir(), fileName);
                    debug(() -> "source file:" + sourceFile.getAbsolutePath() + "\n" + "dest file:" + destFile.getAbsolutePath());

                    // Listeners are dispatched only after a successful copy and while the lock is
                    // still held; a null list means nobody is notified.
                    if (FileUtils2.copyFile(sourceFile, destFile)) {
                        List currListeners = listeners;
                        if (currListeners != null) {
                            Iterator iterator = currListeners.iterator();
                            while (iterator.hasNext()) {
                                Dispatcher.dispatch(iterator.next());
                            }
                        }
                    } else {
                        debug(() -> "Copy file failed from:" + sourceFile.getAbsolutePath() + " to " + destFile.getAbsolutePath());
                    }
                } finally {
                    lock.unlock();
                }
            }
        });
    }

    /**
     * Returns an open stream that the caller must close, or null when every source fails with an
     * IOException, which is logged. For example, for "model/a.trie" it tries files/model/a.trie,
     * then files/a.trie, then assets/model/a.trie.
     */
    public final InputStream openStream(String filename) {
        InputStream inputStream = null;
        try {
            debug(() -> "Try to open File:" + filename);
            File fullPath = new File(appContext.getFilesDir(), filename);
            debug(() -> "FileStreamPath:" + fullPath.getAbsolutePath() + " exists=" + fullPath.exists());
            if (fullPath.exists() && fullPath.canRead()) {
                inputStream = new FileInputStream(fullPath);
                return inputStream;
            }
            final String lastSegment = Uri.parse(filename).getLastPathSegment();
            if (lastSegment != null) {
                File segmentPath = new File(appContext.getFilesDir(), lastSegment);
                debug(() -> "FileStreamPath:" + segmentPath.getAbsolutePath() + " exists=" + segmentPath.exists());
                if (segmentPath.exists() && segmentPath.canRead()) {
                    inputStream = new FileInputStream(segmentPath);
                    return inputStream;
                }
            }

            // Listing assets/model only feeds debug output when logging is on, and a failure here
            // does not stop the open below.
            if (SmsSdk.isLogOn()) {
                debug(() -> "Try to open file from assets manager, List files of dir [assets/model/]...");
                try {
                    String[] files = assets.list("model");
                    if (null != files) {
                        for (var f : files) {
                            debug(() -> "assets/model/" + f + " is exists.");
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            debug(() -> "Try to open assets file:" + filename);
            inputStream = assets.open(filename);
            debug(() -> "Open assets file:" + filename + " success.");
        } catch (IOException e) {
            ((Log2.LoggerImpl) Log2.withTag("FileDataManager")).errorWithCause("Open file error,fileName:" + filename, e);
        }

        return inputStream;
    }

    /**
     * Returns the whole content from the same sources as openStream, or an empty array when
     * nothing can be opened or a read fails; an opened stream is closed in every case.
     */
    public byte[] read(String fileName) {
        try {
            lock.lock();
            InputStream inputStream = openStream(fileName);
            if (inputStream == null) return new byte[0];
            try (ByteArrayOutputStream bos = new ByteArrayOutputStream()) {
                byte[] buf = new byte[4096];
                int len;
                while (-1 != (len = inputStream.read(buf))) {
                    bos.write(buf, 0, len);
                }
                return bos.toByteArray();
            } catch (IOException ioe) {
                warn(ioe.getMessage());
            } finally {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    warn(e.getMessage());
                }
            }
            return new byte[0];
        } finally {
            lock.unlock();
        }
    }

    /**
     * Takes a supplier so the message string is only built when logging is on.
     */
    private static void debug(Supplier<String> message) {
        if (SmsSdk.isLogOn()) {
            ((Log2.LoggerImpl) Log2.withTag("FileDataManager")).log(Log2.DEBUG, message.get());
        }
    }

    private static void warn(String message) {
        ((Log2.LoggerImpl) Log2.withTag("FileDataManager")).log(Log2.WARN, message);
    }
}
