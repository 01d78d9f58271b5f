/*
 * Shows a list of excluded apps in one of three modes: mode 1 is the plain list with add and
 * delete menu items, mode 2 loads addable apps and mode 3 loads the current list for deletion.
 * Modes 2 and 3 use checkable items and a Done/Cancel footer. onCreate picks a view model from the
 * list type in saved state or the launching intent and registers two observers on its list data.
 * updateList merges checked state into the adapter, and refreshAdapter then updates the empty
 * view, hint, switch bar and footer. Every mode change goes through applyListMode, which stores
 * the mode, requests data and shows the progress layout until updateList shows the list again.
 */
package com.samsung.android.sm.excludelist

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
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.samsung.android.sm.databinding.ActionBarCheckableListBinding
import com.samsung.android.sm.databinding.ExcludedListBinding
import com.samsung.android.sm.common.theme.BaseThemeActivity
import app.logging4.SaLogger
import com.samsung.android.sm_cn.R
import com.samsung.android.util.SemLog

class ExcludedListFragment : Fragment(), View.OnClickListener, AppBarLayout.OnOffsetChangedListener {
    /**
     * Context captured in onCreate and used for inflation, strings and the adapter; it is null
     * before onCreate.
     */
    private var ctx: Context? = null
    private var itemSelectionListener: SelectionListener = ItemSelectionListener(this)

    private var viewModel: ExcludedListViewModel? = null
    private var adapter: ExcludedListAdapter? = null
    /**
     * List type read from saved state or the intent extra; it selects the view model in onCreate
     * and is written back in onSaveInstanceState.
     */
    private var listType: Int? = null
    private var screenId: String? = null

    private lateinit var appBarBinding: ActionBarCheckableListBinding
    private var menu: Menu? = null
    /**
     * Package names from saved state, held until the next updateList applies them to the adapter
     * and then cleared, so they are restored only once.
     */
    private var selectedIds: Array<String>? = null

    private var baseThemeActivity: BaseThemeActivity? = null
    private lateinit var binding: ExcludedListBinding
    private var headerView: CollapsingToolbarLayout? = null
    private var footerView: View? = null
    private var listFooterButton_Cancel: Button? = null
    private var listFooterButton_Done: Button? = null

    private var actionbar: ActionBar? = null
    /**
     * Current mode. 1 is the plain list, 2 the add selection and 3 the delete selection, as the
     * menu handler, requestModeData and the footer use them.
     */
    private var currentMode = 1
    /**
     * Set by setupSwitchBar when the view model is a SwitchableViewModel. It decides whether
     * refreshAdapter toggles the switch bar or the hint, and whether updateMenu reads the switch
     * state.
     */
    private var isSwitchBarVisible = false

    private val listDataObserver: Observer<List<ExcludedApp>> = ListObserver(this)
    private val listDataObserver2: Observer<List<ExcludedApp>> = SecondaryListObserver(this)

    companion object {
        private val TAG = ExcludedListFragment::class.simpleName
        fun getLogTag(): String? {
            return TAG
        }
    }

