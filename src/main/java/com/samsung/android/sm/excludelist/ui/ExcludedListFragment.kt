/*
 * Shows and edits one of several app exclusion lists (RAM, security or payment, picked from an
 * integer list type) backed by an activity-scoped view model. The fragment switches between
 * normal, add and delete modes. Each mode change asks the view model to reload, shows a progress
 * bar, and waits for one of two LiveData observers to push the matching list into the adapter
 * through setItems. setItems then refreshes the empty view, bottom bar, switch bar, menu and
 * toolbar title. The mode, the list type and the selected package keys survive recreation through
 * the saved-state bundle.
 */
package com.samsung.android.sm.excludelist.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import app.memory.exclude.ObleFenAdapter
import app.memory.exclude.OnChangeListener
import app.base.DcAppCompatActivity
import app.databinding.ExcludedListBinding
import app.databinding.SelectAllBinding
import app.logging4.SaLogger
import app.exclusion.ExcludedAppData
import app.sort.SelectionState
import exclusion.ExcludedAppsBaseViewModel
import exclusion.PaymentProtectedAppsViewModel
import exclusion.RamExceptedAppsViewModel
import exclusion.SecurityExceptedAppsViewModel

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.samsung.android.sm_cn.R
import com.samsung.android.util.SemLog

class ExcludedListFragment : Fragment(), AppBarLayout.OnOffsetChangedListener, View.OnClickListener {
    /**
     * Cast from the host activity in onCreateView; used for the title and for lazily getting the
     * support action bar.
     */
    private var listActivity: DcAppCompatActivity? = null
    private var fragmentContext: Context? = null
    private var screenId: String? = null
    /**
     * Chosen in onCreate from saved state or the launching intent; it decides the view model class
     * and the security-specific empty-selection titles.
     */
    private var listType: Int? = null
    /**
     * Current mode, one of the MODE_ constants. It decides which observer may update the list, the
     * adapter row type, menu visibility and bottom-bar labels.
     */
    private var mode = MODE_NORMAL
    /**
     * True only when the view model implements SelectionState. In that case the switch bar, not
     * the description hint, is shown in normal mode, and its checked state gates the add and
     * delete menu items.
     */
    private var switchBarShown = false

    private var menu: Menu? = null
    private var _binding: ExcludedListBinding? = null
    /**
     * Non-null accessor that throws until onCreateView has assigned _binding.
     */
    private val binding: ExcludedListBinding
        get() = _binding!!
    private var collapsingToolbar: CollapsingToolbarLayout? = null
    private var actionBar: ActionBar? = null
    private var _actionBarBinding: SelectAllBinding? = null
    /**
     * Valid only after initToolbar has inflated the select-all layout into the toolbar.
     */
    private val actionBarBinding: SelectAllBinding
        get() = _actionBarBinding!!
    private var toolbar: Toolbar? = null
    /**
     * The toolbar's original start inset, captured in initToolbar and restored only in add mode.
     */
    private var contentInsetStart = 0

    private var bottomBarView: View? = null
    private var cancelButton: Button? = null
    private var doneButton: Button? = null
    private var viewModel: ExcludedAppsBaseViewModel? = null
    private var adapter: ObleFenAdapter? = null
    /**
     * Selected package keys restored from saved state; they are applied once by the next setItems
     * and then cleared.
     */
    private var pendingSelectedIds: Array<String>? = null

    /**
     * Adapter callbacks: an enabled change redraws the select-all checkbox and title, and
     * selecting any row in normal mode enters delete mode.
     */
    private var adapterListener: OnChangeListener = object : OnChangeListener {
        override fun onEnabledChanged(enabled: Boolean) {
            updateTitleAndSelection(enabled)
        }

        override fun onItemSelected(item: ExcludedAppData) {
            if (mode == MODE_NORMAL) {
                setMode(MODE_DELETE)
            }
        }
    }

    /**
     * Delivers the currently excluded apps; ignored in add mode so the add-mode list is not
     * overwritten.
     */
    private val excludedObserver = Observer<List<ExcludedAppData>> { list ->
        SemLog.i(TAG, "ExcludedListObserver onChange, Mode Type: $mode, list size: ${list.size}")
        if (mode != MODE_ADD) {
            setItems(list)
            updateActionBar()
            updateMenu()
        }
    }

