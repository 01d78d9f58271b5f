/*
 * Shows a list of TrashInfo entries in a RecyclerView, grouped by calendar day under header rows.
 * The entries appear either as grid tiles (viewMode 0 or 2) or as list rows (any other mode).
 * setData sorts the input newest-first and has groupItems build one flat list with headers plus
 * three age buckets. It then calls selectCategory, which points items at one of those lists and
 * redraws. Check clicks go to OnTrashCheckListener, and the adapter then refreshes the affected
 * rows. launchItem tests readability through waitForOpenable, which waits on a static lock shared
 * by every instance, and shows a toast when the file cannot be read.
 */
package com.samsung.android.sm.storage.imappclean.ui;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.qihoo.cleandroid.cleanwx.sdk.model.TrashInfo;
import com.samsung.android.sm.common.view.RoundedCornerRelativeLayout;
import com.samsung.android.sm.storage.imappclean.data.TrashGroup;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.util5.FileSizeFormatter;
import app.util5.SafUtils;
import app.util5.TaskRunner;
import app.util5.TimeUtils;
import thumbnail.MediaFileUtils;
import thumbnail.ThumbnailLoader;
import app.media.ImageLoaderUtils;

public class ImFileDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  /**
   * Static, so every adapter instance serializes its readability checks in waitForOpenable on this
   * one monitor.
   */
  public static final Object sLock = new Object();
  public Context context;
  /**
   * Copy of the full grouped list from the last non-empty groupItems call; an empty setData leaves
   * it untouched.
   */
  public List flatItems;
  /**
   * Maps each entry's a value to the TrashGroup header it was placed under, so a child click can
   * find and refresh its header row.
   */
  public Map groupByKey;
  /**
   * Keys 0 to 3 hold all entries with headers, then the entries older than 3, 7 and 30 days, as
   * filled by groupItems.
   */
  public Map groupedItems;
  public OnTrashCheckListener listener;
  /**
   * The list currently displayed, taken from groupedItems by selectCategory; null until then,
   * which makes the count methods return 0.
   */
  public List items;
  /**
   * When true, tapping a list row's content toggles its check instead of opening the file.
   */
  public boolean selectAllEnabled = false;
  public int viewMode;
  public int currentCategory;

  public interface OnTrashCheckListener {
    /**
     * Called with an entry, or with a whole TrashGroup from a header checkbox; the adapter
     * re-reads the c flags afterwards to redraw.
     */
    void onTrashChecked(TrashInfo trash);
  }

  public class GroupViewHolder extends RecyclerView.ViewHolder {
    public TextView groupText;
    public TextView groupSize;
    public CheckBox groupCheckBox;

    public GroupViewHolder(View view) {
      super(view);
      this.groupText = (TextView) view.findViewById(R.id.appclean_group_text);
      this.groupSize = (TextView) view.findViewById(R.id.appclean_group_size);
      this.groupCheckBox = (CheckBox) view.findViewById(R.id.appclean_group_checkbox);
    }
  }

  public class ListViewHolder extends RecyclerView.ViewHolder {
    public RoundedCornerRelativeLayout rootView;
    public TextView label;
    public ImageView iconOverlay;
    public View content;
    public CheckBox checkBox;
    public TextView labelSize;

    public ListViewHolder(View view) {
      super(view);
      this.rootView = (RoundedCornerRelativeLayout) view.findViewById(R.id.rootView);
      this.content = view.findViewById(R.id.content);
      this.label = (TextView) view.findViewById(R.id.label);
      this.labelSize = (TextView) view.findViewById(R.id.label_size);
      this.iconOverlay = (ImageView) view.findViewById(R.id.icon_overlay);
      this.checkBox = (CheckBox) view.findViewById(R.id.cb);
    }
  }

  public class GridViewHolder extends RecyclerView.ViewHolder {
    public ImageView thumbnail;
    public ImageView videoPlayIcon;
    public CheckBox checkBox;
    public ImageView fullImageButton;

    public GridViewHolder(View view) {
      super(view);
      this.thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
      this.videoPlayIcon = (ImageView) view.findViewById(R.id.video_play_icon);
      this.checkBox = (CheckBox) view.findViewById(com.samsung.android.sm_cn.R.id.checkbox);
      this.fullImageButton = (ImageView) view.findViewById(R.id.btnFullImage);
    }
  }

  /**
   * Leaves items null, so nothing is shown until setData or selectCategory runs.
   */
  public ImFileDetailAdapter(Context context, int i, OnTrashCheckListener onTrashCheckListener) {
    this.context = context;
    this.viewMode = i;
    this.flatItems = new ArrayList();
    this.groupedItems = new HashMap();
    this.groupByKey = new HashMap();
    this.listener = onTrashCheckListener;
  }

  /**
   * Orders by e with larger values first, so sorting puts the newest entries at the head; equal
   * values compare as 0.
   */
  public static int compareByTimeDesc(TrashInfo a, TrashInfo b) {
    return a.e == b.e ? 0 : a.e > b.e ? -1 : 1;
  }

  private void onImageClick(TrashInfo trashInfo, View view) {
    launchItem(trashInfo);
  }

  /**
   * Passes b, which the adapter treats as the file path throughout, to the blocking readability
   * check.
   */
  private Boolean isOpenable(TrashInfo trashInfo) {
    return waitForOpenable(trashInfo.b);
  }

  /**
   * Three layouts are bound here: group headers, grid tiles for modes 0 and 2, and list rows
   * otherwise, matching getItemViewType.
   */
  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
    TrashInfo trashInfo = (TrashInfo) this.items.get(i);
    if (trashInfo instanceof TrashGroup) {
      GroupViewHolder groupViewHolder = (GroupViewHolder) viewHolder;
      // A header's groupId holds the day's start time in milliseconds, since groupItems builds it
      // from e * 1000.
      groupViewHolder.groupText.setText(
          TimeUtils.formatRelativeDay(this.context, ((TrashGroup) trashInfo).groupId));
      // Only grid modes let a whole day be checked at once and show its total size; list mode
      // hides both controls.
      if (this.viewMode == 2 || this.viewMode == 0) {
        groupViewHolder.groupCheckBox.setVisibility(View.VISIBLE);
        groupViewHolder.groupCheckBox.setChecked(((TrashGroup) trashInfo).isAllSelected());
        groupViewHolder.groupCheckBox.setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                // The group itself goes to the listener; the box then re-reads isAllSelected so it
                // shows whatever state the listener left.
                ImFileDetailAdapter.this.listener.onTrashChecked(trashInfo);
                groupViewHolder.groupCheckBox.setChecked(
                    ((TrashGroup) trashInfo).isAllSelected());
                // Each child of the group is redrawn at its position in the current items list so
                // its checkbox matches the group's new state.
                for (TrashInfo ti :
                    (List<TrashInfo>) ((TrashGroup) trashInfo).trashes) {
                  ImFileDetailAdapter.this.notifyItemChanged(
                      ImFileDetailAdapter.this.items.indexOf(ti));
                }
              }
            });
        groupViewHolder.groupSize.setVisibility(View.VISIBLE);
        groupViewHolder.groupSize.setText(
            FileSizeFormatter.formatFileSize(this.context, ((TrashGroup) trashInfo).totalSize));
        return;
      } else {
        groupViewHolder.groupCheckBox.setVisibility(View.GONE);
        // INVISIBLE rather than GONE keeps the size view's space in the header layout.
        groupViewHolder.groupSize.setVisibility(View.INVISIBLE);
        return;
      }
    }
    if (this.viewMode == 2 || this.viewMode == 0) {
      GridViewHolder gridViewHolder = (GridViewHolder) viewHolder;
      // Mode 2 uses the video placeholder while the thumbnail loads; mode 0 uses the default image
      // background.
      int placeholderResId =
          this.viewMode == 2 ? R.drawable.ic_video_thumb : R.drawable.image_backgound_default;
      String path = trashInfo.b;
      boolean isAndroidDataFile = SafUtils.isAndroidDataFile(path);
      // Files matched by isAndroidDataFile are loaded through a SAF document URI string instead of
      // the raw path.
      if (isAndroidDataFile) {
        path = SafUtils.toDocumentUri(path).toString();
      }
      Log.i("ImFileDetailAdapter", "file path = " + path);
      ImageLoaderUtils.getRequestManager(this.context)
          .load(path)
          .placeholder(placeholderResId)
          .into(gridViewHolder.thumbnail);
      gridViewHolder.checkBox.setChecked(trashInfo.c);
      // The play icon appears only in mode 2 for files whose mime type is exactly video/mp4; every
      // other tile shows the full-image button instead.
      if (this.viewMode == 2 && MediaFileUtils.getMimeType(trashInfo.b).equals("video/mp4")) {
        // Document-URI files skip the canOpen test and always get the play icon.
        if (isAndroidDataFile || MediaFileUtils.canOpen(path)) {
          gridViewHolder.videoPlayIcon.setVisibility(View.VISIBLE);
          gridViewHolder.fullImageButton.setVisibility(View.GONE);
          gridViewHolder.videoPlayIcon.setOnClickListener(
              view -> ImFileDetailAdapter.this.onImageClick(trashInfo, view));
        } else {
          gridViewHolder.videoPlayIcon.setVisibility(View.GONE);
          gridViewHolder.fullImageButton.setVisibility(View.GONE);
        }
      } else {
        gridViewHolder.videoPlayIcon.setVisibility(View.GONE);
        gridViewHolder.fullImageButton.setVisibility(View.VISIBLE);
        gridViewHolder.fullImageButton.setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                ImFileDetailAdapter.this.launchItem(trashInfo);
              }
            });
      }
      // Tapping the tile toggles selection, then refreshes this day's header row so its checkbox
      // and size follow the change.
      gridViewHolder.itemView.setOnClickListener(
          new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              ImFileDetailAdapter.this.listener.onTrashChecked(trashInfo);
              gridViewHolder.checkBox.setChecked(trashInfo.c);
              ImFileDetailAdapter.this.notifyItemChanged(ImFileDetailAdapter.this.items.indexOf(
                  ImFileDetailAdapter.this.groupByKey.get(trashInfo.a)));
            }
          });
      return;
    }
    ListViewHolder listViewHolder = (ListViewHolder) viewHolder;
    listViewHolder.label.setText(new File(trashInfo.b).getName());
    // The neighbours decide the corner shape: a header or the list end on either side marks this
    // row as the start or end of its day's block.
    TrashInfo nextItem =
        this.items.size() > i + 1 ? (TrashInfo) this.items.get(i + 1) : null;
    TrashInfo previousItem =
        i > 0 ? (TrashInfo) this.items.get(i - 1) : null;
    // Round the corners at the start and end of each day's block of items
    if (previousItem instanceof TrashGroup) {
      // Four cases give four values to setRoundedCorners: only row in the block, first row, last
      // row (12), and middle row (0).
      if (nextItem == null || (nextItem instanceof TrashGroup)) {
        listViewHolder.rootView.setRoundedCorners(15);
      } else {
        listViewHolder.rootView.setRoundedCorners(3);
      }
    } else if (nextItem == null || (nextItem instanceof TrashGroup)) {
      listViewHolder.rootView.setRoundedCorners(12);
    } else {
      listViewHolder.rootView.setRoundedCorners(0);
    }
    ThumbnailLoader.getInstance().display(this.context, trashInfo.b, listViewHolder.iconOverlay);
    listViewHolder.labelSize.setText(FileSizeFormatter.formatFileSize(this.context, trashInfo.d));
    listViewHolder.checkBox.setChecked(trashInfo.c);
    // The checkbox toggles directly and refreshes only the header row; the checkbox itself is
    // redrawn by the click.
    listViewHolder.checkBox.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            ImFileDetailAdapter.this.listener.onTrashChecked(trashInfo);
            ImFileDetailAdapter.this.notifyItemChanged(ImFileDetailAdapter.this.items.indexOf(
                ImFileDetailAdapter.this.groupByKey.get(trashInfo.a)));
          }
        });
    listViewHolder.content.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            // Outside select-all mode, a file that canOpen accepts is opened on tap; otherwise the
            // tap toggles selection like the checkbox does.
            if (!ImFileDetailAdapter.this.selectAllEnabled
                && MediaFileUtils.canOpen(trashInfo.b)) {
              ImFileDetailAdapter.this.launchItem(trashInfo);
              return;
            }
            ImFileDetailAdapter.this.listener.onTrashChecked(trashInfo);
            listViewHolder.checkBox.setChecked(trashInfo.c);
            ImFileDetailAdapter.this.notifyItemChanged(ImFileDetailAdapter.this.items.indexOf(
                ImFileDetailAdapter.this.groupByKey.get(trashInfo.a)));
          }
        });
  }

  /**
   * Type 0 is a header, type 1 a grid tile, and any other type a list row, as produced by
   * getItemViewType.
   */
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
    if (i == 0) {
      View viewInflate =
          LayoutInflater.from(this.context)
              .inflate(R.layout.im_file_detail_group_view, viewGroup, false);
      View textView =
          viewInflate.findViewById(R.id.appclean_group_text);
      // Header text is indented with a different dimension in grid modes than in list mode.
      if (this.viewMode == 2 || this.viewMode == 0) {
        textView.setPadding(
            this.context
                .getResources()
                .getDimensionPixelSize(R.dimen.appclean_group_text_margin_start),
            0,
            0,
            0);
      } else {
        textView.setPadding(
            this.context
                .getResources()
                .getDimensionPixelSize(R.dimen.activity_horizontal_margin),
            0,
            0,
            0);
      }
      return new GroupViewHolder(viewInflate);
    }
    if (i != 1) {
      return new ListViewHolder(
          LayoutInflater.from(this.context)
              .inflate(R.layout.im_file_detail_list_child, viewGroup, false));
    }
    return new GridViewHolder(
        LayoutInflater.from(this.context)
            .inflate(R.layout.im_file_detail_grid_item, viewGroup, false));
  }

  /**
   * Comparisons are strict and cumulative: age 8 lands in the 3-day and 7-day lists, and age
   * exactly 3 lands in none.
   */
  public final void addToDayBuckets(TrashInfo trashInfo, List olderThan3Days, List olderThan7Days, List olderThan30Days, int ageInDays) {
    if (ageInDays > 3) {
      olderThan3Days.add(trashInfo);
    }
    if (ageInDays > 7) {
      olderThan7Days.add(trashInfo);
    }
    if (ageInDays > 30) {
      olderThan30Days.add(trashInfo);
    }
  }

  /**
   * The three lists receive items older than 3, 7 and 30 days. e is in seconds, hence the * 1000.
   */
  public final void classifyByDate(
      TrashInfo trashInfo, List olderThan3Days, List olderThan7Days, List olderThan30Days) {
    Calendar itemDay = Calendar.getInstance();
    Calendar today = Calendar.getInstance();
    itemDay.setTimeInMillis(trashInfo.e * 1000);
    today.setTimeInMillis(System.currentTimeMillis());
    // Within one year the age is the difference in DAY_OF_YEAR; an entry dated after today gives a
    // negative age and joins no list.
    if (today.get(Calendar.YEAR) == itemDay.get(Calendar.YEAR)) {
      addToDayBuckets(
          trashInfo, olderThan3Days, olderThan7Days, olderThan30Days, today.get(Calendar.DAY_OF_YEAR) - itemDay.get(Calendar.DAY_OF_YEAR));
    } else if (today.get(Calendar.YEAR) - itemDay.get(Calendar.YEAR) == 1) {
      // Across a year boundary the age is the days left in the entry's year plus today's day of
      // year. For example, day 364 of a 365-day year to day 5 gives 1 + 5 = 6, which lands only in
      // the 3-day list.
      Calendar lastDayOfYear = (Calendar) itemDay.clone();
      lastDayOfYear.set(Calendar.DAY_OF_YEAR, itemDay.getActualMaximum(Calendar.DAY_OF_YEAR));
      addToDayBuckets(
          trashInfo,
          olderThan3Days,
          olderThan7Days,
          olderThan30Days,
          (lastDayOfYear.get(Calendar.DAY_OF_YEAR) - itemDay.get(Calendar.DAY_OF_YEAR)) + today.get(Calendar.DAY_OF_YEAR));
    } else {
      // Two or more calendar years back counts as older than every threshold.
      olderThan3Days.add(trashInfo);
      olderThan7Days.add(trashInfo);
      olderThan30Days.add(trashInfo);
    }
  }

  public List getFlatItems() {
    return this.flatItems;
  }

  /**
   * Counts every entry in the current list whose c flag is set, header rows included.
   */
  public int countSelected() {
    if (this.items == null) {
      return 0;
    }
    int count = 0;
    for (int i = 0; i < this.items.size(); i++) {
      if (((TrashInfo) this.items.get(i)).c) {
        count++;
      }
    }
    return count;
  }

  /**
   * Sums d over the flagged entries of the current list, header rows included.
   */
  public long sumSelectedSize() {
    if (this.items == null) {
      return 0L;
    }
    long totalSize = 0;
    for (int i = 0; i < this.items.size(); i++) {
      if (((TrashInfo) this.items.get(i)).c) {
        totalSize += ((TrashInfo) this.items.get(i)).d;
      }
    }
    return totalSize;
  }

  public List getItems() {
    return this.items;
  }

  public int getCurrentCategory() {
    return this.currentCategory;
  }

  /**
   * Sorts the caller's list in place newest-first, then walks it once, opening a new header
   * whenever the year, month or day differs from the current header's day.
   */
  public final void groupItems(List list) {
    TrashGroup trashGroup;
    ArrayList allItems = new ArrayList();
    ArrayList olderThan3Days = new ArrayList();
    ArrayList olderThan7Days = new ArrayList();
    ArrayList olderThan30Days = new ArrayList();
    if (list != null && list.size() > 0) {
      Collections.sort(
          list,
          (a, b) -> compareByTimeDesc((TrashInfo) a, (TrashInfo) b));
      TrashInfo newest = (TrashInfo) list.get(0);
      Calendar groupDay = Calendar.getInstance();
      Calendar itemDay = Calendar.getInstance();
      groupDay.setTimeInMillis(newest.e * 1000);
      // The first header is created from the newest entry before the loop, so that entry falls
      // into it on the first iteration.
      TrashGroup currentGroup = new TrashGroup(newest.e * 1000L);
      currentGroup.e = newest.e;
      allItems.add(currentGroup);
      // Headers are classified into the age buckets too, so each bucket keeps a header above its
      // surviving entries of that day.
      classifyByDate(currentGroup, olderThan3Days, olderThan7Days, olderThan30Days);
      Iterator it = list.iterator();
      // Rebuilt on every call, so keys from earlier data do not point at old headers.
      this.groupByKey.clear();
      // The loop holds the input list's monitor while it iterates.
      synchronized (list) {
        while (it.hasNext()) {
          TrashInfo trashInfo = (TrashInfo) it.next();
          itemDay.setTimeInMillis(trashInfo.e * 1000);
          // Start a new group whenever the calendar day changes
          if (itemDay.get(Calendar.YEAR) == groupDay.get(Calendar.YEAR)
              && itemDay.get(Calendar.MONTH) == groupDay.get(Calendar.MONTH)
              && itemDay.get(Calendar.DAY_OF_MONTH) == groupDay.get(Calendar.DAY_OF_MONTH)) {
            trashGroup = currentGroup;
          } else {
            // A day change starts a new header, and groupDay moves to that day for the following
            // comparisons.
            trashGroup = new TrashGroup(trashInfo.e * 1000L);
            trashGroup.e = trashInfo.e;
            allItems.add(trashGroup);
            groupDay.setTimeInMillis(trashInfo.e * 1000);
            classifyByDate(trashGroup, olderThan3Days, olderThan7Days, olderThan30Days);
          }
          trashGroup.addTrash(trashInfo);
          // Entries sharing an a value map to the last header they were added under.
          this.groupByKey.put(trashInfo.a, trashGroup);
          allItems.add(trashInfo);
          classifyByDate(trashInfo, olderThan3Days, olderThan7Days, olderThan30Days);
          currentGroup = trashGroup;
        }
      }
    }
    // flatItems is refilled in place, so references obtained from getFlatItems see the new
    // contents.
    this.flatItems.clear();
    this.flatItems.addAll(allItems);
    // Key 0 holds the full list; keys 1 to 3 hold the age buckets built alongside it.
    this.groupedItems.put(0, allItems);
    this.groupedItems.put(1, olderThan3Days);
    this.groupedItems.put(2, olderThan7Days);
    this.groupedItems.put(3, olderThan30Days);
  }

  public boolean isAllChecked() {
    List list = this.items;
    if (list == null || list.isEmpty()) {
      return false;
    }
    for (Object item : this.items) {
      TrashInfo trashInfo = (TrashInfo) item;
      // Header rows are skipped, so only real entries decide the result; an empty or missing list
      // returns false.
      if (!(trashInfo instanceof TrashGroup) && !trashInfo.c) {
        return false;
      }
    }
    return true;
  }

  /**
   * Runs the readability check through TaskRunner, and the callback shows a toast when the file
   * cannot be opened.
   */
  public final void launchItem(TrashInfo trashInfo) {
    TaskRunner.getInstance()
        .executeWithCallback(
            () -> isOpenable(trashInfo),
            new TaskRunner.TaskCallback() {
              @Override
              public void onStart() {}

              @Override
              public void onResult(Object obj) {
                showResult((Boolean) obj);
              }

              public void showResult(Boolean openable) {
                // A null result is treated like false; a true result produces nothing further
                // here.
                if (openable == null || !openable) {
                  Toast.makeText(
                          ImFileDetailAdapter.this.context,
                          ImFileDetailAdapter.this
                              .context
                              .getResources()
                              .getString(R.string.app_clean_can_not_be_opened),
                          Toast.LENGTH_LONG)
                      .show();
                }
              }
            });
  }

  /**
   * Holds the shared lock while checking readability, so concurrent checks from any instance run
   * one at a time.
   */
  public final Boolean waitForOpenable(String path) {
    Boolean openResult;
    synchronized (sLock) {
      if (MediaFileUtils.isReadable(this.context, path)) {
        openResult = true;
      } else {
        try {
          // On a failed read it waits up to 500 ms on the lock, which releases the monitor while
          // waiting, before reporting false.
          sLock.wait(500L);
        } catch (Exception e) {
          SemLog.secE("ImFileDetailAdapter", "Wait exception", e);
        }
        // The result stays false after the wait whether it timed out or was interrupted.
        openResult = false;
      }
    }
    return openResult;
  }

  /**
   * Non-empty input is regrouped and the current category is reapplied, and that call also redraws
   * the view.
   */
  public void setData(List list) {
    if (list != null && !list.isEmpty()) {
      groupItems(list);
      this.selectCategory(this.currentCategory);
    } else {
      // Clearing items empties the list object shared with groupedItems; later selectCategory
      // calls then yield null and a count of 0.
      this.groupedItems.clear();
      if (this.items != null) {
        this.items.clear();
      }
      this.notifyDataSetChanged();
    }
  }

  @Override
  public int getItemCount() {
    List list = this.items;
    if (list == null) {
      return 0;
    }
    return list.size();
  }

  public void setSelectAllEnabled(boolean enabled) {
    this.selectAllEnabled = enabled;
  }

  public void selectCategory(int i) {
    // An unknown key leaves items null, so getItemCount and the selection counters return 0.
    this.items = (List) this.groupedItems.get(Integer.valueOf(i));
    this.currentCategory = i;
    this.notifyDataSetChanged();
  }

  @Override
  public int getItemViewType(int i) {
    if (this.items.get(i) instanceof TrashGroup) {
      return 0;
    }
    // Entries that are not headers use the grid layout in modes 0 and 2 and the list layout
    // otherwise.
    if (this.viewMode == 0 || this.viewMode == 2) {
      return 1;
    }
    return 2;
  }
}
