package app.backup.restore;

import android.content.Context;

import backupxml.XmlNodeReader;
import backupxml.XmlNodeWriter;

/**
 * Backup runs collect then write. Restore runs parse then restore, with the object from parse.
 */
public interface BackupModule {
    Object collect(Context context);

    Object parse(XmlNodeReader xmlNodeReader);

    boolean restore(Context context, Object obj);

    boolean write(XmlNodeWriter xmlNodeWriter, Object obj);
}
