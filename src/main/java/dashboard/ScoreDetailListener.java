/*
 * Callback contract for item events on score detail cards: dismissal, check toggling, fix requests
 * and selection.
 */
package dashboard;

import com.samsung.android.sm.score.data.DetailItem;

public interface ScoreDetailListener {

    void onItemDismissed(DetailItem item, int pos);
    
    void onItemToggled(DetailItem item, int pos, boolean checked);
    
    void onItemFixRequested(DetailItem item, int pos);

    void onItemSelected(DetailItem item);
}
