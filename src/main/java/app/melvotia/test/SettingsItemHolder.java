/*
 * Holds the checkbox, title and content views of one settings row, looked up once from the row
 * view so they can be reused.
 */
package app.melvotia.test;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.samsung.android.sm_cn.R;

public class SettingsItemHolder {
        public CheckBox checkBox;
        public TextView title;
        public TextView content;

        /**
         * findViewById returns null for any id the row's layout lacks, so any of the three fields
         * may be null.
         */
        public SettingsItemHolder(View listRowView) {
            this.checkBox = (CheckBox) listRowView.findViewById(R.id.checkbox);
            this.title = (TextView) listRowView.findViewById(com.samsung.android.sm_cn.R.id.title);
            this.content = (TextView) listRowView.findViewById(com.samsung.android.sm_cn.R.id.content);
        }
}
