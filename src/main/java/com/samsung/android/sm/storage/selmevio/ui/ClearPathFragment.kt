/*
 * Shows the sub-paths of one deep-clean trash entry as a selectable list. It adds a select-all
 * checkbox in a custom action bar, a collapsing toolbar title showing the selected count and size,
 * and a bottom-navigation delete item. The entry is looked up from an index in the host activity's
 * intent before the views are built, so initAllView can hand it to the adapter. Selection changes
 * come back from the adapter through onSelectionChanged into refreshSelectAllView, which syncs the
 * checkbox, the toolbar texts and the delete item. Select-all and delete each go through a
 * confirmation dialog whose listener runs onSelectAllConfirmed or onDeleteConfirmed, and an open
 * dialog is shown again after recreation from its saved bundle.
 */
package com.samsung.android.sm.storage.selmevio.ui

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import app.base.DcAppCompatActivity

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.bottomnavigation.BottomNavigationView

import com.samsung.android.sm.common.view.RoundedCornerRecyclerView
import com.samsung.android.sm.storage.selmevio.data.ClearDataModel
import com.samsung.android.sm_cn.R
import com.samsung.android.util.SemLog

import app.errors.AppException

import kotlinx.coroutines.launch

import app.logging4.SaLogger

import app.category.item.ProgressDialogHelper

import storage.selmevio.ui.SelectionListener

import app.util5.FileSizeFormatter

import viewmodel.DeepCleanViewModel

class ClearPathFragment : Fragment(), View.OnClickListener, SelectionListener {
    /**
     * Captured in onCreate from the host activity and used null-safely throughout, so calls made
     * after detachment fall through silently.
     */
    private var activityContext: Context? = null
    private var detailRecyclerView: RoundedCornerRecyclerView? = null
    private var selectCountView: TextView? = null
    private var selectSizeView: TextView? = null
    private var selectAllCheckBox: CheckBox? = null
    private var collapsingToolbar: CollapsingToolbarLayout? = null
    private var subDataAdapter: SubDataAdapter? = null
    private var contentView: View? = null
    private var bottomNavigation: BottomNavigationView? = null
    private var clearDataModel: ClearDataModel? = null
    /**
     * Scoped to this fragment through viewModels(); it supplies the trash list in getTrashInfo and
     * performs the deletion in onDeleteConfirmed.
     */
    private val viewModel: DeepCleanViewModel by viewModels()

    private var appResources: Resources? = null
    private var screenName: String? = null
    /**
     * Built once as "desc:packageName". Each select-all click appends ", pathSize:N" and never
     * resets it, so later event logs carry every earlier append.
     */
    private var eventDetail: StringBuilder? = null

    /**
     * Set to true as soon as a delete is confirmed, kept across recreation under DELETED_KEY, and
     * read by the host through isDeleted.
     */
    private var deleted = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityContext = activity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Must run before initAllView, which reads clearDataModel. If the entry is unusable the
        // activity is asked to finish, but view creation still continues.
        activity?.intent?.let { getTrashInfo(it) }
        appResources = activityContext?.resources
        screenName = appResources?.getString(R.string.screen_StorageDeepClearPaths)
        // For example, desc "Cache" and package "com.x" give "Cache:com.x". A null model or null
        // fields give just ":".
        eventDetail = StringBuilder(clearDataModel?.desc ?: "").append(":").append(clearDataModel?.packageName ?: "")
        contentView = inflater.inflate(R.layout.clear_path_fragment, container, false)
        initAllView()
        // A missing bundle, as on first creation, leaves the flag false.
        deleted = savedInstanceState?.getBoolean(DELETED_KEY) ?: false