    /**
     * Delivers apps that can still be excluded; applied only in add mode.
     */
    private val canBeExcludedObserver = Observer<List<ExcludedAppData>> { list ->
        SemLog.i(TAG, "CanBeExcludedListObserver onChange, Mode Type: $mode, list size: ${list.size}")
        if (mode == MODE_ADD) {
            setItems(list)
            updateActionBar()
            updateMenu()
        }
    }


    /**
     * Reuses an existing adapter, so its selection survives view recreation, and creates one only
     * when a context is available.
     */
    private fun initAdapter() {
        fragmentContext?.let { ctx ->
            adapter = adapter ?: ObleFenAdapter(ctx, getAdapterType())
        }

        adapter?.let {
            // RecyclerView's setHasStableIds throws once the adapter has registered observers, so
            // it is set only on the first attach, while it is still false.
            if (!it.hasStableIds()) {
                it.setHasStableIds(true)
            }

            binding.excludedAppsRecyclerView.layoutManager = LinearLayoutManager(fragmentContext)
            binding.excludedAppsRecyclerView.setAdapter(it)
            it.listener = adapterListener
            // vendor-only RecyclerView l3/i3/k3(true) calls dropped (no AOSP counterpart)
            binding.excludedAppsRecyclerView.setRoundedCorners(15)
            it.notifyDataSetChanged()
        }
    }

    private fun initSwitchBar() {
        // The switch bar is used only when the view model implements SelectionState. Toggling it
        // stores the value in the view model, dims the list and refreshes the menu.
        viewModel?.let { vm ->
            if (vm is SelectionState) {
                switchBarShown = true
                val isSelected = vm.isSelected()
                val config = vm.getConfig()
                binding.switchBar.apply {
                    isEnabled = true
                    isChecked = isSelected
                    setSwitchBarText(config.first, config.second)
                    addOnSwitchChangeListener { _, checked ->
                        vm.setSelected(checked)
                        updateEnabledState(checked)
                        updateMenu()
                    }
                    show()
                }
                // Applies the stored switch state right away, so the list starts dimmed when it is
                // off.
                updateEnabledState(isSelected)
            } else {
                switchBarShown = false
                binding.switchBar.hide()
            }
        }
    }

    /**
     * Both logging helpers record the screen ID as a side effect and send the delete event when in
     * delete mode, otherwise the add event.
     */
    private fun logCancelEvent(mode: Int) {
        if (mode == MODE_DELETE) {
            screenId = context?.getString(R.string.screenID_Memory_ObleFen_Select_Delete)
            SaLogger.insertEventLog(screenId,
                fragmentContext?.getString(R.string.eventID_MemoryObleFenDelete_Bottom_Cancel))
        } else {
            screenId = context?.getString(R.string.screenID_Memory_ObleFen_Select_Add)
            SaLogger.insertEventLog(screenId,
                fragmentContext?.getString(R.string.eventID_MemoryObleFenAdd_Bottom_Cancel))
        }
    }

    private fun logSelectAllEvent(mode: Int) {
        if (mode == MODE_DELETE) {
            screenId = context?.getString(R.string.screenID_Memory_ObleFen_Select_Delete)
            SaLogger.insertEventLog(screenId,
                fragmentContext?.getString(R.string.eventID_MemoryObleFenDelete_Select_All))
        } else {
            screenId = context?.getString(R.string.screenID_Memory_ObleFen_Select_Add)
            SaLogger.insertEventLog(screenId,
                fragmentContext?.getString(R.string.eventID_MemoryObleFenAdd_Select_All))
        }
    }

    /**
     * True when the flag has SCROLL plus EXIT_UNTIL_COLLAPSED or ENTER_ALWAYS_COLLAPSED. For
     * example, SCROLL alone gives false, and SCROLL or EXIT_UNTIL_COLLAPSED gives true.
     */
    private fun isDeletableFlag(flag: Int): Boolean =
        (flag and AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL) == AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL &&
            (flag and (AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED or
                AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS_COLLAPSED)) != 0

    fun isNormalMode(): Boolean = MODE_NORMAL == mode

    // Returns false when back only leaves the add/delete mode, true otherwise.
    fun handleBack(): Boolean {
        // Selection is cleared before switching, so leftover checks do not reappear when the
        // normal list loads.
        if (mode == MODE_ADD || mode == MODE_DELETE) {
            adapter?.clearSelection()
            setMode(MODE_NORMAL)
            return false
        }
        return true
    }

