/*
 * Callback receiving the tapped view and its adapter position.
 */
package torredor;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(View view, int position);
}
