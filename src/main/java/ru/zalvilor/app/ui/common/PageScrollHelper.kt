/*
 * Calls scrollAction on each scroll event of an attached RecyclerView while fewer than difference
 * items remain after the last visible one. attach replaces any earlier list, and detach unhooks
 * the listener.
 */
package ru.zalvilor.app.ui.common

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class PageScrollHelper(
    private val difference: Int = DEFAULT_DIFFERENCE,
    private val scrollAction: () -> Unit
) {

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
            val lastVisiblePosition =
                (rv.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
            // With 50 items, last visible position 41 and difference 10, 50 - 41 = 9 < 10, so the
            // action runs, and it runs again on every later scroll event that meets this.
            if ((rv.layoutManager as LinearLayoutManager).itemCount - lastVisiblePosition < difference) {
                scrollAction()
            }
        }
    }

    private var recyclerView: RecyclerView? = null

    fun attach(newRV: RecyclerView) {
        if (recyclerView != null) {
            detach()
        }
        // Only a LinearLayoutManager is accepted, because the listener casts to it to find the
        // last visible position.
        if (newRV.layoutManager is LinearLayoutManager) {
            recyclerView = newRV
            newRV.addOnScrollListener(scrollListener)
        } else {
            throw ClassCastException("LayoutManager should be LinearLayoutManager")
        }
    }

    fun detach() {
        recyclerView?.removeOnScrollListener(scrollListener)
        recyclerView = null
    }

    companion object {
        private const val DEFAULT_DIFFERENCE = 10
    }
}