    private fun notifyViewModelMode(mode: Int) {
        // Add mode loads the candidate list, and the other two modes refresh the excluded list.
        // Each load is answered through the observers above.
        when (mode) {
            MODE_ADD -> viewModel?.loadExcludedApps()
            MODE_DELETE, MODE_NORMAL -> viewModel?.refreshExcludedApps()
            else -> {
            }
        }
    }

    private fun unobserveViewModel() {
        viewModel?.excludedApps?.removeObserver(excludedObserver)
        viewModel?.nonExcludedApps?.removeObserver(canBeExcludedObserver)
    }

    /**
     * A null view is ignored and any earlier bottom bar is kept; otherwise the done and cancel
     * buttons are wired at once.
     */
    fun setBottomBarView(view: View?) {
        view?.let {
            bottomBarView = it
            setupBottomButtons()
        }
    }

    private fun updateEnabledState(enabled: Boolean) {
        // A disabled list is drawn at 40% opacity, and its rows are made unclickable through the
        // adapter.
        binding.excludedAppsRecyclerView.alpha = if (enabled) 1.0f else 0.4f
        adapter?.let {
            it.clickable = enabled
            it.notifyDataSetChanged()
        }
    }

    private fun updateActionBar() {
        // Fetches the support action bar once and caches it. The up button is enabled only in
        // normal mode, and the toolbar start inset is restored only in add mode, otherwise zero.
        actionBar = actionBar ?: listActivity?.supportActionBar
        actionBar?.let {
            val isNormalMode = isNormalMode()
            val contentInset = if (MODE_ADD == mode) contentInsetStart else 0
            toolbar?.setContentInsetsAbsolute(contentInset, 0)
            it.setDisplayHomeAsUpEnabled(isNormalMode)
            it.setHomeButtonEnabled(isNormalMode)
        }
    }

    private fun updateBottomBar(isEmpty: Boolean) {
        bottomBarView?.let {
            // The bar is hidden in normal mode or when there is nothing to select. Otherwise the
            // done label reads remove in delete mode and add in add mode.
            if (isNormalMode() || isEmpty) {
                it.visibility = View.GONE
            } else {
                it.visibility = View.VISIBLE
                doneButton?.text = fragmentContext?.getString(
                    if (mode == MODE_DELETE) R.string.battery_settings_remove
                    else R.string.action_add)
            }
        }
    }

    private fun updateMenu() {
        // Does nothing until onCreateOptionsMenu has stored the menu.
        menu?.let { menu ->
            val itemCnt = adapter?.itemCount ?: 0
            // Without a switch bar the list always counts as active, so add and delete depend only
            // on mode and item count.
            val isAllAlive = if (switchBarShown) binding.switchBar.isChecked else true

            // Delete needs at least one item, but add does not, so an empty list can still be
            // filled.
            menu.findItem(R.id.menu_delete).isVisible = mode == MODE_NORMAL && itemCnt > 0 && isAllAlive
            menu.findItem(R.id.menu_add).setVisible(mode == MODE_NORMAL && isAllAlive)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            actionBarBinding.selectAllLayout.visibility = if (mode == MODE_DELETE && itemCnt > 0) {
                View.VISIBLE
            } else {
                View.GONE
            }

            if (mode == MODE_NORMAL) {
                actionBarBinding.selectedText.text = viewModel?.title
                actionBarBinding.selectAllLayout.visibility = View.GONE
                collapsingToolbar?.title = viewModel?.title
            } else {
                // In add and delete modes the title becomes the selection count, and the
                // select-all row gets this fragment as its click handler.
                adapter?.let { updateTitleAndSelection(it.isAllSelected) }
                actionBarBinding.selectAllLayout.setOnClickListener(this)
            }
        }
    }

    private fun setHintVisible(isEmpty: Boolean) {
        // The description hint shows only in normal mode with a non-empty list.
        binding.listDescription.visibility = if (isEmpty || mode != MODE_NORMAL) View.GONE else View.VISIBLE
    }

