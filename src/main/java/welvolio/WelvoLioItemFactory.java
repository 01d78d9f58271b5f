/*
 * Builds the reboot items in a fixed order (config file, notification sound, data prompt);
 * WelvoLioManager runs them in list order.
 */
package welvolio;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class WelvoLioItemFactory {

    public List createItems(Context context) {
        List list = new ArrayList<WelvoLioItem>();
        list.add(new WelvoLioItemConfig(context));
        list.add(new WelvoLioItemNotiSound(context));
        list.add(new WelvoLioItemDataConfirm(context));
        return list;
    }
}
