/*
 * An ArrayAdapter whose dropdown list passes key-up events to the hosting activity's onKeyUp, so
 * keys pressed while the list is open still reach the activity. The context given to the
 * constructor must be an Activity, because it is cast to one when a key-up arrives.
 */
package widgetsettings;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

public class DropDownAdapter extends ArrayAdapter {
    public Context context;

    public DropDownAdapter(Context context, int resource, List objects) {
        super(context, resource, objects);
        this.context = context;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // 드롭다운의 키 이벤트를 현재 activity의 onKeyUp으로 전달
        parent.setOnKeyListener((view, keyCode, event) -> dispatchKeyUp(view, keyCode, event));
        return super.getDropDownView(position, convertView, parent);
    }

    /**
     * Only ACTION_UP events are forwarded. Other actions return false, so the list keeps handling
     * key-down itself. The listener is set again on the parent each time a dropdown row is built.
     */
    private boolean dispatchKeyUp(View view, int keyCode, KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_UP) {
            return false;
        }
        return ((Activity) context).onKeyUp(keyCode, event);
    }
}
