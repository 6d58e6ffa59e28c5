package ru.zalvilor.app.common.recycler_view

import android.content.Context
import android.graphics.Canvas
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

/**
 * Keeps the header of the section at the top of a list pinned over it while the section scrolls
 * by; the next section's header row pushes it up. The header is [headerLayout], [headerHeightDp]
 * high, with the section's name when the layout is a TextView. A tap on the pinned header calls
 * [onHeaderClick].
 */
class RecyclerViewStickyHeaderItemDecoration(
    context: Context,
    headerHeightDp: Int,
    private val isSticky: Boolean,
    private val sectionCallback: SectionCallback,
    @LayoutRes headerLayout: Int,
    private val onHeaderClick: () -> Unit
) : RecyclerView.ItemDecoration() {

    interface SectionCallback {
        fun isSectionHeader(position: Int): Boolean

        fun getSectionHeaderName(position: Int): String
    }

    private val headerHeight = (headerHeightDp * context.resources.displayMetrics.density).toInt()
    private val header: View = LayoutInflater.from(context).inflate(headerLayout, null, false)
    private var pinnedBottom = 0
    private var touchListenerOn: RecyclerView? = null

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(canvas, parent, state)
        pinnedBottom = 0
        if (!isSticky) return
        val top = parent.getChildAt(0) ?: return
        val position = parent.getChildAdapterPosition(top)
        if (position == RecyclerView.NO_POSITION) return
        listenForTaps(parent)

        val sectionStart = (position downTo 0).firstOrNull { sectionCallback.isSectionHeader(it) } ?: return
        (header as? TextView)?.text = sectionCallback.getSectionHeaderName(sectionStart)
        header.measure(
            View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(headerHeight, View.MeasureSpec.EXACTLY)
        )
        header.layout(0, 0, parent.width, headerHeight)

        // The next section's header row, once it reaches the pinned one, pushes it up.
        val next = (1 until parent.childCount).map { parent.getChildAt(it) }.firstOrNull {
            val adapterPosition = parent.getChildAdapterPosition(it)
            adapterPosition != RecyclerView.NO_POSITION && sectionCallback.isSectionHeader(adapterPosition)
        }
        val offset = if (next != null && next.top < headerHeight) next.top - headerHeight else 0
        canvas.save()
        canvas.translate(0f, offset.toFloat())
        header.draw(canvas)
        canvas.restore()
        pinnedBottom = headerHeight + offset
    }

    private fun listenForTaps(parent: RecyclerView) {
        if (touchListenerOn === parent) return
        touchListenerOn = parent
        parent.addOnItemTouchListener(object : RecyclerView.SimpleOnItemTouchListener() {
            private var downOnHeader = false

            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                when (e.actionMasked) {
                    MotionEvent.ACTION_DOWN -> downOnHeader = e.y < pinnedBottom
                    MotionEvent.ACTION_UP -> if (downOnHeader && e.y < pinnedBottom) {
                        onHeaderClick()
                        return true
                    }
                }
                return false
            }
        })
    }
}
