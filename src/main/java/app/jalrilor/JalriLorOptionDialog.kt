/*
 * Shows a list of sizes from PrisaVelUtils as JalriLorItemView rows in an inflated container, and
 * reports the chosen size through the callback when OK is pressed. createDialog builds the view
 * first, which fills the rows and preselects the saved previous size. Each row click stores that
 * row's size in mSelectedItem and pushes it to every row so the selection redraws. Cancelling only
 * logs, and there is no negative button. The companion handlers take a nullable owner, so each
 * does nothing when it is null.
 */
package app.jalrilor

import android.content.Context
import android.content.DialogInterface
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import app.databinding.LinearContainerBinding
import app.ram.PrisaVelUtils
import com.samsung.android.sm_cn.R

class JalriLorOptionDialog(context: Context, val callback: JalriLorCallback) : JalriLorDialog(context) {
    /**
     * Holds a size in the same units as itemSize (a list value times 1024), not a row index. It
     * starts at 0, but createView overwrites it with the previous size.
     */
    private var mSelectedItem = 0

    companion object {
        private fun onPositiveClicked(owner: JalriLorOptionDialog?, di: DialogInterface?, i: Int) {
            owner?.notifySelected()
        }

        private fun onCancelled(owner: JalriLorOptionDialog?, di: DialogInterface?) {
            owner?.onNegative()
        }

        private fun onItemClicked(owner: JalriLorOptionDialog?, itemView: JalriLorItemView,
                          binding: LinearContainerBinding, view: View) {
            owner?.let {
                // The selection is stored as the clicked row's size, not its position.
                it.mSelectedItem = itemView.itemSize
                it.updateSelection(binding, it.mSelectedItem)
            }
        }
    }

    override fun createDialog(): AlertDialog {
        val title = getTitle()
        val view = createView()
        val builder = AlertDialog.Builder(context)
        builder.setTitle(title)
                .setView(view)
                .setCancelable(true)
                .setPositiveButton(R.string.ok
        ) { di, i -> onPositiveClicked(this@JalriLorOptionDialog, di, i) }
        // Cancelling, for example with back, ends in onNegative, which only logs; the callback is
        // not told.
        builder.setOnCancelListener { di -> onCancelled(this@JalriLorOptionDialog, di) }
        return builder.create()
    }

    private fun getTitle(): String? {
        return null
    }

    private fun onNegative() {
        Log.d("JalriLorOptionDialog", "Negative")
    }

    private fun notifySelected() {
        callback.onModeSelected(mSelectedItem)
    }

    private fun createView(): View {
        val binding = DataBindingUtil.inflate<ViewDataBinding>(
                LayoutInflater.from(context), R.layout.ram_plus_dialog, null, false)
        // The cast assumes R.layout.ram_plus_dialog produces a LinearContainerBinding; any other
        // binding throws ClassCastException.
        val dialogBinding = binding as LinearContainerBinding
        val jalriLorSizes = PrisaVelUtils.getExpandSizeList(context)
        // A null list leaves the container empty, so OK then reports only the preselected previous
        // size.
        if (jalriLorSizes != null) {
            var i = 0
            for (size in jalriLorSizes) {
                val itemView = JalriLorItemView(context)
                // The first row hides its divider, so dividers appear only between rows.
                itemView.setDividerVisible(i != 0)
                itemView.setOnClickListener { view ->
                    onItemClicked(this@JalriLorOptionDialog,
                            itemView, dialogBinding, view) }
                // Example: a list entry of 4 becomes itemSize 4096.
                itemView.itemSize = size.toInt() * 1024
                dialogBinding.jalriLorListContainer.addView(itemView)
                i++
            }
        }
        // Preselects the size JalriLorTurnOffDialog saved. If OK is pressed without clicking an
        // item, this value is reported.
        mSelectedItem = PrisaVelUtils.getPreviousExpandSize(context)
        // This runs after all rows are added, so every row receives the preselected size.
        updateSelection(dialogBinding, mSelectedItem)
        return dialogBinding.root
    }

    /**
     * Every child must be a JalriLorItemView, or the cast throws. Each child receives the same
     * selected size.
     */
    private fun updateSelection(binding: LinearContainerBinding, selectedSize: Int) {
        val container = binding.jalriLorListContainer
        val childCount = container.childCount
        for (i in 0 until childCount) {
            val child = container.getChildAt(i)
            (child as JalriLorItemView).setSelectedItemSize(selectedSize)
        }
    }
}
