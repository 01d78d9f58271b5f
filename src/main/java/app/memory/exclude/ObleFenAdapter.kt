package app.memory.exclude

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.samsung.android.sm.common.view.BaseViewHolder
import app.databinding.RamListItemBinding
import app.exclusion.ExcludedAppData
import app.logging4.SaLogger
import app.util5.AppUtils
import app.util5.AppIconLoader
import app.util5.PkgUtils
import com.samsung.android.sm.common.data.PkgUid
import com.samsung.android.sm_cn.R
import com.samsung.android.util.SemLog

// mode 2001: plain list (click opens app details, long click starts selection)
// mode 2002: multi-choice (click toggles the check box)
class ObleFenAdapter(val mContext: Context, var mode: Int) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * TAG is used only for the log written when a click arrives in a mode other than 2001 or 2002.
     */
    companion object {
        private val TAG = ObleFenAdapter::class.simpleName
    }

    /**
     * Screen id sent with the event logged on each app-detail click.
     */
    val screenId = mContext.resources.getString(R.string.screenID_Memory_ObleFenMain)

    /**
     * Each entry's excluded flag is the selection state, so every selection query below is
     * computed from this list rather than stored separately.
     */
    private val dataList = ArrayList<ExcludedAppData>()
    /**
     * The colors are resolved once at construction rather than on every bind. Red is used only for
     * rows tagged "color_red".
     */
    private val redColor = mContext.getColor(R.color.round_corner_progress_bar_state_poor_color)
    private val titleColor = mContext.getColor(R.color.action_bar_title_text_color_theme)
    private val descriptionColor =
        mContext.getColor(R.color.winset_description_textview_text_color_theme)
    /**
     * Receives the entry selected by a long click, and whether every row is now selected.
     */
    var listener: OnChangeListener? = null
    /**
     * Sets each row's clickable and enabled state at bind time, so a change affects only rows
     * bound afterward.
     */
    var clickable: Boolean = true

    /**
     * Every row uses the same layout, so the view type argument is ignored.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): BaseViewHolder {
        val inflater = LayoutInflater.from(mContext)
        val binding = RamListItemBinding.inflate(inflater, viewGroup, false)
        return AccessibleLayoutHolder(binding)
    }

    /**
     * Binds the icon, subtitle, title and check box from the entry. The click handlers read mode
     * when clicked, not when bound.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, mPosition: Int) {
        val pkgUtils = PkgUtils(mContext)
        val data = dataList[mPosition]
        val holder = viewHolder as AccessibleLayoutHolder
        AppIconLoader.getInstance().loadIcon(data.pkgUid, holder.binding.appIcon)
        // A null label hides the subtitle. Otherwise only "color_red" turns it red;
        // "color_default" and any other value give the description color.
        if (data.label != null) {
            holder.binding.appDetail.text = data.label
            holder.binding.appDetail.visibility = View.VISIBLE
            if (data.iconColor != "color_default") {
                if (data.iconColor == "color_red") {
                    holder.binding.appDetail.setTextColor(redColor)
                } else {
                    holder.binding.appDetail.setTextColor(descriptionColor)
                }
            } else {
                holder.binding.appDetail.setTextColor(descriptionColor)
            }
        } else {
            holder.binding.appDetail.visibility = View.GONE
        }
        var title = data.title
        // An empty title falls back to the package label looked up through PkgUtils.
        if (title.isEmpty()) {
            title = pkgUtils.getLabel(data.pkgUid)
        }

        // Line breaks are flattened, so a title like "My\nApp" shows as "My App" on one line.
        holder.binding.appName.text = title.replace("\n", " ")

        // Uses the same color choice as the subtitle, keyed on backgroundColor: only "color_red"
        // gives red.
        if (data.backgroundColor != "color_default") {
            if (data.backgroundColor == "color_red") {
                holder.binding.appName.setTextColor(redColor)
            } else {
                holder.binding.appName.setTextColor(titleColor)
            }
        } else {
            holder.binding.appName.setTextColor(titleColor)
        }
        if (mode == 2002) {
            holder.binding.checkBox.visibility = View.VISIBLE

            // The check box is announced with the app's displayed name.
            holder.binding.checkBox.contentDescription = holder.binding.appName.text
        } else {
            holder.binding.checkBox.visibility = View.GONE
        }

        // The check state follows excluded in both modes, even while the box is hidden.
        holder.binding.checkBox.isChecked = data.excluded
        // The last row hides its divider. In a list of 3, it is hidden only at position 2.
        if (mPosition == itemCount - 1) {
            holder.itemView.findViewById<View>(R.id.divider_line)?.visibility = View.GONE
        } else {
            holder.itemView.findViewById<View>(R.id.divider_line)?.visibility = View.VISIBLE
        }

        holder.binding.rootLayout.setOnClickListener { v ->
            when (mode) {
                2001 -> {
                    val pkgUid = PkgUid(data.pkgName, data.uid)
                    SaLogger.insertEventLog(
                        screenId,
                        mContext.getString(R.string.eventID_MemoryObleFenMain_AppDetail),
                        data.pkgName
                    )
                    openAppInfo(pkgUid)
                }

                2002 -> {
                    // Flips excluded and the check box, then reports whether all rows are
                    // selected. For example, checking the last unchecked row of 4 reports true.
                    toggleSelection(holder, data)
                    listener?.onEnabledChanged(isAllSelected)
                }

                else -> SemLog.e(TAG, "Click Type Error")
            }
        }
        // In mode 2001 a long click marks this entry selected, hands it to the listener and
        // consumes the event. In any other mode it returns false and leaves the event unconsumed.
        holder.binding.rootLayout.setOnLongClickListener { v: View? ->
            if (mode == 2001) {
                dataList[mPosition].excluded = true
                listener?.onItemSelected(data)
                listener?.onEnabledChanged(isAllSelected)
                return@setOnLongClickListener true
            }
            false
        }
        holder.binding.rootLayout.isClickable = clickable
        holder.binding.rootLayout.isEnabled = clickable
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    /**
     * The id is derived from the entry's hashCode.
     */
    override fun getItemId(position: Int): Long {
        return dataList[position].hashCode().toLong()
    }

    /**
     * Copies references, so the caller's entry objects receive later changes to excluded.
     */
    fun setDataList(list: ArrayList<ExcludedAppData>) {
        dataList.clear()
        dataList.addAll(list)
    }

    /**
     * Marks only the first entry equal to data. A null argument is ignored.
     */
    fun selectEntity(data: ExcludedAppData?) {
        if (data == null) return

        for (d in dataList) {
            if (d == data) {
                d.excluded = true
                break
            }
        }
    }

    /**
     * Marks every entry whose pkgUid key appears in the array. Unlisted entries keep their flag,
     * so this only adds to the selection.
     */
    fun selectPackages(uid: Array<String>) {

        for (d in dataList) {
            if (uid.contains(d.pkgUid.key)) {
                d.excluded = true
            }
        }
    }

    private fun toggleSelection(holder: AccessibleLayoutHolder, data: ExcludedAppData) {
        // Membership comes from a scan of all rows through selectedItems.
        val isAlreadySelect = selectedItems.contains(data)
        holder.binding.checkBox.isChecked = !isAlreadySelect
        data.excluded = !isAlreadySelect
    }


    /**
     * Rebuilt in display order as a new list on every read, so each toggle or count scans the
     * whole list.
     */
    val selectedItems: ArrayList<ExcludedAppData>
        get() {
            val tmpList: ArrayList<ExcludedAppData> = ArrayList()
            for (app in dataList) {
                if (app.excluded) {
                    tmpList.add(app)
                }
            }
            return tmpList
        }

    val selectedCount: Int get() = selectedItems.size


    /**
     * An empty list counts as all selected, since 0 equals 0.
     */
    val isAllSelected: Boolean get() = dataList.size == selectedItems.size


    /**
     * Resolves a context for the package's uid through PkgUtils before opening its details screen.
     */
    private fun openAppInfo(pkgUid: PkgUid) {

        val pkgUtils = PkgUtils(mContext)
        val context = pkgUtils.getContext(pkgUid)
        AppUtils.openAppDetails(context, pkgUid)
    }

    /**
     * Sets every flag, then triggers a full rebind so the check boxes update.
     */
    fun selectAll(selected: Boolean) {
        for (app in dataList) {
            app.excluded = selected
        }
        notifyDataSetChanged()
    }

    /**
     * Unlike selectAll, this sends no notification, so visible check boxes change only when rows
     * rebind.
     */
    fun clearSelection() {
        for (app in dataList) {
            app.excluded = false
        }
    }
}