    /**
     * Stores list type, mode and checked package names so restoreState can rebuild the same mode
     * and selection after recreation.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        SemLog.i(TAG, "onSaveInstanceState")

        // A null listType is not stored, so onCreate then falls back to the intent extra.
        if (listType != null)
            outState.putInt("extra_list_type", listType!!)

        outState.putInt("extra_list_mode", currentMode)
        // The package names of the adapter's checked items are saved. updateList applies them once when
        // the next list arrives.
        val list: List<ExcludedApp>? = adapter?.getItems()
        val ids = list?.let { items ->
            items.filter { it.isChecked() }
                .map { it.getInfo().packageName }
                .toTypedArray()
        }
        // ids is null when there is no adapter, and then no selection is restored.
        outState.putStringArray("selected_ids", ids)
    }

    /**
     * Builds the view in a fixed order: title and collapsing header, app bar, recycler view,
     * switch bar, a first refresh, then applyListMode to reload data for the restored mode.
     * setupAppBar must come before anything that touches appBarBinding, and setupRecyclerView must
     * come before refreshAdapter, which returns early when there is no adapter.
     */
    private fun restoreState(savedInstanceState: Bundle?) {
        selectedIds = savedInstanceState?.getStringArray("selected_ids")
        // With no bundle, the mode starts at 1, the plain list.
        currentMode = savedInstanceState?.getInt("extra_list_mode") ?: 1
        baseThemeActivity?.let {
            it.title = viewModel?.getTitle()
            headerView = it.findViewById(R.id.collapsing_toolbar)
        }
        updateSubtitle()
        setupAppBar()
        setupRecyclerView()
        setupSwitchBar()
        refreshAdapter()
        applyListMode(currentMode)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SemLog.d(TAG, "onCreate")
        setHasOptionsMenu(true)
        ctx = context

        // The view model is chosen only once per fragment instance; a later onCreate keeps the
        // existing one.
        if (viewModel == null) {
            // Saved state wins over the intent. An intent without the extra yields -1, which
            // matches no branch and leaves viewModel null, so every later safe call on it does
            // nothing.
            listType = savedInstanceState?.getInt("extra_list_type")
                ?: activity?.intent?.getIntExtra("extra_list_type", -1)

            if (listType != null && context != null) {
                // For example, a list type of 3 gives a DeleteListViewModel scoped to this
                // fragment.
                viewModel = when (listType) {
                    2 -> ViewModelProviders.of(this).get(AddListViewModel::class.java)
                    1 -> ViewModelProviders.of(this).get(NormalListViewModel::class.java)
                    3 -> ViewModelProviders.of(this).get(DeleteListViewModel::class.java)
                    else -> null
                }
            }
        }
        // The observers are bound to the fragment lifecycle and are also removed explicitly in
        // onDestroy through unobserveViewModel.
        viewModel?.getListData()?.observe(this, listDataObserver)
        viewModel?.getSecondaryListData()?.observe(this, listDataObserver2)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        SemLog.d(TAG, "onCreateView")
        // The cast requires the host to be a BaseThemeActivity; a host of any other type makes it
        // throw.
        baseThemeActivity = activity as BaseThemeActivity?

        binding = ExcludedListBinding.inflate(LayoutInflater.from(ctx), container, false)
        // restoreState reads binding, so it must run after inflation.
        restoreState(savedInstanceState)

        return binding.root
    }

    override fun onCreateOptionsMenu(menu: Menu, menuInflater: MenuInflater) {
        SemLog.d(TAG, "onCreateOptionsMenu")
        // The menu is kept so updateMenu can adjust item visibility later; until this runs,
        // updateMenu does nothing.
        this.menu = menu
        menuInflater.inflate(R.menu.menu_ram_excepted, menu)
        updateMenu()
        super.onCreateOptionsMenu(menu, menuInflater)
    }

    override fun onDestroy() {
        super.onDestroy()
        SemLog.d(TAG, "onDestroy")
        unobserveViewModel()
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.select_all_layout -> {
                // The new state is the opposite of the checkbox. It is applied to the adapter
                // first so updateSelectAllCheckbox counts the new selection.
                val isAllSelected = appBarBinding.selectAllCheckbox.isChecked
                adapter?.selectAll(!isAllSelected)
                updateSelectAllCheckbox(!isAllSelected)
                sendSelectAllAnalytics(currentMode)
            }
        }
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            // Add and delete switch into modes 2 and 3.
            R.id.menu_add -> applyListMode(2)
            R.id.menu_delete -> applyListMode(3)
            android.R.id.home, R.id.homeAsUp ->
                activity?.onBackPressed() ?: return super.onOptionsItemSelected(menuItem)

