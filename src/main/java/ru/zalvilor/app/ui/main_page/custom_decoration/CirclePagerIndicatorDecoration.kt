package ru.zalvilor.app.ui.main_page.custom_decoration

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Page dots under a horizontal, paged list: one a page, the current one filled. Light dots on a
 * dark theme, dark ones otherwise; [isOverContent] draws them over the bottom of the pages
 * (light, as on pictures) instead of in a strip of their own below them.
 */
class CirclePagerIndicatorDecoration(
    isDarkTheme: Boolean,
    private val isOverContent: Boolean = false
) : RecyclerView.ItemDecoration() {

    private val density = Resources.getSystem().displayMetrics.density
    private val radius = 3 * density
    private val spacing = 8 * density
    private val stripHeight = (16 * density).toInt()
    private val color = if (isDarkTheme || isOverContent) Color.WHITE else Color.DKGRAY
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (!isOverContent) outRect.bottom = stripHeight
    }

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val count = parent.adapter?.itemCount ?: 0
        if (count < 2) return
        val current = (parent.layoutManager as? LinearLayoutManager)?.findFirstCompletelyVisibleItemPosition()
            ?.takeIf { it != RecyclerView.NO_POSITION }
            ?: (parent.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition() ?: 0
        val width = (count - 1) * spacing
        val startX = (parent.width - width) / 2f
        val y = parent.height - stripHeight / 2f
        for (page in 0 until count) {
            paint.color = color
            paint.alpha = if (page == current) 255 else 100
            canvas.drawCircle(startX + page * spacing, y, radius, paint)
        }
    }
}
