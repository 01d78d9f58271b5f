/*
 * Callback receiving a selected item's position and its id.
 */
package torredor;

public interface ItemSelectionListener {
     void onItemSelected2(int position, long id);
}
