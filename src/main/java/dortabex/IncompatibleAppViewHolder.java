/*
 * Holds the views of one incompatible-app list row. Each view is looked up once by id when the
 * holder is built, so a RecyclerView adapter can bind rows without repeated lookups.
 */
package dortabex;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.resources.ViewIds;

public class IncompatibleAppViewHolder extends RecyclerView.ViewHolder {
    public CheckBox checkBox;
    public ImageView appIcon;
    public TextView appName;
    public View dividerLine;
    public Button updateButton;
    /**
     * Hides the itemView field inherited from RecyclerView.ViewHolder; both hold the same view.
     */
    public View itemView;

    public IncompatibleAppViewHolder(View itemView) {
        super(itemView);
        checkBox = itemView.findViewById(ViewIds.checkbox);
        appIcon = itemView.findViewById(ViewIds.app_icon);
        appName = itemView.findViewById(ViewIds.app_name);
        dividerLine = itemView.findViewById(ViewIds.divider_line);
        updateButton = itemView.findViewById(ViewIds.update_button);
        this.itemView = itemView;
    }
}