    private fun updateEmptyView(isEmpty: Boolean) {
        if (isEmpty) {
            binding.emptyContainer.visibility = View.VISIBLE
            binding.emptyText.visibility = View.VISIBLE
            binding.emptyText.setText(R.string.no_apps)
            binding.excludedAppsRecyclerView.visibility = View.GONE
        } else {
            binding.emptyContainer.visibility = View.GONE
            binding.emptyText.visibility = View.GONE
            binding.excludedAppsRecyclerView.visibility = View.VISIBLE
        }
    }

    private fun setItems(items: List<ExcludedAppData>) {
        // Items already selected in the adapter are marked excluded in the incoming list, so a
        // reload keeps them checked.
        val selectedItems = adapter?.selectedItems ?: mutableListOf()
        val resultItems = mutableListOf<ExcludedAppData>()
        if (selectedItems.isEmpty()) {
            resultItems.addAll(items)
        } else {
            items.forEach { appData ->
                if (selectedItems.contains(appData)) {
                    appData.excluded = true
                }

                resultItems.add(appData)
            }
        }

        // Reverses the progress state that setMode turned on.
        binding.contentLayout.visibility = View.VISIBLE
        binding.progressBar.visibility = View.GONE

        adapter?.setDataList(ArrayList(resultItems))

        // A list with exactly one app has that app preselected.
        if (resultItems.size == 1) {
            adapter?.selectEntity(resultItems[0])
        }

        pendingSelectedIds?.let { ids ->
            SemLog.d(TAG, "setSelectedItems size: ${ids.size}")
            adapter?.selectPackages(ids)
            pendingSelectedIds = null
        }

        adapter?.notifyDataSetChanged()

        // Reattaches the adapter with the row type of the current mode and updates the empty view,
        // hint, switch bar and bottom bar.
        refreshList()
    }

    /**
     * Syncs the select-all checkbox without animation, then sets the title. For example, 3
     * selected gives the count_selected_title plural for 3 and an enabled done button; 0 selected
     * dims it to 0.4 and disables it.
     */
    private fun updateTitleAndSelection(checked: Boolean) {
        actionBarBinding.allCheckbox.apply {
            isChecked = checked
            jumpDrawablesToCurrentState()
        }

        val resources = fragmentContext?.resources ?: return
        val adapterLocal = adapter ?: return
        val titleText: String

        if (adapterLocal.selectedCount > 0) {
            titleText = resources.getQuantityString(R.plurals.count_selected_title,
                adapterLocal.selectedCount,
                adapterLocal.selectedCount)
            doneButton?.isEnabled = true
            doneButton?.alpha = 1f
        } else {
            // With nothing selected, only the security list uses mode-specific add or remove
            // wording; the others use the zero-selection text.
            titleText = if (listType == LIST_TYPE_SECURITY) {
                when (mode) {
                    MODE_ADD -> resources.getString(R.string.security_trusted_apps_add)
                    MODE_DELETE -> resources.getString(R.string.security_trusted_apps_remove)
                    else -> resources.getString(R.string.app_sleep_select_apps_zero)
                }
            } else {
                resources.getString(R.string.app_sleep_select_apps_zero)
            }
            doneButton?.isEnabled = false
            doneButton?.alpha = 0.4f
        }

        actionBarBinding.selectedText.text = titleText
        collapsingToolbar?.title = titleText
    }

    private fun showSwitchBar() {
        if (mode == MODE_NORMAL) {
            binding.switchBar.show()
        } else {
            binding.switchBar.hide()
        }
    }

    /**
     * Setting the adapter again forces the RecyclerView to rebind rows with the new mode type.
     */
    private fun refreshList() {
        adapter?.let {
            it.mode = getAdapterType()
            binding.excludedAppsRecyclerView.setAdapter(it)

            val isEmpty = it.itemCount <= 0

            if (switchBarShown) {
                showSwitchBar()
            } else {
                setHintVisible(isEmpty)
            }

            updateEmptyView(isEmpty)
            updateBottomBar(isEmpty)
        }
    }

