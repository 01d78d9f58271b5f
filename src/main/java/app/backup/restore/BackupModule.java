/*
 * Contract for a backup module: collect reads device state, write stores it, parse reads it back,
 * restore applies it.
 */
package app.backup.restore;

import android.content.Context;

import app.backup.xml.XmlNodeReader;
import app.backup.xml.XmlNodeWriter;

public interface BackupModule {
    Object collect(Context context);

    Object parse(XmlNodeReader xmlNodeReader);

    boolean restore(Context context, Object dataModel);

    boolean write(XmlNodeWriter xmlNodeWriter, Object dataModel);
}
