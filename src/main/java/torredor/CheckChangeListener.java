/*
 * Callback reporting that a numbered group's checked state changed.
 */
package torredor;

public interface CheckChangeListener {
    void onCheckedChange(int group, boolean checked);
}
