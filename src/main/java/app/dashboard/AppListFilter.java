/*
 * Declares one call that filters a raw list by an int type.
 */
package app.dashboard;

import java.util.ArrayList;

public interface AppListFilter {
    ArrayList filterList(ArrayList list, int type);
}
