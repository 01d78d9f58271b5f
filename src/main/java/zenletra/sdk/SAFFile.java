package zenletra.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.system.ErrnoException;
import android.system.Os;
import android.system.OsConstants;
import android.text.TextUtils;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A File whose operations go through a document provider when document is set, and through java.io
 * otherwise. document is set only when SafCompat.isSafPath accepts the path, or when a document is
 * passed in directly.
 */
public class SAFFile extends File {
    public transient SafDocumentFile document;

    public SAFFile(String pathname) {
        super(pathname);

        if (SafCompat.isSafPath(pathname)) {
            Uri uri = PathToUri.resolve(pathname);
            document = SafDocumentFile.fromUri(SdkState.getContext(), uri);
        }
    }

    public FileOutputStream getOutputStream() {
        return getOutputStream(false);
    }


    public SAFFile[] listSAFFiles() {
        if (document != null) {
            List<SAFFile> list = SAFUtils.listSAFFiles(this.getAbsolutePath());
            return list.toArray(new SAFFile[list.size()]);
        } else {
            File[] files = super.listFiles();
            if (files == null) {
                return new SAFFile[0];
            }
            SAFFile[] safFiles = new SAFFile[files.length];
            for (int i = 0; i < files.length; i++) {
               File temp = files[i];
                safFiles[i] = new SAFFile(temp.getAbsolutePath());
            }
            return safFiles;
        }
    }

    /**
     * The catch can only fire on the plain branch. It then retries through FileStreams, which may
     * fall back to the provider.
     */
    public FileOutputStream getOutputStream(boolean append) {
        try {
            if (document == null) {
                return new FileOutputStream(this, append);
            } else {
                return FileStreams.openOutputStream(getAbsolutePath(), append);
            }
        } catch (Exception e) {
            return FileStreams.openOutputStream(getAbsolutePath(), append);
        }
    }

    @Override
    public SAFFile getParentFile() {
        String parentPath =  getParentPath(this.getAbsolutePath());
        if (!TextUtils.isEmpty(parentPath)) {
            return new SAFFile(parentPath);
        }else {
            return null;
        }
    }

    public SAFFile(String parent, String child) {
        super(parent, child);

        String childPath = parent + File.separator + child;
        if (SafCompat.isSafPath(childPath)) {
            Uri uri = PathToUri.resolve(childPath);
            document = SafDocumentFile.fromUri(SdkState.getContext(), uri);
        }
    }

    public SAFFile[] listSAFFiles(final FileFilter filter) {
        if (document != null) {
           List<SAFFile> list = SAFUtils.listSAFFiles(this.getAbsolutePath());
            List<SAFFile> validList = new ArrayList<SAFFile>();
            for (SAFFile temp : list) {
                if (filter != null && !filter.accept(temp)) {
                    continue;
                }
                validList.add(temp);
            }
            return validList.toArray(new SAFFile[validList.size()]);
        } else {
            File[] files = super.listFiles(filter);
            if (files == null) {
                return new SAFFile[0];
            }
            SAFFile[] safFiles = new SAFFile[files.length];
            for (int i = 0; i < files.length; i++) {
                File temp = files[i];
                safFiles[i] = new SAFFile(temp.getAbsolutePath());
            }
            return safFiles;
        }
    }

    public SAFFile(File parent, String child) {
        super(parent, child);

        String childPath = parent.getAbsolutePath() + File.separator + child;
        if (SafCompat.isSafPath(childPath)) {
            Uri uri = PathToUri.resolve(childPath);
            document = SafDocumentFile.fromUri(SdkState.getContext(), uri);
        }
    }

    public SAFFile(File parentFile) {
        this(parentFile.getAbsolutePath());
    }

    /**
     * The path is built from the document's name. The document is kept without the isSafPath check
     * the other constructors make.
     */
    public SAFFile(String parent, SafDocumentFile safDocumentFile) {
        super(parent + File.separator + safDocumentFile.getName());
        document = safDocumentFile;
    }

    /**
     * Only a separator past index 0 yields a parent. "/storage/a/b" gives "/storage/a", but "/a"
     * and "a" give "", so getParentFile returns null for them.
     */
    public final String getParentPath(String path) {
        int index = path.lastIndexOf(File.separatorChar);
        if(index > 0){
            return path.substring(0, index);
        }else {
            return "";
        }
    }

    @SuppressLint("NewApi")
    public boolean canDelete() {
        if (document != null) {
            Context context = SdkState.getContext();
            // A result of -1 is treated as deletable. Bit 0b100 is
            // DocumentsContract.Document.FLAG_SUPPORTS_DELETE.
            long flag = DocumentUtils.getFlags(context, document.getUri());
            if(flag == -1){
                return true;
            }
            return (flag & 0b100) != 0;
        }
        return super.canWrite();
    }

    @Override
    public boolean canRead() {
        if (document == null) {
            return super.canRead();
        }
        return document.canRead();
    }

    @Override
    public boolean canWrite() {
        if (document == null) {
            return super.canWrite();
        }
        return document.canWrite();
    }

    @Override
    public boolean createNewFile() throws IOException {
        if (document == null) {
            return super.createNewFile();
        }

        String fileName = getName();
        if (TextUtils.isEmpty(fileName)) {
            return false;
        }
        return document.createFile("*/*", fileName) != null;
    }

