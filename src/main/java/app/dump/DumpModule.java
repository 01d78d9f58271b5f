/*
 * Contract for a dump source that returns its records for a given context.
 */
package app.dump;

import android.content.Context;

import java.util.ArrayList;

public interface DumpModule {
    ArrayList collect(Context context);
}