    /**
     * Toggles select-all to the opposite of the checkbox's current state and logs it for the
     * current mode.
     */
    override fun onClick(view: View) {
        if (view.id == R.id.select_all_layout) {
            val checked = actionBarBinding.allCheckbox.isChecked
            adapter?.selectAll(!checked)
            updateTitleAndSelection(!checked)
            logSelectAllEvent(mode)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SemLog.d(TAG, "onCreate")

        setHasOptionsMenu(true)
        fragmentContext = context

        // On the first creation the list type comes from saved state, or else from the intent's
        // extra with -1 as the default. A value matching none of the three types leaves viewModel
        // null, and every later view-model call becomes a no-op.
        if (viewModel == null) {
            listType = savedInstanceState?.getInt("extra_list_type")
                ?: activity?.intent?.getIntExtra("extra_list_type", -1)

            if (listType != null && context != null) {
                viewModel = when (listType) {
                    LIST_TYPE_SECURITY -> ViewModelProvider(requireActivity())
                        .get(SecurityExceptedAppsViewModel::class.java)
                    LIST_TYPE_RAM -> ViewModelProvider(requireActivity())
                        .get(RamExceptedAppsViewModel::class.java)
                    LIST_TYPE_PAYMENT -> ViewModelProvider(requireActivity())
                        .get(PaymentProtectedAppsViewModel::class.java)
                    else -> null
                }
            }
        }

        // Observing with the fragment as owner keeps both observers active across view recreation
        // until onDestroy removes them.
        viewModel?.excludedApps?.observe(this, excludedObserver)
        viewModel?.nonExcludedApps?.observe(this, canBeExcludedObserver)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        SemLog.d(TAG, "onCreateOptionsMenu")

        // Stored so updateMenu can toggle items later as data or mode change.
        this.menu = menu
        inflater.inflate(R.menu.menu_ram_excepted, menu)
        updateMenu()
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        SemLog.d(TAG, "onCreateView")
        // Done before initViews, which reads listActivity for the title and the collapsing
        // toolbar.
        listActivity = activity as DcAppCompatActivity?
        _binding = ExcludedListBinding.inflate(LayoutInflater.from(fragmentContext), container, false)
        initViews(savedInstanceState)

        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        SemLog.d(TAG, "onDestroy")
        unobserveViewModel()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The home button delegates to the activity's back handling; add and delete only
            // switch mode and reload.
            android.R.id.home -> activity?.onBackPressed()
            R.id.menu_add -> setMode(MODE_ADD)
            R.id.menu_delete -> setMode(MODE_DELETE)
            else -> SemLog.d(TAG, "Option Menu Error")
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        SemLog.i(TAG, "onSaveInstanceState")
        listType?.let { outState.putInt("extra_list_type", it) }
        outState.putInt("extra_list_mode", mode)
        // Saves the package keys of the selected apps; initViews restores them into
        // pendingSelectedIds.
        val selectedItems = adapter?.selectedItems?.map { it.pkgUid.key }?.toTypedArray()
        outState.putStringArray("selected_ids", selectedItems)
    }

    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        if (appBarLayout == null) {
            SemLog.w(TAG, "appBarLayout is null")
            return
        }

        // Float division of the bar's y by its scroll range. For example, y of -300 over a range
        // of 400 gives -0.75, which sets the selected-text alpha to 0.75, while -0.25 gives alpha
        // 0.
        val progress = appBarLayout.y / appBarLayout.totalScrollRange
        if (!hasScrollFlags(appBarLayout) || appBarLayout.totalScrollRange == 0) {
            SemLog.w(TAG, "actionbar binding is null")
            return
        }

        if (progress < -0.5f) {
            actionBarBinding.selectedText.alpha = progress * -1
        } else {
            actionBarBinding.selectedText.alpha = 0f
        }
    }

    /**
     * Any mode change reloads through the view model and hides the content behind the progress bar
     * until an observer calls setItems.
     */
    private fun setMode(mode: Int) {
        this.mode = mode

        notifyViewModelMode(mode)

        binding.contentLayout.visibility = View.GONE
        binding.progressBar.visibility = View.VISIBLE
    }

    /**
     * True if any child of the app bar carries a collapsing scroll flag as defined by
     * isDeletableFlag.
     */
    private fun hasScrollFlags(appBarLayout: AppBarLayout): Boolean {
        val count = appBarLayout.childCount
        for (i in 0 until count) {
            val v = appBarLayout.getChildAt(i)
            val params = v.layoutParams as AppBarLayout.LayoutParams
            if (isDeletableFlag(params.scrollFlags)) {
                return true
            }
        }
        return false
    }

