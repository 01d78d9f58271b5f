/*
 * Custom row that inflates its binding into itself, then sets the category icon and title from
 * styled xml attributes.
 */
package com.samsung.android.sm.security.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import app.databinding.InformationCategoryItemBinding2
import styleable.StyleableAttrs

class InformationCategoryItemView @JvmOverloads constructor(
    mContext: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : RelativeLayout(mContext, attrs, defStyleAttr, defStyleRes) {
    /**
     * Declared above init so that the binding exists before init reads attributes into it.
     */
    private val binding = InformationCategoryItemBinding2.inflate(LayoutInflater.from(mContext), this, true)

    fun setTitleText(text: String?) {
        // A null title is shown as empty text.
        binding.titleTextView.text = text ?: ""
    }

    init {
        mContext.obtainStyledAttributes(attrs, StyleableAttrs.InformationCategoryItemView, defStyleAttr, defStyleRes).apply {
            binding.categoryIcon.setImageDrawable(
                getDrawable(0)
            )
            setTitleText(getString(1))
            recycle()
        }
    }
}
