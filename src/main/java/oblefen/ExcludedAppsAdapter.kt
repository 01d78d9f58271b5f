/*
 * Shows ExcludedAppData rows in a RecyclerView, each with an icon, a name, an optional detail
 * label and a checkbox. What a tap does depends on clickType: in 2001 a click logs an event and
 * opens app details, and a long click marks the row excluded; in 2002 a click toggles the
 * checkbox. Selection lives only in each item's excluded flag, and checkedItems, checkedCount and
 * isAllChecked all rescan dataList to derive it. Only setAllChecked redraws the list, so callers
 * must notify the adapter after replaceData, clearChecked, selectEntity or selectByUids.
 */
package oblefen

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.samsung.android.sm.common.view.BaseViewHolder
import com.samsung.android.sm.common.data.PkgUid
import com.samsung.android.sm_cn.R
import com.samsung.android.util.SemLog
import app.databinding.RamListItemBinding
import app.exclusion.ExcludedAppData
import app.logging4.SaLogger
import app.util5.AppIconLoader
import app.util5.AppUtils
import app.util5.PkgUtils

class ExcludedAppsAdapter(
    mContext: Context,
    clickType: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Nullable, so callbacks are skipped until setListener is called.
     */
    private var listener: ExcludeListener? = null
    private var dataList = ArrayList<ExcludedAppData>()
    private val context: Context = mContext
    /**
     * The 2001 default is overwritten by the constructor argument in init.
     */
    private var clickType = 2001
    private val screenId: String
    /**
     * Read only in onBindViewHolder.
     */
    private var clickable = true
    private val poorColor: Int
    private val mainTextColor: Int
    private val descriptionTextColor: Int

    /**
     * Resolves the screen id and colors once so binding does not look up resources for every row.
     */
    init {
        this.clickType = clickType
        this.screenId = mContext.resources.getString(R.string.screenID_Memory_ObleFenMain)
        this.poorColor = mContext.getColor(R.color.round_corner_progress_bar_state_poor_color)
        this.mainTextColor = mContext.getColor(R.color.dashboard_main_text_color_on_appbar_bg_theme)
        this.descriptionTextColor =
            mContext.getColor(R.color.winset_description_textview_text_color_theme)
    }

    private fun openAppDetail(pkgUid: PkgUid) {
        AppUtils.openAppDetails(
            PkgUtils(context).getContext(pkgUid),
            pkgUid
        )
    }

    // Toggles the check box of the row and mirrors the new state into its entity
    private fun syncCheckState(viewHolder: AccessibilityViewHolder) {
        // Being in checkedItems is the same as headerView.excluded being true, so the checkbox and
        // the flag are both set to the opposite of the current flag.
        val wasChecked = checkedItems.contains(viewHolder.headerView)
        viewHolder.binding.checkBox?.let {
            it.setChecked(!wasChecked)
            viewHolder.headerView.excluded = !wasChecked
        }
    }

      override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val packageInfoHelper = PkgUtils(context)
        val excludedAppData = dataList[position]
        val accessibilityViewHolder = holder as AccessibilityViewHolder
        AppIconLoader.getInstance().loadIcon(excludedAppData.pkgUid, accessibilityViewHolder.binding.appIcon)
        accessibilityViewHolder.headerView = excludedAppData
        // The detail label shows only in mode 2001 with a non-null label; "color_red" uses the
        // poor color and any other value uses the description color.
        if (clickType == 2001 && excludedAppData.label != null) {
            accessibilityViewHolder.binding.appDetail.text = excludedAppData.label
            accessibilityViewHolder.binding.appDetail.setVisibility(View.VISIBLE)
            if (excludedAppData.iconColor != "color_default") {
                if (excludedAppData.iconColor == "color_red") {
                    accessibilityViewHolder.binding.appDetail.setTextColor(this.poorColor)
                } else {
                    accessibilityViewHolder.binding.appDetail.setTextColor(this.descriptionTextColor)
                }
            } else {
                accessibilityViewHolder.binding.appDetail.setTextColor(this.descriptionTextColor)
            }
        } else {
            accessibilityViewHolder.binding.appDetail.setVisibility(View.GONE)
        }
        // An empty title falls back to the label PkgUtils returns for the package.
        var title = excludedAppData.title
        if (title.length == 0) {
            title = packageInfoHelper.getLabel(excludedAppData.pkgUid)!!
        }
        // Line breaks become spaces, so "Foo\nBar" shows as "Foo Bar".
        var displayTitle = title.replace("\n".toRegex(), " ")
        accessibilityViewHolder.binding.appName.setText(displayTitle)
        // The name turns poor-colored only in mode 2002 with backgroundColor "color_red"; every
        // other case uses the main text color.
        if (clickType != 2002 || excludedAppData.backgroundColor == "color_default") {
            accessibilityViewHolder.binding.appName.setTextColor(this.mainTextColor)
        } else if (excludedAppData.backgroundColor == "color_red") {
            accessibilityViewHolder.binding.appName.setTextColor(this.poorColor)
        } else {
            accessibilityViewHolder.binding.appName.setTextColor(this.mainTextColor)
        }
        if (clickType == 2002) {
            accessibilityViewHolder.binding.checkBox.setVisibility(View.VISIBLE)
            // The checkbox reads out the app name for accessibility.
            accessibilityViewHolder.binding.checkBox.setContentDescription(accessibilityViewHolder.binding.appName.text)
        }
        // Set on every bind because recycled holders keep the previous row's checkbox state.
        accessibilityViewHolder.binding.checkBox.setChecked(excludedAppData.excluded)
        // With 5 rows, position 4 hides its divider; the else branch restores it when a recycled
        // holder is reused for an earlier row.
        if (position == itemCount - 1) {
            accessibilityViewHolder.itemView.findViewById<View>(R.id.divider_line)!!
                .setVisibility(View.GONE)
        } else {
            accessibilityViewHolder.itemView.findViewById<View>(R.id.divider_line)!!
                .setVisibility(View.VISIBLE)
        }
        // The lambda reads clickType when it runs, so setClickType affects rows that are already
        // bound.
        accessibilityViewHolder.binding.rootLayout.setOnClickListener(View.OnClickListener { view: View? ->
            when (clickType) {
                2001 -> {
                    val pkgUid = PkgUid(excludedAppData.pkgName, excludedAppData.uid)
                    SaLogger.insertEventLog(
                        screenId,
                        context.getString(R.string.eventID_MemoryObleFenMain_AppDetail),
                        excludedAppData.pkgName
                    )
                    openAppDetail(pkgUid)
                }

                2002 -> {
                    // Toggle first so isAllChecked sees the new state.
                    syncCheckState(accessibilityViewHolder)
                    listener?.onSelectionChanged(this.isAllChecked())
                }

                else -> SemLog.secE(TAG, "Click Type Error")
            }
        })
        accessibilityViewHolder.binding.rootLayout.setOnLongClickListener(View.OnLongClickListener { view: View? ->
            if (clickType != 2001) return@OnLongClickListener false
            // Uses the position captured at bind time, then reports the row and the overall
            // selection, in that order.
            dataList[position].excluded = true
            listener?.onEntityToggled(excludedAppData)
            listener?.onSelectionChanged(this.isAllChecked())

            true
        })
        // Applied only at bind time, so setItemsEnabled affects rows only after they are rebound.
        accessibilityViewHolder.binding.rootLayout.setClickable(clickable)
        accessibilityViewHolder.binding.rootLayout.setEnabled(clickable)
    }

    /**
     * Sets every item's flag and redraws every row, so the visible checkboxes match.
     */
    fun setAllChecked(checked: Boolean) {
        for (appItem in dataList) {
            appItem.excluded = checked
        }
        this.notifyDataSetChanged()
    }

    /**
     * Builds the full checked list on each access just to count it.
     */
    val checkedCount: Int
         get() = checkedItems.size

       /**
        * A new list in dataList order on each access; changing it does not change the adapter, but
        * the items are shared.
        */
       val checkedItems: ArrayList<ExcludedAppData>
        get() {
            val arrayList = ArrayList<ExcludedAppData>()
            for (next in dataList) {
                if (next.excluded) {
                    arrayList.add(next)
                }
            }
            return arrayList
        }

    /**
     * Clears the flags without redrawing, so visible checkboxes keep their old state until the
     * rows are rebound.
     */
    fun clearChecked() {
              for (entity in dataList) {
                  entity.excluded = false
              }
      }

      override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): BaseViewHolder {
        val itemBinding: RamListItemBinding =
            RamListItemBinding.inflate(LayoutInflater.from(this.context), viewGroup, false)
        return AccessibilityViewHolder(itemBinding)
    }

      /**
       * Marks only the first item equal to the argument; a null argument or no match changes
       * nothing.
       */
      fun selectEntity(excludedAppData: ExcludedAppData?) {
        if (excludedAppData != null) {
            val iterator: Iterator<ExcludedAppData> = dataList.iterator()
            while (true) {
                if (iterator.hasNext()) {
                    val next: ExcludedAppData = iterator.next()
                    if (next == excludedAppData) {
                        next.excluded = true
                        break
                    }
                } else {
                    break
                }
            }
        }
    }

    /**
     * Copies the elements into the adapter's own list, so later changes to the passed list don't
     * affect it.
     */
    fun replaceData(list: ArrayList<ExcludedAppData>) {
        this.dataList.clear()
        this.dataList.addAll(list)
    }

    /**
     * Marks every row whose pkgUid.packageName is in the array and leaves rows that don't match as
     * they were.
     */
    fun selectByUids(uid: Array<String>) {
        for (excludedAppData in dataList) {
            if (uid.contains(excludedAppData.pkgUid.packageName)) {
                excludedAppData.excluded = true
            }
        }
    }

    /**
     * An empty list returns true, since 0 == 0.
     */
    fun isAllChecked(): Boolean {
        return dataList.size == checkedItems.size
    }

    fun setListener(excludeListener: ExcludeListener?) {
        listener = excludeListener
    }

    fun setItemsEnabled(enabled: Boolean) {
        clickable = enabled
    }

    fun setClickType(type: Int) {
        clickType = type
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    /**
     * Based on the item's hashCode, so items with equal hashCodes share an id.
     */
    override fun getItemId(position: Int): Long {
        return dataList[position].hashCode().toLong()
    }


    companion object {
        /**
         * Tag for the click-type error log.
         */
        private val TAG = ExcludedAppsAdapter::class.simpleName
    }
}