    @Override
    public boolean delete() {
        // Plain deletion is always tried first, even for provider-backed files. The provider is
        // used only when that fails and SdkState.isDebugMode() is true.
        boolean allowDelete = false;
        try {
            allowDelete = new File(getAbsolutePath()).delete();
        } catch (Exception ignored) {
        }

        if (!SdkState.isDebugMode()){
            return allowDelete;
        }

        if (!allowDelete){
            if (isFile()){ // file
                allowDelete = SafFileUtils.deleteFile(SdkState.getContext(), getAbsolutePath(),null);
            } else {// folder
                // A folder goes to the provider only when it is empty, so its contents are never
                // removed recursively here.
                String[] childrenFiles = list();
                allowDelete = childrenFiles == null || childrenFiles.length <= 0;
                if (allowDelete){
                    allowDelete = SafFileUtils.deleteFile(SdkState.getContext(), getAbsolutePath(),null);
                }
            }
        }

        return allowDelete;
    }

    @Override
    public boolean exists() {
        if (document != null) {
            try {
              // The kernel check comes first. ENOENT is taken as final; any other error, such as
              // denied access, defers to the provider.
              return Os.access(getAbsolutePath(), OsConstants.F_OK);
            } catch (Exception e) {
                if (e instanceof ErrnoException && ((ErrnoException) e).errno == OsConstants.ENOENT) {
                    return false;
                } else {
                    return document.exists();
                }
            }
        }
        return super.exists();
    }

    public FileInputStream getInputStream() {
        try {
            if (document == null) {
                return new FileInputStream(this);
            } else {
                return FileStreams.openInputStream(getAbsolutePath());
            }
        } catch (Exception e) {
            return FileStreams.openInputStream(getAbsolutePath());
        }
    }

    public Uri getParentUri(){
        final String path = super.getParent();
        return PathToUri.resolve(path);
    }
    public Uri getUri(){
        if (document != null){
            return document.getUri();
        }
        final String path = super.getAbsolutePath();
        return PathToUri.resolve(path);
    }

    @Override
    public boolean isDirectory() {
        if (document == null) {
            return super.isDirectory();
        }
        return document.isDirectory();
    }

    @Override
    public boolean isFile() {
        if (document == null) {
            return super.isFile();
        }
        return document.isFile();
    }

    @Override
    public boolean isHidden() {
        // Decided by the name alone, for both backings.
        return getName().startsWith(".");
    }

    @Override
    public long lastModified() {
        if (document == null) {
            return super.lastModified();
        }
        return document.lastModified();
    }

    @Override
    public long length() {
        if (document == null) {
            return super.length();
        }
        return document.length();
    }

    @Override
    @SuppressLint("NewApi")
    public String[] list() {
        // A sandbox, when set, overrides both the provider and the file system. Null means the
        // sandbox has no listing for this path.
        if(SdkState.sandbox != null){
            List<String> files = SdkState.sandbox.listNames(this.getAbsolutePath());
            if (files != null) {
                return files.toArray(new String[files.size()]);
            }
            return null;
        }else if (document != null) {
            return document.list();
        } else {
            return super.list();
        }
    }

    @Override
    public File[] listFiles() {
        if(SdkState.sandbox != null){
            // Returned unchanged, so the entries need not be SAFFile instances.
            File[] files = SdkState.sandbox.listFiles(this.getAbsolutePath());
            return files;
        }
        if (document != null) {
           List<SAFFile> list = SAFUtils.listSAFFiles(this.getAbsolutePath());
            return list.toArray(new SAFFile[list.size()]);
        } else {
            return super.listFiles();
        }
    }

    @Override
    public boolean mkdirs() {
        boolean success = false;
        try {
            success = super.mkdirs();
        } catch (Exception ignore) {
        }
        if (!SdkState.isDebugMode()) return success;

        if (!success) {
            success = SafFileUtils.mkdirs(SdkState.getContext(), this);
        }
        return success;
    }

    @Override
    public boolean renameTo(File newFile) {
        // The plain rename is used only when neither side is provider-backed. Otherwise the call
        // goes straight to the provider cases below.
        if (document == null && !SafCompat.isSafPath(newFile.getAbsolutePath())) {
            boolean result = super.renameTo(newFile);
            if (result) return true;
        }
        if (!SdkState.isDebugMode()) return false;

        // Same parent and same name matches no case and returns false.
        if (TextUtils.equals(getParent(),newFile.getParent())
                && !TextUtils.equals(getName(), newFile.getName())){
            return SafFileUtils.renameFile(SdkState.getContext(), this,newFile.getName());
        }else if(!TextUtils.equals(getParent(), newFile.getParent())
                && TextUtils.equals(getName(), newFile.getName())){
            return SafFileUtils.moveFile(SdkState.getContext(), this, new SAFFile(newFile));
        }else if(!TextUtils.equals(getParent(), newFile.getParent()) &&
                !TextUtils.equals(getName(), newFile.getName())){
            // When both parent and name differ, the file is moved under its old name, then
            // renamed. "/a/x" to "/b/y" first goes to "/b/x", then becomes "/b/y". If the rename
            // fails, the file stays at "/b/x".
            final String parentPath = newFile.getParent() + File.separator + getName();
            if(SafFileUtils.moveFile(SdkState.getContext(), this, new SAFFile(parentPath))){
                return SafFileUtils.renameFile(SdkState.getContext(),new SAFFile(parentPath), newFile.getName());
            }
        }
        return false;
    }

    @Override
    public boolean setLastModified(long time) {
        // Provider-backed files never take a new time here.
        if (document != null) {
            return false;
        }
        return super.setLastModified(time);
    }

}
