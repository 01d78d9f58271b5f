/*
 * Holds the views of one file row, found once by id when the row is created, for adapters such as
 * SelectableFileAdapter to fill in. That adapter reads the checkbox, label and size label when it
 * binds selection, and gives labelContainer its click and long-press listeners. The video duration
 * view starts as a ViewStub and exists only after inflateDurationView is called.
 */
package app.userfile.ui;

import android.view.View;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.android.sm.storage.userfile.ui.VideoDurationView;
import com.samsung.android.sm_cn.R;

import com.samsung.android.sm.common.view.BaseViewHolder;

public class FileViewHolder extends BaseViewHolder {
    public CheckBox checkBox;
    public TextView label;
    public LinearLayout labelContainer;
    public ImageView thumbnail;
    public ImageView dividerLine;
    public TextView sizeLabel;
    public TextView categoryTitle;
    public TextView timeLabel;
    public View itemView;
    public RelativeLayout iconLayout;
    public View appDetailLayout;
    public VideoDurationView durationView;

    public FileViewHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
        this.appDetailLayout = itemView.findViewById(R.id.app_detail_layout);
        this.checkBox = (CheckBox) itemView.findViewById(R.id.cb);
        this.thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
        this.labelContainer = (LinearLayout) itemView.findViewById(R.id.label_container);
        this.label = (TextView) itemView.findViewById(R.id.label);
        this.timeLabel = itemView.findViewById(R.id.label_time);
        this.sizeLabel = itemView.findViewById(R.id.label_size);
        this.dividerLine = itemView.findViewById(R.id.divider_line_child);
        this.iconLayout = itemView.findViewById(R.id.icon);
        this.categoryTitle = itemView.findViewById(R.id.categoryTitle);
    }

    /**
     * Inflates the stub, then finds the duration view by the stub's id; durationView stays null
     * until this runs, and a ViewStub can be inflated only once.
     */
    public void inflateDurationView(){
        ViewStub durationStub = itemView.findViewById(R.id.video_duration_view);
        durationStub.inflate();
        durationView = super.itemView.findViewById(R.id.video_duration_view);
    }
}
