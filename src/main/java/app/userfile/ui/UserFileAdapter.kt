/*
 * Shows header rows and item rows from one list of VideoRecorderData, where each entry's isHeader
 * flag picks its view type. submitList replaces the whole list and rebinds every row. Binding an
 * item row fills its text and icon, rounds its container corners based on its neighbours, and
 * wires a click that opens the detail screen built by createDetailIntent.
 */
package app.userfile.ui

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.UserFileCleanItemBinding
import app.databinding.UserFileHeaderBinding
import app.clean2.AppCategories
import app.files2.VideoRecorderData
import app.util5.AppIconLoader
import app.util5.FileSizeFormatter
import com.samsung.android.sm.common.view.BaseViewHolder
import com.samsung.android.sm.common.data.PkgUid
import com.samsung.android.sm.storage.userfile.ui.UserFileDetailActivity
import com.samsung.android.sm_cn.R
import com.samsung.android.util.SemLog

class UserFileAdapter(private val mContext: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The adapter owns this list; submitList copies entries into it instead of keeping the
     * caller's list.
     */
    private val items: MutableList<VideoRecorderData> = ArrayList()

    fun submitList(list: List<VideoRecorderData>) {
        items.clear()
        items.addAll(list)
        SemLog.d(TAG, "list : $items")
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun getItemId(position: Int): Long = items[position].hashCode().toLong()

    /**
     * 1 marks a header and 2 an item; onCreateViewHolder treats any type other than 2 as a header.
     */
    override fun getItemViewType(position: Int): Int {
        if (items[position].isHeader) {
            return 1
        }
        return 2
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(mContext)
        return if (viewType == 2) {
            ItemViewHolder(UserFileCleanItemBinding.inflate(inflater, parent, false))
        } else {
            HeaderViewHolder(UserFileHeaderBinding.inflate(inflater, parent, false))
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        if (item.isHeader) {
            val header = viewHolder as HeaderViewHolder
            // A header with no title shows its subtitle view instead, and the subtitle text is not
            // set here.
            if (item.title.isNullOrEmpty()) {
                header.binding.subtitleText.visibility = View.VISIBLE
                header.binding.titleText.visibility = View.GONE
            } else {
                header.binding.subtitleText.visibility = View.GONE
                header.binding.titleText.visibility = View.VISIBLE
                header.binding.titleText.text = item.title
            }
        } else {
            val itemHolder = viewHolder as ItemViewHolder
            itemHolder.binding.titleText.text = item.title
            itemHolder.binding.sizeText.text =
                FileSizeFormatter.formatFileSize(mContext, item.size)
            itemHolder.binding.summaryText.text = item.count.toString()
            // Packages counted as others get a fixed drawable instead of a loaded app icon.
            if (AppCategories.isOthers(item.packageName)) {
                itemHolder.binding.iconView.setImageDrawable(mContext.getDrawable(R.drawable.other_audio_icon))
            } else {
                AppIconLoader.getInstance()
                    .loadIcon(PkgUid(item.packageName), itemHolder.binding.iconView)
            }
            // Round the top corners after a header, the bottom corners at the end of a group
            var roundedCorners = 0
            // Bits 3 are the top corners and 12 the bottom. For [header, A, B, header, C], A gets
            // 3, B gets 12 and C gets 15.
            if (position > 0 && items[position - 1].isHeader) {
                roundedCorners = 0 or 3
            }
            // The size check runs first so the last row never reads past the end of the list; rows
            // that end a group also hide the arrow.
            if (position >= items.size - 1 || items[position + 1].isHeader) {
                roundedCorners = roundedCorners or 12
                itemHolder.binding.arrowIcon.visibility = View.GONE
            } else {
                itemHolder.binding.arrowIcon.visibility = View.VISIBLE
            }
            // This is set on every bind, so a recycled holder never keeps corners from an earlier
            // row.
            itemHolder.binding.iconContainer.setRoundedCorners(roundedCorners)
            itemHolder.binding.iconContainer.setOnClickListener {
                mContext.startActivity(createDetailIntent(item))
            }
        }
    }

    /**
     * Targets the item's package, with file type 3 and sdCard_mode off.
     */
    fun createDetailIntent(item: VideoRecorderData): Intent {
        val intent = Intent(mContext, UserFileDetailActivity::class.java)
        intent.putExtra("user_file_type", 3)
        intent.putExtra("sdCard_mode", false)
        intent.putExtra("package_name", item.packageName)
        return intent
    }

    class ItemViewHolder(val binding: UserFileCleanItemBinding) :
        BaseViewHolder(binding.root)

    class HeaderViewHolder(val binding: UserFileHeaderBinding) :
        BaseViewHolder(binding.root)

    companion object {
        /**
         * simpleName is nullable, so the tag is typed String?.
         */
        private val TAG: String? = UserFileAdapter::class.simpleName
    }
}
