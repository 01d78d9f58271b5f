/*
 * Receives card updates and full refreshes from the dashboard view models.
 */
package dashboard2;

import app.dashboard.DashboardCategory;

public interface ViewCallback {
    public void onRefresh();
    public void onCardUpdated(DashboardCategory card);
}
