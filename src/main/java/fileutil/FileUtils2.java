package fileutil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

import config.UpdateConfig;
import logging.Logger2;

/**
 * File helpers of the update module.
 */
public abstract class FileUtils2 {

    public static boolean copyFile(File source, File dest) {
        ensureDirectory(dest.getParentFile());
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            return true;
        } catch (IOException e) {
            Logger2.error("FileUtils2", "copy failed " + e);
            return false;
        }
    }

    /**
     * Clears the place for a new download: an old file or directory at this path is removed.
     */
    public static void prepareFile(File file) {
        if (file.exists()) {
            deleteFile(file.getAbsolutePath());
        }
    }

    public static boolean ensureDirectory(File dir) {
        return dir == null || dir.isDirectory() || dir.mkdirs();
    }

    public static boolean writeText(String path, String text) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        ensureDirectory(file.getParentFile());
        try (OutputStream out = new FileOutputStream(file)) {
            out.write((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            Logger2.error("FileUtils2", "write failed " + e);
            return false;
        }
    }

    /**
     * Deletes a file, or a directory with everything in it. False when nothing was there or it
     * could not be removed.
     */
    public static boolean deleteFile(String path) {
        if (path == null || path.isEmpty()) {
            return false;
        }
        File file = new File(path);
        if (!file.exists()) {
            return false;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child.getAbsolutePath());
            }
        }
        return file.delete();
    }

    /**
     * Reads update_time.cfg, a JSON object whose optional keys checkInterval,
     * delayedCheckInterval, firstCheckInterval and periodMillis (milliseconds) replace the
     * matching UpdateConfig values. Returns whether the file was read.
     */
    public static boolean readTimestampFile(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return false;
        }
        try (InputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            int read;
            while (off < data.length && (read = in.read(data, off, data.length - off)) > 0) {
                off += read;
            }
            JSONObject json = new JSONObject(new String(data, 0, off, StandardCharsets.UTF_8));
            UpdateConfig.checkInterval = json.optLong("checkInterval", UpdateConfig.checkInterval);
            UpdateConfig.delayedCheckInterval = json.optLong("delayedCheckInterval", UpdateConfig.delayedCheckInterval);
            UpdateConfig.firstCheckInterval = json.optLong("firstCheckInterval", UpdateConfig.firstCheckInterval);
            UpdateConfig.periodMillis = json.optLong("periodMillis", UpdateConfig.periodMillis);
            return true;
        } catch (Exception e) {
            Logger2.error("FileUtils2", "read " + path + " failed " + e);
            return false;
        }
    }
}