    /**
     * The adapter shows plain rows in normal mode and checkable rows in add and delete modes.
     */
    private fun getAdapterType(): Int =
        if (mode == MODE_NORMAL) ADAPTER_TYPE_NORMAL else ADAPTER_TYPE_CHECK

    private fun initToolbar() {
        toolbar = activity?.findViewById(R.id.toolbar)
        // Inflates the select-all layout and attaches it inside the toolbar. The toolbar's inset
        // is read afterwards, so later mode changes can restore it.
        _actionBarBinding = DataBindingUtil.inflate<SelectAllBinding>(
            LayoutInflater.from(fragmentContext),
            R.layout.action_bar_security_exclued_list_remove,
            toolbar,
            true)
        contentInsetStart = toolbar?.contentInsetStart as Int

        // The offset listener is added only when initViews found a collapsing toolbar. It is
        // removed before being added so a recreated view does not register twice.
        if (collapsingToolbar != null) {
            activity?.findViewById<AppBarLayout>(R.id.app_bar)?.apply {
                removeOnOffsetChangedListener(this@ExcludedListFragment)
                addOnOffsetChangedListener(this@ExcludedListFragment)
            }
        }
    }

    private fun initViews(savedInstanceState: Bundle?) {
        // Restores the pending selection and the mode before the views are built, so the final
        // setMode reloads the right list.
        pendingSelectedIds = savedInstanceState?.getStringArray("selected_ids")
        mode = savedInstanceState?.getInt("extra_list_mode") ?: MODE_NORMAL

        listActivity?.let { activity ->
            activity.title = viewModel?.title
            collapsingToolbar = activity.findViewById(R.id.collapsing_toolbar)
        }

        // The order matters: the toolbar must exist before the adapter and switch bar update
        // titles, and setMode runs last to start the data load.
        updateHeaderText()
        initToolbar()
        initAdapter()
        initSwitchBar()
        refreshList()
        setMode(mode)
    }

    private fun setupBottomButtons() {
        bottomBarView?.let { view ->
            doneButton = view.findViewById(R.id.done_btn)
            cancelButton = view.findViewById(R.id.cancel_btn)
            // Passes the adapter's selection to the view model together with the screen and event
            // IDs for the current mode. It then clears the selection and returns to normal mode,
            // which reloads the excluded list.
            doneButton?.setOnClickListener {
                adapter?.let {
                    when (mode) {
                        MODE_ADD -> {
                            viewModel?.removeExcludedApps(it.selectedItems)
                            viewModel?.saveExceptedApps(getString(R.string.screenID_Memory_ObleFen_Select_Add),
                                getString(R.string.eventID_MemoryObleFenAdd_Bottom_Add),
                                it.selectedItems)
                        }

                        MODE_DELETE -> {
                            viewModel?.addExcludedApps(it.selectedItems)
                            viewModel?.saveExceptedApps(getString(R.string.screenID_Memory_ObleFen_Select_Delete),
                                getString(R.string.eventID_MemoryObleFenDelete_Bottom_Remove),
                                it.selectedItems)
                        }
                    }
                }

                adapter?.clearSelection()
                setMode(MODE_NORMAL)
            }

            // Cancel logs the event for the current mode before clearing selection, because
            // setMode changes the mode.
            cancelButton?.setOnClickListener {
                logCancelEvent(mode)
                adapter?.clearSelection()
                setMode(MODE_NORMAL)
            }
        }
    }

    private fun updateHeaderText() {
        // A missing or empty description hides the hint.
        val descText = viewModel?.description ?: ""
        if (descText.isNotEmpty()) {
            binding.listDescription.visibility = View.VISIBLE
            binding.listDescription.text = descText
        } else {
            binding.listDescription.visibility = View.GONE
        }
    }

    companion object {
        private val TAG = ExcludedListFragment::class.simpleName

        /**
         * Mode, list-type and adapter-type codes used only inside this fragment. The list types
         * must match the integer passed in the intent extra.
         */
        private const val MODE_NORMAL = 1
        private const val MODE_ADD = 2
        private const val MODE_DELETE = 3

        private const val LIST_TYPE_RAM = 1
        private const val LIST_TYPE_SECURITY = 2
        private const val LIST_TYPE_PAYMENT = 3

        private const val ADAPTER_TYPE_NORMAL = 2001
        private const val ADAPTER_TYPE_CHECK = 2002
    }
}
