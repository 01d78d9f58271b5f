/*
 * Shows the sub entries of one parent cleanup entry as a checkable list and keeps a running
 * selected count and byte total. setParentData loads the rows. Row clicks go through onItemClick:
 * selecting first needs a confirm dialog whose callback calls setItemSelected, while unselecting
 * takes effect at once. Every selection change tells SelectionListener whether all rows are now
 * selected and writes an analytics event. The rows are the parent's own objects, so flag and label
 * changes also show up in the parent model.
 */
package com.samsung.android.sm.storage.selmevio.ui

import android.content.Context
import android.content.res.Resources
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ClearPathItemBinding
import storage.selmevio.ui.SelectionListener
import app.logging4.SaLogger
import app.util5.AppIconLoader
import app.util5.AppManagerUtils
import app.util5.FileSizeFormatter
import com.samsung.android.sm.common.data.PkgUid
import com.samsung.android.sm.storage.selmevio.data.ClearDataModel
import com.samsung.android.sm_cn.R
import com.samsung.android.util.SemLog

class SubDataAdapter(
    private val context: Context,
    private val fragmentManager: FragmentManager,
    private val selectionListener: SelectionListener
) : RecyclerView.Adapter<SubDataAdapter.SubDataViewHolder>() {

    /**
     * ArrayList.addAll copies references, so these are the same objects as the parent's subDatas.
     */
    private val subDataList: ArrayList<ClearDataModel>
    /**
     * selectedList and selectedSize must match the isSelect flags in subDataList. For example,
     * selecting entries of 100 and 250 bytes gives 350; unselecting the first leaves 250.
     */
    private val selectedList: ArrayList<ClearDataModel> = ArrayList()
    private val resources: Resources
    private val pathTitle: String
    private var parentData: ClearDataModel? = null
    private var selectedSize : Long = 0

    init {
        subDataList = ArrayList()
        resources = context.resources
        pathTitle = resources.getString(R.string.screen_StorageDeepClearPaths)

    }

    fun getSelectedSize(): Long {
        return selectedSize
    }
    fun getSelectedCount() : Int {
      return selectedList.size
    }

    /**
     * Rebuilds both totals from the flags, so entries that arrive already selected are counted.
     */
    private fun recalcSelectedSize(){
        selectedList.clear()
        selectedSize = 0
        for (item in subDataList) {
            if (item.isSelect) {
                selectedList.add(item)
                selectedSize += item.size
            }
        }
    }

    /**
     * The event value is 1 for select and 0 for unselect. The detail reads "parentDesc:path" and
     * uses an empty parent part before setParentData has run.
     */
    private fun logSelection(path : String, stringId : Int, isSelect: Boolean) {
        val longValue = if (isSelect) 1L else 0L
        SaLogger.insertEventLog(pathTitle,
            resources.getString(stringId),
            longValue,
            (parentData?.desc ?: "")+ ":" + path
        )
    }
    class SubDataViewHolder(binding: ClearPathItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        val pathContainer: View = binding.rootLayout
        val checkBox: CheckBox = binding.cb
        val trashIcon: ImageView = binding.trashIcon
        val trashPath: TextView = binding.trashPath
        val trashSize: TextView = binding.trashSize
        val dividerLine : ImageView= binding.detailDividerLine
    }

    /**
     * The checkbox shows the model flag, and onItemClick later reads this checkbox to decide
     * between select and unselect.
     */
    override fun onBindViewHolder(holder: SubDataViewHolder, position: Int) {
        val trashInfo = subDataList[position]
        SemLog.d(TAG, "onBindViewHolder() ParentPackage: ${parentData?.packageName}, path package: ${trashInfo.packageName}, position: $position")
        holder.checkBox.isChecked = trashInfo.isSelect
        holder.trashIcon.tag = trashInfo.packageName
        AppIconLoader.getInstance().loadIcon(PkgUid(trashInfo.packageName), holder.trashIcon)
        // Entries without a description fall back to the parent app's name
        if (TextUtils.isEmpty(trashInfo.desc)){
            // The fallback label is written into the model, so later binds and the parent see it
            // without looking it up again.
            parentData?.let{
                trashInfo.desc = AppManagerUtils.getAppLabel(context, it.packageName)
            }
        }
        holder.trashPath.text = trashInfo.desc
        holder.trashSize.text = FileSizeFormatter.formatFileSize(context, trashInfo.size)
        holder.pathContainer.setOnClickListener{
            onItemClick(trashInfo = trashInfo,position, holder, this)
        }
        // Only the last row hides its divider, so a recycled view needs the else branch to show it
        // again.
        if (position == subDataList.size -1)
            holder.dividerLine.visibility = View.GONE
        else
            holder.dividerLine.visibility = View.VISIBLE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubDataViewHolder {
        return SubDataViewHolder(
            ClearPathItemBinding.inflate(LayoutInflater.from(context), parent, false)
        )
    }

    // Shows the confirm dialog again for the matching entry, e.g. after the screen was recreated
    fun recreateDialog(dataModel: ClearDataModel) {
        // == on a data class compares every constructor property, sub entries included, and
        // indexOf returns the first equal entry.
        subDataList.forEach() {
            if (dataModel == it) {
                val position = subDataList.indexOf(it)
                SemLog.d(TAG, "recreateDialog position : $position")

                CustomClearDialog.show(
                    dataModel,
                    1,
                    fragmentManager
                ) { selectAfterRecreate(it, position) }

                return
            }
        }
    }

    fun selectAll(isSelect: Boolean) {
        SemLog.d(TAG, "selectAll $isSelect")

        // Only unselected rows are added, so totals are not counted twice. Unselecting clears
        // exactly the entries listed in selectedList.
        if (isSelect) {
            for (item in subDataList){
                if (!item.isSelect) {
                    item.isSelect = true
                    selectedList.add(item)
                    selectedSize += item.size
                }
            }
        } else {
            selectedList.forEach{ it.isSelect = false }
            selectedList.clear()
            selectedSize = 0
        }
        notifyDataSetChanged()
        parentData?.let { it ->
            logSelection(it.packageName,
                R.string.event_DeepClearPopOk,
                isSelect
            )
        }
        // With an empty list, 0 equals 0, so the listener is told that everything is selected.
        selectionListener.onSelectionChanged(getSelectedCount()== getItemCount())

    }
    /**
     * This must run before rows are bound. Otherwise the list is empty and parentData is null, so
     * labels get no fallback.
     */
    fun setParentData(parentDataModel: ClearDataModel) {
        parentData = parentDataModel
        subDataList.clear()
        subDataList.addAll(parentDataModel.subDatas)
        recalcSelectedSize()
        SemLog.d(TAG, "setModelList() SIZE: ${subDataList.size} SelectedList count: ${getSelectedCount()}")
        notifyDataSetChanged()
    }
    /**
     * Totals change by this entry's size only, so the caller must pass the opposite of the entry's
     * current flag to keep the count and byte total right.
     */
    fun setItemSelected(subData : ClearDataModel, position: Int, selected : Boolean){
       subData.isSelect = selected
       if (selected) {
           selectedList.add(subData)
           selectedSize += subData.size
       } else {
           // remove uses equals, so it drops the first entry that is structurally equal.
           selectedList.remove(subData)
           selectedSize -= subData.size
       }
       selectionListener.onSelectionChanged(getSelectedCount() == getItemCount())
       notifyItemChanged(position)
       logSelection(
           subData.packageName,
           R.string.event_DeepClearPopSelect,
           selected
       )

    }
    private fun selectAfterConfirm(trashInfo: ClearDataModel, position: Int) {
        setItemSelected(trashInfo,position,true)
    }
    private fun selectAfterRecreate(trashInfo: ClearDataModel, position: Int) {
        setItemSelected(trashInfo,position,true)
    }

    override fun getItemCount() = subDataList.size

    companion object {
        /**
         * Log tag for this adapter; it becomes null only if the class has no simple name.
         */
        val TAG : String? = SubDataAdapter::class.simpleName
        // Selecting asks for confirmation first; unselecting happens right away
        private fun onItemClick(
            trashInfo: ClearDataModel,
            position: Int,
            holder: SubDataViewHolder,
            adapter: SubDataAdapter
        ) {
            val packageName = trashInfo.packageName
            SemLog.d(TAG, "onClick trashInfo.package: $packageName, position: $position, packageName: $packageName, checked: ${holder.checkBox.isChecked}")
            // An unchecked box means the entry is not yet selected. The dialog callback selects it
            // only once it is confirmed.
            if (!holder.checkBox.isChecked) {
                CustomClearDialog.show(
                    trashInfo,
                    1,
                    adapter.fragmentManager
                ) { adapter.selectAfterConfirm(trashInfo, position) }
            } else {
                adapter.setItemSelected(trashInfo,position,false)
            }
            // This click event is logged whatever the dialog outcome, with the entry's size in
            // bytes as its value.
            if (!TextUtils.isEmpty(adapter.pathTitle)) {

                SaLogger.insertEventLog(
                    adapter.pathTitle,
                    adapter.resources.getString(R.string.event_DeepClearSelectPath),
                    trashInfo.size,
                    trashInfo.desc + ":" + trashInfo.packageName + "，path:" + trashInfo.path
                )
            }
        }
    }}
