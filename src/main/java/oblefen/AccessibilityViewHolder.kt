package oblefen

import app.databinding.RamListItemBinding
import app.exclusion.ExcludedAppData
import com.samsung.android.sm.common.view.BaseViewHolder

/**
 * Row holder of ExcludedAppsAdapter: the row's binding and the entity bound to it (headerView). The
 * check box and the name are announced separately by accessibility services.
 */
class AccessibilityViewHolder(val binding: RamListItemBinding) : BaseViewHolder(binding.root) {
    lateinit var headerView: ExcludedAppData

    init {
        binding.checkBox.importantForAccessibility = android.view.View.IMPORTANT_FOR_ACCESSIBILITY_YES
        binding.appName.importantForAccessibility = android.view.View.IMPORTANT_FOR_ACCESSIBILITY_YES
    }
}
