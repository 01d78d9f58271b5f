package app.jalrilor;

/**
 * Answer of a RAM Plus dialog: a size was chosen (in MB), or the dialog was left without a change.
 */
public interface JalriLorCallback {
    void onModeSelected(int size);

    void onCompleted();
}