        // Recreate DeletePop or DeleteAll Pop
        (childFragmentManager.findFragmentByTag(CustomClearDialog.TAG) as? CustomClearDialog)?.let {
            // Re-shows the surviving dialog through recreateDialog, using the state bundle it
            // exposes, so that confirmations reach this fragment instance's listeners.
            recreateDialog(it.savedState)
        }
        SemLog.i(TAG, "initAllView() Done!")
        return contentView
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(DELETED_KEY, deleted)
    }

    fun isDeleted(): Boolean {
        return deleted
    }

    /**
     * Passed for dialog type 3 (delete selected or all), both from the bottom menu and on
     * recreation.
     */
    private val deleteListener = object : CustomClearDialog.ConfirmListener {
        override fun onConfirm() {
            onDeleteConfirmed()
        }
    }

    /**
     * Passed for dialog type 2, so select-all happens only after the user confirms.
     */
    private val selectAllListener = object : CustomClearDialog.ConfirmListener {
        override fun onConfirm() {
            onSelectAllConfirmed()
        }
    }

    private fun onSelectAllConfirmed() {
        subDataAdapter?.selectAll(true)
    }

    private fun onDeleteConfirmed() {
        // Without a data model nothing happens: no delete, no flag and no event log.
        clearDataModel?.let { dataModel ->
            deleted = true
            // Tied to the view lifecycle, so the delete coroutine is cancelled if the view is
            // destroyed. The progress dialog brackets the deleteData call.
            viewLifecycleOwner.lifecycleScope.launch {
                activityContext?.run {
                    ProgressDialogHelper.show(this, appResources?.getString(R.string.deleting) ?: "")
                    // A null result is treated as an empty list, which onDeleteResult reports as 0
                    // deleted.
                    val deleteResultList = viewModel.deleteData(this, dataModel) ?: arrayListOf()
                    ProgressDialogHelper.dismiss()
                    // The count is how many sub items remain in the model. Zero closes the
                    // activity; otherwise the adapter reloads the model and the select-all state
                    // is recomputed from it.
                    onDeleteResult(deleteResultList)?.also { count ->
                        if (count == 0) {
                            SemLog.d(TAG, "dialogCallback() Deleted all.")
                            activity?.finish()
                        } else {
                            SemLog.d(TAG, "dialogCallback() Deleted some.")
                            subDataAdapter?.run {
                                clearDataModel?.also { setParentData(it) }
                                notifyDataSetChanged()
                                refreshSelectAllView(getSelectedCount() == itemCount)
                            }
                        }
                    }
                }
            }
            // Logged right after the coroutine is launched, so it does not wait for the delete to
            // finish.
            val eventString = appResources?.getString(R.string.event_DeepClearPopDelete) ?: ""
            SaLogger.insertEventLog(screenName, eventString, 0, eventDetail.toString())
        }
    }

    /**
     * Shows the delete result and returns the number of remaining sub items, or null without a data model.
     */
    private fun onDeleteResult(resultList: ArrayList<String>): Int? {
        // Element 0 holds the deleted count as text, and the rest are paths that failed. For
        // example, ["3","/a","/b"] toasts three items deleted and logs two failed paths. An empty
        // list counts as 0.
        val deleteCount = resultList.getOrNull(0)?.toInt() ?: 0
        SemLog.d(TAG, "Delete Success count : $deleteCount")
        activityContext?.also { context ->
            Toast.makeText(
                context,
                if (deleteCount == 1) context.getString(R.string.deep_clear_deleted_1_item)
                else context.getString(R.string.deep_clear_deleted_multiple_item, deleteCount),
                Toast.LENGTH_SHORT
            ).show()
        }

        // log the paths that could not be deleted
        for (i in 1 until resultList.size) {
            val value = resultList[i]
            Log.i(TAG, "Delete Failed path : $value")
        }
        // Returns null only when there is no model, and then onDeleteConfirmed takes neither
        // branch. A null subDatas counts as 0 and so finishes the activity.
        return clearDataModel?.let { it.subDatas?.size ?: 0 }
    }

    private fun getTrashInfo(intent: Intent) {
        // Intent extras are required; when they are absent AppException.trashInfoFail() is called
        // instead of the lookup.
        intent.extras?.also {
            // Lets the bundle unmarshal ClearDataModel parcelables with the right class loader.
            it.classLoader = ClearDataModel::class.java.classLoader
            // The default of -1 skips the lookup and leaves clearDataModel null, which the check
            // below turns into finish.
            val trashIndex = intent.getIntExtra("key_trash_info_index", -1)
            if (trashIndex >= 0) {
                // getOrNull turns an out-of-range index into null rather than an exception.
                clearDataModel = viewModel.getTrashList()?.let { trashList ->
                    trashList.getOrNull(trashIndex)
                }
            }
            // Finishes when the package name is null or empty (a null model included) or the total
            // size is exactly 0L.
            if (TextUtils.isEmpty(clearDataModel?.packageName) || clearDataModel?.size == 0L) {
                SemLog.d(TAG, "getTrashInfo() -- get trash failed or no sub trash list.")
                activity?.finish()
                return
            }
            clearDataModel?.also { dataModel ->
                SemLog.d(
                    TAG, "getTrashInfo() Child SIZE: ${dataModel.subDatas?.size}, Package: ${dataModel.packageName}"
                )
            }
        } ?: AppException.trashInfoFail()
    }

    /**
     * Depends on getTrashInfo having run, since the adapter is only loaded when clearDataModel is
     * set.
     */
    private fun initAllView() {
        setupActionBar()
        contentView?.also {
            detailRecyclerView = it.findViewById(R.id.detail_recycler_view)
            activityContext?.also { context ->
                subDataAdapter = SubDataAdapter(context, childFragmentManager, this)
            }
            detailRecyclerView?.run {
                setRoundedCorners(15)
                layoutManager = LinearLayoutManager(activityContext)
                // vendor-only RecyclerView call (k3) dropped
                adapter = subDataAdapter
            }
            // The initial select-all state is "all" when the selected count equals itemCount. An
            // empty list therefore starts checked (0 == 0).
            subDataAdapter?.run {
                clearDataModel?.also {
                    setParentData(it)
                    refreshSelectAllView(getSelectedCount() == itemCount)
                }
            }
        }
    }

    private fun updateActionBar(selectedCount: Int, selectSize: Long) {
        SemLog.d(TAG, "updateActionBar() , selectedCount: $selectedCount, selectedSize: $selectSize")

        // With nothing selected, the size line is hidden and both texts show the "select items"
        // prompt. Otherwise they show the plural count and the formatted total size.
        if (selectedCount == 0) {
            selectSizeView?.visibility = View.GONE
            selectCountView?.setText(R.string.select_items)
            collapsingToolbar?.title = activityContext?.getString(R.string.select_items)
            // vendor-only collapsing toolbar subtitle setter dropped
        } else {
            activityContext?.resources?.also {
                selectSizeView?.visibility = View.VISIBLE
                selectCountView?.text =
                    it.getQuantityString(R.plurals.count_selected_title, selectedCount, selectedCount)
                selectSizeView?.text = activityContext?.let { context ->
                    context.getString(R.string.select_size, FileSizeFormatter.formatFileSize(context, selectSize))
                }
                // The collapsed title repeats the same plural count text as the action bar.
                collapsingToolbar?.title =
                    String.format(it.getQuantityString(R.plurals.count_selected_title, selectedCount, selectedCount))
                // vendor-only collapsing toolbar subtitle setter dropped
            }
        }
    }

    private fun updateDeleteMenu(selectCount: Int, totalCount: Int) {
        // Item 0 is the delete entry and is enabled only when something is selected. Its title
        // becomes "delete all" when every item is selected, for example 5 of 5; with 0 of 0 it
        // reads "delete all" but stays disabled.
        bottomNavigation?.menu?.getItem(0)?.isEnabled = selectCount > 0
        (if (totalCount == selectCount) R.string.action_delete_all else R.string.delete).also {
            bottomNavigation?.menu?.getItem(0)?.setTitle(it)
        }
    }

    override fun onSelectionChanged(isAllSelected: Boolean) {
        refreshSelectAllView(isAllSelected)
    }

    override fun onClick(view: View) {
        if (view.id == R.id.selectAllLayout) {
            // The click has not toggled the box yet, so the requested state is the inverse of the
            // current one. With no checkbox, the click is ignored.
            val isAllChecked = selectAllCheckBox?.run { !isChecked } ?: return
            SemLog.d(TAG, "onClick() Select all checked: $isAllChecked")
            // Checking only opens the confirmation, and the adapter selects everything in
            // onSelectAllConfirmed. Unchecking clears the selection at once.
            if (isAllChecked) {
                // dialog type 2: select all confirmation
                CustomClearDialog.show(clearDataModel, 2, childFragmentManager, selectAllListener)
            } else {
                subDataAdapter?.selectAll(false)
            }

            // Logs 1 for a select-all request and 0 for a clear, with the path count appended to
            // eventDetail.
            clearDataModel?.also {
                eventDetail?.append(", pathSize:")?.append(it.subDatas?.size ?: 0)
                SaLogger.insertEventLog(
                    screenName, appResources?.getString(R.string.event_DeepClearSelectAll), if (isAllChecked) 1 else 0,
                    eventDetail.toString()
                )
            }
        }
    }

    private fun refreshSelectAllView(isAllSelected: Boolean) {
        SemLog.d(TAG, "refreshSelectAllView() selectAll: $isAllSelected")
        // Sets the checkbox only when its state differs from the requested one.
        if (selectAllCheckBox?.isChecked != isAllSelected) {
            selectAllCheckBox?.isChecked = isAllSelected
        }
        // Action bar texts and the delete item are both derived from the adapter's current
        // selection, so every selection change must pass through here.
        subDataAdapter?.also {
            updateActionBar(it.getSelectedCount(), it.getSelectedSize())
            updateDeleteMenu(it.getSelectedCount(), it.itemCount)
        }
    }

    private fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        // The bar's y becomes more negative as it collapses. For example, y = -300 with range 400
        // gives -0.75, and the texts get alpha 0.75. At half collapse or less they are hidden with
        // alpha 0.
        val offsetAlpha = appBarLayout.y / appBarLayout.totalScrollRange.toFloat()
        SemLog.d(TAG, "onOffsetChanged : $offsetAlpha")
        when {
            offsetAlpha < -0.5f -> setInfoAlpha(offsetAlpha * -1)
            // vendor-only AppBarLayout state check (b) dropped
            else -> {
                setInfoAlpha(0.0f)
            }
        }
    }

    private fun setInfoAlpha(offsetAlpha: Float) {
        selectCountView?.alpha = offsetAlpha
        selectSizeView?.alpha = offsetAlpha
    }

    /**
     * Dialog types: 1 single item delete, 2 select all, 3 delete all.
     */
    private fun recreateDialog(bundle: Bundle?) {
        if (bundle == null) {
            return
        }
        // Reads the keys the dialog saved. Type 1 (single item delete) is handed back to the
        // adapter, which owns that dialog.
        val dialogType = bundle.getInt("dialogType")
        val clearDataModel = bundle.getParcelable<ClearDataModel>("dataModel")
        // -1 marks a missing count.
        var count: Int? = bundle.getInt("selectedCount", -1)
        Log.i(TAG, "recreateDialog type: $dialogType dataModel:$clearDataModel count: $count")
        if (clearDataModel != null &&
            dialogType == 1
        ) {
            subDataAdapter?.recreateDialog(clearDataModel)
            return
        }
        // get selected count from adapter
        if ((count ?: 0) <= 0 && dialogType == 2) {
            Log.i(TAG, "get count from bundle failed, get from adapter")
            count = subDataAdapter?.getSelectedCount()
        }

        if (clearDataModel != null &&
            (dialogType == 3 ||
                    dialogType == 2)
        ) {
            // Type 3 gets deleteListener and type 2 gets selectAllListener. Any other type, or a
            // missing model, shows nothing.
            CustomClearDialog.showWithSelectedCount(
                clearDataModel, dialogType, count, childFragmentManager,
                if (dialogType == 3) deleteListener else selectAllListener
            )
        }
    }

    private fun setupActionBar() {
        // Hooks the activity's app bar so that the action bar texts fade with the collapse in
        // onOffsetChanged.
        activity?.findViewById<AppBarLayout>(R.id.app_bar)?.run {
            addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
                onOffsetChanged(appBarLayout, verticalOffset)
            })
        }
        collapsingToolbar = activity?.findViewById(R.id.collapsing_toolbar)
        collapsingToolbar?.run {
            // Initial title before any selection callback; refreshSelectAllView replaces it.
            title = activityContext?.getString(R.string.tts_selected, 0)
        }
        (activity as DcAppCompatActivity?)?.supportActionBar?.run {
            setDisplayHomeAsUpEnabled(false)
            setDisplayShowTitleEnabled(false)
            setDisplayShowCustomEnabled(true)
            setCustomView(R.layout.clear_path_custom_action_bar)
            elevation = 0.0f
            // Views inside the custom action bar are looked up here, so selectAllCheckBox and the
            // text views stay null until this runs.
            customView.also {
                selectAllCheckBox = it.findViewById(R.id.check_box)
                it.findViewById<RelativeLayout>(R.id.selectAllLayout)?.setOnClickListener(this@ClearPathFragment)
                selectCountView = it.findViewById(R.id.tvSelectCount)
                selectCountView?.setText(R.string.select_items)
                selectSizeView = it.findViewById(R.id.tvSelectSize)
                // Removes the toolbar's content insets so the custom view spans the full width.
                if (it.parent is Toolbar) {
                    (it.parent as Toolbar).setContentInsetsAbsolute(0, 0)
                }
            }
        }
    }

    /**
     * Until the host calls this, bottomNavigation is null and updateDeleteMenu changes nothing.
     */
    fun setupBottomNavigation(view: BottomNavigationView) {
        this.bottomNavigation = view
        bottomNavigation?.inflateMenu(R.menu.abs_user_menu)
        bottomNavigation?.setOnNavigationItemSelectedListener { onNavigationItemSelected(it) }

        // Delete starts disabled; refreshSelectAllView enables it once something is selected.
        bottomNavigation?.menu?.getItem(0)?.isEnabled = false
    }

    /**
     * OnNavigationListener for action delete
     */
    private fun onNavigationItemSelected(item: MenuItem): Boolean {
        SemLog.i(TAG, "onNavigationItemSelected")
        if (item.itemId == R.id.menu_delete) {
            clearDataModel?.also {
                // dialog type 3: delete all confirmation
                CustomClearDialog.showWithSelectedCount(
                    it, 3, subDataAdapter?.getSelectedCount(), childFragmentManager, deleteListener
                )
                val eventString = appResources?.getString(R.string.event_DeepClearDeleteAll) ?: ""
                SaLogger.insertEventLog(screenName, eventString, eventDetail.toString())
            }
        }
        // Returns true for every item, so each selection is reported as handled.
        return true
    }

    companion object {
        private val TAG = ClearPathFragment::class.simpleName
        /**
         * Bundle key for the deleted flag in onSaveInstanceState and onCreateView.
         */
        private const val DELETED_KEY = "is_deleted"
    }
}
