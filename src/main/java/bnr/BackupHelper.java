package bnr;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.backup.restore.BackupModule;
import app.backup.restore.BackupModuleList;
import app.backup.xml.XmlNodeReader;
import app.backup.xml.XmlNodeWriter;
import sim.SettingItem;

/**
 * Device-to-device (Smart Switch) backup of the settings: exportSettings writes every
 * BackupModuleList module into a readable XML file, encryptBackup turns it into the file handed
 * over, keyed by the session key; decryptBackup and importSettings undo both on the new device.
 * The encrypted file is a 16-byte IV followed by AES/CBC data; the key is the SHA-256 of the
 * session key.
 */
public class BackupHelper {
    private static final String TAG = "BnrHelper";
    private static final String CIPHER = "AES/CBC/PKCS5Padding";

    public static final int ERR_NONE = 0;
    public static final int ERR_UNKNOWN = 1;
    public static final int ERR_STORAGE_FULL = 2;
    public static final int ERR_INVALID_DATA = 3;

    public int errorCode = ERR_NONE;
    public long requiredSize = 0;

    /**
     * True when the cipher the backup file needs is available.
     */
    public boolean isReady() {
        try {
            Cipher.getInstance(CIPHER);
            return true;
        } catch (GeneralSecurityException e) {
            Log.e(TAG, "cipher unavailable", e);
            errorCode = ERR_UNKNOWN;
            return false;
        }
    }

    public boolean createBackupFile(String savePath, String fileName) {
        File file = new File(fileName);
        File dir = file.getParentFile();
        if (savePath == null || dir == null || (!dir.isDirectory() && !dir.mkdirs())) {
            Log.e(TAG, "cannot create backup dir for " + fileName);
            errorCode = ERR_UNKNOWN;
            return false;
        }
        try {
            if (file.exists() && !file.delete()) {
                errorCode = ERR_UNKNOWN;
                return false;
            }
            return file.createNewFile();
        } catch (IOException e) {
            Log.e(TAG, "createBackupFile", e);
            // A failed create on an otherwise writable dir is taken as lack of space.
            errorCode = dir.getUsableSpace() == 0 ? ERR_STORAGE_FULL : ERR_UNKNOWN;
            return false;
        }
    }

    /**
     * A module that fails is logged and skipped; the rest are still written.
     */
    public boolean exportSettings(Context context, String fileName) {
        try (OutputStream out = new FileOutputStream(fileName)) {
            XmlNodeWriter writer = new XmlNodeWriter(out);
            List<BackupModule> modules = new BackupModuleList().createBackupModules();
            for (BackupModule module : modules) {
                try {
                    if (!module.write(writer, module.collect(context))) {
                        Log.w(TAG, "export failed: " + module.getClass().getSimpleName());
                    }
                } catch (RuntimeException e) {
                    Log.e(TAG, "export failed: " + module.getClass().getSimpleName(), e);
                }
            }
            if (writer.finish()) {
                return true;
            }
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "exportSettings", e);
        }
        errorCode = ERR_UNKNOWN;
        return false;
    }

    /**
     * Every module is restored even when an earlier one fails; the result is false if any failed.
     */
    public boolean importSettings(Context context, String fileName) {
        try (InputStream in = new FileInputStream(fileName)) {
            XmlNodeReader reader = new XmlNodeReader(in);
            boolean result = true;
            List<BackupModule> modules = new BackupModuleList().createBackupModules();
            for (BackupModule module : modules) {
                try {
                    result &= module.restore(context, module.parse(reader));
                } catch (RuntimeException e) {
                    Log.e(TAG, "import failed: " + module.getClass().getSimpleName(), e);
                    result = false;
                }
            }
            return result;
        } catch (Exception e) {
            Log.e(TAG, "importSettings", e);
            errorCode = ERR_INVALID_DATA;
            return false;
        }
    }

    public boolean encryptBackup(String sessionKey, int securityLevel, String inFile, String outFile) {
        Log.i(TAG, "encryptBackup level " + securityLevel);
        try (InputStream in = new FileInputStream(inFile); OutputStream out = new FileOutputStream(outFile)) {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            out.write(iv);
            Cipher cipher = Cipher.getInstance(CIPHER);
            cipher.init(Cipher.ENCRYPT_MODE, buildKey(sessionKey), new IvParameterSpec(iv));
            try (OutputStream cipherOut = new CipherOutputStream(out, cipher)) {
                copy(in, cipherOut);
            }
        } catch (IOException | GeneralSecurityException | RuntimeException e) {
            Log.e(TAG, "encryptBackup", e);
            errorCode = ERR_UNKNOWN;
            return false;
        }
        // The readable copy is not left behind.
        new File(inFile).delete();
        return true;
    }

    public boolean decryptBackup(String sessionKey, int securityLevel, String savePath, String outFile, String inFile) {
        Log.i(TAG, "decryptBackup level " + securityLevel + " in " + savePath);
        try (InputStream in = new FileInputStream(inFile); OutputStream out = new FileOutputStream(outFile)) {
            byte[] iv = new byte[16];
            if (in.read(iv) != iv.length) {
                errorCode = ERR_INVALID_DATA;
                return false;
            }
            Cipher cipher = Cipher.getInstance(CIPHER);
            cipher.init(Cipher.DECRYPT_MODE, buildKey(sessionKey), new IvParameterSpec(iv));
            try (InputStream cipherIn = new CipherInputStream(in, cipher)) {
                copy(cipherIn, out);
            }
            return true;
        } catch (IOException | GeneralSecurityException | RuntimeException e) {
            Log.e(TAG, "decryptBackup", e);
            errorCode = ERR_INVALID_DATA;
            return false;
        }
    }

    /**
     * type 0 answers a backup request and 2 a restore request.
     */
    public SettingItem buildResult(boolean success, int type, String source, String exportTime) {
        SettingItem item = new SettingItem();
        item.label = type == 0
                ? "com.samsung.android.intent.action.RESPONSE_BACKUP_ALRETO"
                : "com.samsung.android.intent.action.RESPONSE_RESTORE_ALRETO";
        item.count = success ? 0 : 1;
        item.flag = success ? ERR_NONE : (errorCode == ERR_NONE ? ERR_UNKNOWN : errorCode);
        item.limit = (int) Math.min(requiredSize, Integer.MAX_VALUE);
        item.text = source;
        item.summary = exportTime;
        return item;
    }

    public static SecretKeySpec buildKey(String sessionKey) throws GeneralSecurityException {
        byte[] key = MessageDigest.getInstance("SHA-256")
                .digest((sessionKey == null ? "" : sessionKey).getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(key, "AES");
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
}
