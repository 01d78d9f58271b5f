package app.battery.ui;

/**
 * Told when the user checks or unchecks an issue in the list.
 */
public interface IssueSelectionListener {
    void onSelectionChanged();
}
