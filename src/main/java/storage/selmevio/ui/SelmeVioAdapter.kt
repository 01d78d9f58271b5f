/*
 * Displays a list of ClearDataModel entries as RecyclerView rows that show an app icon, a label
 * and a formatted size. setData replaces the adapter's own list and triggers a full redraw.
 * onBindViewHolder then fills each row from that list; when a label is missing it looks it up once
 * and stores it back into the model. Tapping a row writes an event log entry, then passes the
 * fragment and the row's position to DeepClearUtil.startDeepClearDetail. The context, resources
 * and event title are all taken from the fragment once, at construction.
 */
package storage.selmevio.ui

import android.content.Context
import android.content.res.Resources
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ClearAppItemViewBinding
import app.errors.AppException
import app.logging4.SaLogger
import com.samsung.android.sm.common.data.PkgUid
import com.samsung.android.sm.storage.selmevio.data.ClearDataModel
import com.samsung.android.sm_cn.R
import com.samsung.android.util.SemLog
import selmevio.DeepClearUtil
import app.util5.AppIconLoader
import app.util5.AppManagerUtils
import app.util5.FileSizeFormatter

class SelmeVioAdapter(mFragment: Fragment) :
    RecyclerView.Adapter<SelmeVioAdapter.ViewHolder>() {
    companion object {
        private val TAG = SelmeVioAdapter::class.simpleName
    }
    private val fragment: Fragment
    /**
     * Taken from the fragment once and may be null; when it is null, the click handler skips event
     * logging.
     */
    private var context: Context?
    private var dataList: ArrayList<ClearDataModel>
    private val resources: Resources
    private val clearPathsTitle: String

    init {
        this.fragment = mFragment
        context = mFragment.context
        resources = mFragment.getResources()
        // Read once here and passed as the first argument of every row-click event log entry.
        clearPathsTitle = resources.getString(R.string.screen_StorageDeepClearPaths)
        dataList = ArrayList<ClearDataModel>()
    }

    fun setData(modelList: ArrayList<ClearDataModel>) {
        // An empty list is reported through AppException.dataModelFail(); if that call returns,
        // the current rows are still cleared below.
        if (modelList.isEmpty()) {
            AppException.dataModelFail()
        }
        // The caller's list is copied into the adapter's own list, but the models stay shared, so
        // a label written in onBindViewHolder also lands in the caller's objects.
        dataList.clear()
        dataList.addAll(modelList)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        SemLog.d(TAG, "onCreateViewHolder()")
        return ViewHolder(
            ClearAppItemViewBinding.inflate(
                LayoutInflater.from(
                    context
                )
            )
        )
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        SemLog.d(TAG, "onBindViewHolder() Package: " + dataList[position].packageName)
        val dataModel = dataList[position]
        // A row with no package name has its views and click listener cleared, then returns.
        if (TextUtils.isEmpty(dataModel.packageName)) {
            viewHolder.appIcon.tag = null
            viewHolder.appIcon.setImageDrawable(null)
            viewHolder.appLabel.text = null
            viewHolder.appJunkSize.text = null
            viewHolder.itemContainer.setOnClickListener(null)
            return
        }
        viewHolder.appIcon.tag = dataModel.packageName
        AppIconLoader.getInstance().loadIcon(PkgUid(dataModel.packageName), viewHolder.appIcon)
        // The label is looked up only when desc is empty and is then cached in the model, so later
        // binds of this row skip the lookup.
        if (TextUtils.isEmpty(dataModel.desc)) {
            dataModel.desc = AppManagerUtils.getAppLabel(context, dataModel.packageName)
        }
        viewHolder.appLabel.text = dataModel.desc
        viewHolder.appJunkSize.text =
            FileSizeFormatter.formatFileSize(context, dataModel.size)
        // The position is captured when the row is bound, so tapping the third row passes 2 to
        // startDeepClearDetail.
        viewHolder.itemContainer.setOnClickListener { view ->
            val packageName: String = dataModel.packageName
            SemLog.d(
                TAG,
                "onClick trashInfo.package: " + packageName + ", position: " + position +
                        ", packageName: " + packageName + ", "
            )
            val context: Context? = context
            if (context != null) {
                SaLogger.insertEventLog(
                    clearPathsTitle,
                    context.getString(R.string.event_DeepClearSelectApp),
                    dataModel.size,
                    StringBuilder(dataModel.desc).append(":").append(dataModel.packageName)
                        .toString()
                )
            }
            Log.i(
                TAG,
                "launchClearPathActivityForResult() Package: " + dataModel.packageName
            )
            DeepClearUtil.startDeepClearDetail(fragment, position)
        }
        // With 5 rows, only position 4 hides its divider; the else branch resets recycled views
        // that were last bound as the final row.
        if (position == dataList.size - 1) {
            viewHolder.dividerLine.visibility = View.GONE
        } else {
            viewHolder.dividerLine.visibility = View.VISIBLE
        }
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    class ViewHolder(binding: ClearAppItemViewBinding) :
        RecyclerView.ViewHolder(binding.root) {
        var appIcon: ImageView = binding.appIcon
        var appJunkSize: TextView = binding.appJunkSize
        var appLabel: TextView = binding.appLabel
        var dividerLine: ImageView = binding.dividerLine
        var itemContainer: View = binding.container
    }
}