            else -> SemLog.secD(TAG, "Option Menu Error")
        }
        return super.onOptionsItemSelected(menuItem)
    }

    /**
     * Moves the list from the progress state back to visible, hands the items to the adapter and
     * restores checked state. contains relies on ExcludedApp equality to match new entries against
     * checked ones.
     */
    private fun updateList(list: List<ExcludedApp>) {
        val selectedItems: List<ExcludedApp> = adapter?.getItems()?.filter { it.isChecked() } ?: ArrayList()
        val items = ArrayList<ExcludedApp>()
        // With no checked adapter items the list is taken as is. Otherwise, entries equal to a
        // checked adapter item keep their checked state.
        if (selectedItems.isEmpty()) {
            items.addAll(list)
        } else {
            for (item in list) {
                if (selectedItems.contains(item)) {
                    item.setChecked(true)
                }
                items.add(item)
            }
        }
        binding.listContainer.visibility = View.VISIBLE
        binding.progressLayout.visibility = View.GONE
        adapter?.setItems(items)
        // A list with a single entry gets that entry selected through the adapter.
        if (items.size == 1) {
            adapter?.selectItem(items[0])
        }
        // The saved selection is applied after setItems so the ids refer to the new items;
        // clearing selectedIds keeps later lists from reapplying it.
        val ids = selectedIds
        if (ids != null) {
            SemLog.d(TAG, "setSelectedItems size: ${ids.size}")
            adapter?.setSelectedItems(ids)
            selectedIds = null
        }
        adapter?.notifyDataSetChanged()
        // Updates the empty view, footer and switch bar or hint for the new item count.
        refreshAdapter()
    }

    private fun setListEnabled(enabled: Boolean) {
        // While disabled, the list is dimmed to 0.4 alpha and its items are disabled.
        binding.recyclerView.alpha = if (enabled) 1.0F else 0.4F
        adapter?.let {
            it.setItemsEnabled(enabled)
            it.notifyDataSetChanged()
        }
    }

    /**
     * Returns true when any child of the app bar scrolls and collapses, as checked by
     * isCollapsingScroll; onOffsetChanged fades the title only in that case.
     */
    private fun hasScrollFlags(appBarLayout: AppBarLayout): Boolean {
        for (index in 0 until appBarLayout.childCount) {
            val layoutParams = appBarLayout.getChildAt(index).layoutParams as AppBarLayout.LayoutParams
            if (isCollapsingScroll(layoutParams.scrollFlags)) {
                return true
            }
        }
        return false
    }

    // SCROLL_FLAG_SCROLL together with EXIT_UNTIL_COLLAPSED or ENTER_ALWAYS_COLLAPSED
    private fun isCollapsingScroll(flags: Int): Boolean {
        // For example, flags 0x3 give (0x3 and 1) == 1 and (0x3 and 0xa) == 0x2, so the result is
        // true; flags 0x1 fail the second test and give false.
        return (flags and 1) == 1 && (flags and 0xa) != 0
    }

    private fun setHintVisible(isEmpty: Boolean) {
        // The hint shows only in mode 1 with a non-empty list.
        binding.subtitleView.visibility =
            if (!isEmpty && currentMode == 1) View.VISIBLE else View.GONE
    }

    private fun updateSubtitle() {
        // A missing view model or an empty subtitle hides the subtitle view.
        val subTitle = viewModel?.getSubtitle() ?: ""
        if (subTitle.isNotEmpty()) {
            binding.subtitleView.visibility = View.VISIBLE
            binding.subtitleView.text = subTitle
        } else
            binding.subtitleView.visibility = View.GONE
    }

    private fun updateEmptyView(isEmpty: Boolean) {
        // Mode 1 shows the view model's empty text, falling back to a fixed string; the selection
        // modes always show the generic no-apps text.
        if (isEmpty) {
            binding.emptyView.visibility = View.VISIBLE
            if (currentMode == 1)
                binding.emptyView.text =
                    viewModel?.getEmptyText() ?: resources.getString(R.string.no_apps_to_exclude)
            else
                binding.emptyView.setText(R.string.no_apps)
        } else
            binding.emptyView.visibility = View.GONE
    }

    private fun setupAppBar() {
        // Inflates the checkable action bar layout into the activity's toolbar and attaches it
        // there.
        appBarBinding = DataBindingUtil.inflate(
                LayoutInflater.from(ctx),
                R.layout.action_bar_checkable_list,
                activity?.findViewById<Toolbar>(R.id.toolbar),
                true
        )
        // The offset listener is registered only when restoreState found a collapsing toolbar.
        // Removing it before adding keeps a repeated call from registering it twice.
        headerView?.let {
            activity?.findViewById<AppBarLayout>(R.id.app_bar)?.let { appBar ->
                appBar.removeOnOffsetChangedListener(this)
                appBar.addOnOffsetChangedListener(this)
            }
        }
    }

    private fun applyListMode(listMode: Int) {
        // The list stays hidden behind the progress layout until updateList makes it visible
        // again.
        currentMode = listMode
        requestModeData(listMode)
        binding.listContainer.visibility = View.GONE
        binding.progressLayout.visibility = View.VISIBLE
    }

    private fun updateFooter(empty: Boolean) {
        footerView?.apply {
            // The footer is hidden in mode 1 and for empty lists; otherwise Done reads remove in
            // mode 3 and add in mode 2.
            if (currentMode == 1 || empty)
                this.visibility = View.GONE
            else {
                this.visibility = View.VISIBLE
                listFooterButton_Done?.text =
                    if (currentMode == 3)
                        ctx?.getString(R.string.battery_settings_remove)
                    else
                        ctx?.getString(R.string.action_add)
            }
        }
    }

    private fun setupSwitchBar() {
        viewModel?.apply {
            // Only a SwitchableViewModel gets a switch bar. Each toggle writes the new state to
            // the view model, enables or dims the list, and refreshes the menu so add and delete
            // follow the switch.
            if (this is SwitchableViewModel) {
                isSwitchBarVisible = true
                val checked = isSwitchOn()
                val labels = getSwitchBarText()

                binding.switchBar.apply {
                    this.isEnabled = true
                    this.isChecked = checked
                    this.setSwitchBarText(labels.first, labels.second)
                    this.addOnSwitchChangeListener { _, isChecked ->
                        setSwitchOn(isChecked)
                        setListEnabled(isChecked)
                        updateMenu()
                    }
                    this.show()
                }

                // The listener was added after isChecked was set, so the initial state is applied
                // to the list here.
                setListEnabled(checked)
            } else {
                isSwitchBarVisible = false
                binding.switchBar.hide()
            }
        }
    }

    private fun requestModeData(listMode: Int) {
        // Mode 2 asks for the addable apps, and modes 1 and 3 both reload the current list. Any
        // other value requests nothing.
        when (listMode) {
            2 -> viewModel?.loadAddableList()
            1, 3 -> viewModel?.loadList()
        }
    }

    /**
     * Sets the checkbox without animation, then updates the title, header and Done button from the
     * selected count. For example, 3 selected shows the selected-count string with 3 and enables
     * Done at full alpha; 0 shows the zero-selection text and disables Done at 0.4 alpha.
     */
    private fun updateSelectAllCheckbox(selectAll: Boolean) {
        appBarBinding.selectAllCheckbox.apply {
            this.isChecked = selectAll
            this.jumpDrawablesToCurrentState()
        }

        // Without a context or an adapter, only the checkbox changes.
        val res = ctx?.resources ?: return
        val selectedCount = adapter?.getSelectedCount() ?: return
        val desc = if (selectedCount > 0) {
            res.getString(R.string.tts_selected, selectedCount).also {
                appBarBinding.actionBarTitle.text =
                    res.getString(R.string.tts_selected, selectedCount)
                listFooterButton_Done?.apply {
                    this.isEnabled = true
                    this.alpha = 1F
                }
            }
        } else {
            res.getString(R.string.app_sleep_select_apps_zero).also {
                listFooterButton_Done?.apply {
                    this.isEnabled = false
                    this.alpha = .4F
                }
            }
        }
        appBarBinding.actionBarTitle.text = desc
        headerView?.title = desc
    }

    private fun setupRecyclerView() {
        ctx?.let {
            // An existing adapter is reused, so a recreated view keeps its items. Its type comes
            // from the current mode at creation and is later updated by refreshAdapter.
            adapter = adapter ?: ExcludedListAdapter(it, getAdapterType())
        }
        adapter?.let {
            // RecyclerView rejects setHasStableIds once the adapter has observers, so it is set
            // before the adapter is attached.
            if (!it.hasStableIds()) {
                it.setHasStableIds(true)
            }
            binding.recyclerView.layoutManager = LinearLayoutManager(ctx)
            binding.recyclerView.adapter = it
            it.setSelectionListener(itemSelectionListener)
            binding.recyclerView.g(true)
            binding.recyclerView.f(true)
            binding.recyclerView.a_(15)
            it.notifyDataSetChanged()
        }
    }

    private fun setupFooterButtons() {
        footerView?.let { footer ->
            listFooterButton_Done = footer.findViewById(R.id.done_btn)
            listFooterButton_Cancel = footer.findViewById(R.id.cancel_btn)
            // Done passes the checked items to addApps in mode 2 or removeApps in mode 3, then
            // returns to mode 1.
            listFooterButton_Done?.setOnClickListener {
                adapter?.let { selected ->
                    when (currentMode) {
                        2 -> viewModel?.addApps(selected.getItems().filter { it.isChecked() })
                        3 -> viewModel?.removeApps(selected.getItems().filter { it.isChecked() })
                    }
                }
                // The selection is cleared only after the checked items have been collected;
                // clearing first would pass an empty list.
                adapter?.clearSelection()
                applyListMode(1)
            }
            // Cancel logs the event and returns to mode 1 without changing the list.
            listFooterButton_Cancel?.setOnClickListener {
                sendCancelAnalytics(currentMode)
                adapter?.clearSelection()
                applyListMode(1)
            }
        }
    }

    private fun getAdapterType(): Int {
        // Mode 1 uses one adapter type and both selection modes share the other.
        return if (currentMode == 1) 2001 else 2002
    }

    private fun refreshAdapter() {
        // Reassigns the adapter so the RecyclerView rebinds with the type for the current mode. It
        // then updates the surrounding views from the item count: with a switch bar, the bar shows
        // only in mode 1; otherwise the subtitle hint follows the list.
        val data = adapter ?: return
        data.setAdapterType(getAdapterType())
        binding.recyclerView.apply {
            this.adapter = data
        }

        val isListEmpty = data.getItemCount() <= 0
        if (isSwitchBarVisible)
            updateSwitchBarVisibility()
        else
            setHintVisible(isListEmpty)

        updateEmptyView(isListEmpty)
        updateFooter(isListEmpty)
    }

    private fun updateSwitchBarVisibility() {
        if (currentMode == 1) {
            binding.switchBar.show()
        } else binding.switchBar.hide()
    }

    /**
     * Caches the activity's action bar on first use and shows the home button only in mode 1.
     */
    private fun updateActionBar() {
        (actionbar
                ?: baseThemeActivity?.supportActionBar)?.let {
            actionbar = it
            val showHomeButton = currentMode == 1
            it.apply {
                this.setDisplayHomeAsUpEnabled(showHomeButton)
                this.setHomeButtonEnabled(showHomeButton)
            }
        }
    }

    /**
     * Delete is offered only in mode 1 with items and an enabled list; add is offered only in mode
     * 1 with an enabled list. The select-all row appears in mode 3 with items, and both selection
     * modes refresh its checkbox and route its clicks to onClick. Mode 1 shows the view model's
     * title instead.
     */
    private fun updateMenu() {
        menu?.apply {
            val listSize = adapter?.getItemCount() ?: 0
            // Without a switch bar, the list always counts as enabled.
            val isListEnabled = if (isSwitchBarVisible) binding.switchBar.isChecked else true

            findItem(R.id.menu_delete).isVisible =
                    (currentMode == 1) && (listSize > 0) && isListEnabled

            findItem(R.id.menu_add)
                    .setVisible((currentMode == 1) && isListEnabled)
                    .apply {
                        this.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
                    }

            appBarBinding.selectAllLayout.visibility =
                    if (currentMode == 3 && listSize != 0)
                        View.VISIBLE
                    else
                        View.GONE

            if (currentMode == 1) {
                appBarBinding.actionBarTitle.text = viewModel?.getTitle()
                appBarBinding.selectAllLayout.visibility = View.GONE
                headerView?.title = viewModel?.getTitle()
            } else {
                adapter?.let {
                    updateSelectAllCheckbox(it.isAllSelected())
                }
                appBarBinding.selectAllLayout.setOnClickListener(this@ExcludedListFragment)
            }
        }
    }

    private fun unobserveViewModel() {
        viewModel?.getListData()?.removeObserver(listDataObserver)
        viewModel?.getSecondaryListData()?.removeObserver(listDataObserver2)
    }

    /**
     * In mode 2 or 3 it clears the selection, returns to mode 1 and reports false. In mode 1 it
     * changes nothing and reports true.
     */
    fun handleBackPress(): Boolean {
        if (currentMode == 2 || currentMode == 3) {
            adapter?.clearSelection()
            applyListMode(1)
            return false
        }
        return true
    }

    fun setFooterView(findFooter: View?) {
        // A null view leaves the previous footer and its listeners unchanged.
        footerView = findFooter ?: return
        setupFooterButtons()
    }

    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        appBarLayout?.apply {
            // offsetFactor is the app bar's y over its total scroll range and turns negative as
            // the bar scrolls up. Beyond half collapse, the title alpha equals the magnitude: y of
            // -300 with a range of 400 gives -0.75 and alpha 0.75; at -0.5 or above the title
            // stays hidden.
            val offsetFactor: Float = this.y / (this.totalScrollRange)
            if (hasScrollFlags(this) && this.totalScrollRange != 0) {
                if (offsetFactor < -.5) {
                    appBarBinding.actionBarTitle.alpha = offsetFactor * (-1)
                } else
                    appBarBinding.actionBarTitle.alpha = 0F
            } else SemLog.w(TAG, "actionbar binding is null")
        } ?: SemLog.w(TAG, "appBarLayout is null")
    }

    /**
     * Logs the cancel event under the delete screen in mode 3 and under the add screen otherwise;
     * screenId keeps the last screen used.
     */
    fun sendCancelAnalytics(listMode: Int) {
        if (listMode == 3) {
            screenId = context?.getString(R.string.screenID_Memory_ObleFen_Select_Delete)
            SaLogger.insertEventLog(
                    screenId,
                    ctx?.getString(R.string.eventID_MemoryObleFenDelete_Bottom_Cancel)
            )
        } else {
            screenId = context?.getString(R.string.screenID_Memory_ObleFen_Select_Add)
            SaLogger.insertEventLog(
                    screenId,
                    ctx?.getString(R.string.eventID_MemoryObleFenAdd_Bottom_Cancel)
            )

        }
    }

    /**
     * Uses the same screen choice as sendCancelAnalytics, logging the select-all event instead.
     */
    fun sendSelectAllAnalytics(listMode: Int) {
        if (listMode == 3) {
            screenId = context?.getString(R.string.screenID_Memory_ObleFen_Select_Delete)
            SaLogger.insertEventLog(
                    screenId,
                    ctx?.getString(R.string.eventID_MemoryObleFenDelete_Select_All)
            )
        } else {
            screenId = context?.getString(R.string.screenID_Memory_ObleFen_Select_Add)
            SaLogger.insertEventLog(
                    screenId,
                    ctx?.getString(R.string.eventID_MemoryObleFenAdd_Select_All)
            )
        }
    }
}
