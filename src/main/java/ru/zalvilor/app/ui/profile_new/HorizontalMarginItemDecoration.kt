/*
 * Adds the same horizontal inset on both sides of each item of a RecyclerView.
 */
package ru.zalvilor.app.ui.profile_new

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.annotation.DimenRes
import androidx.recyclerview.widget.RecyclerView

/** Keeps the margin given by [horizontalMarginRes] on both sides of every page. */
class HorizontalMarginItemDecoration(context: Context, @DimenRes horizontalMarginRes: Int) :
    RecyclerView.ItemDecoration() {

    /**
     * The margin is read once, at construction, and getDimension's float pixels are truncated; for
     * example, 12.75 px becomes 12.
     */
    private val horizontalMargin = context.resources.getDimension(horizontalMarginRes).toInt()

    /**
     * Top and bottom stay 0, and neighbouring items end up twice the margin apart.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.left = horizontalMargin
        outRect.right = horizontalMargin
    }
}
