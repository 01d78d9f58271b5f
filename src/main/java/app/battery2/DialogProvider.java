/*
 * Declares a single factory method that builds an AlertDialog for callers.
 */
package app.battery2;

import androidx.appcompat.app.AlertDialog;

public interface DialogProvider {
    AlertDialog createDialog();
}
