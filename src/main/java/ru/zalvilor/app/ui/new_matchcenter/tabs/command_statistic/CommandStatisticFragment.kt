package ru.zalvilor.app.ui.new_matchcenter.tabs.command_statistic

import androidx.recyclerview.widget.RecyclerView

const val TEAM_IMAGE = "TEAM_IMAGE"

const val HOME_TEAM = "HOME_TEAM"

const val GAME_REVIEW_STATISTIC = "GAME_REVIEW_STATISTIC"

private const val IS_AVANGARD = "isAvangard"

fun RecyclerView.bindScrollTo(vararg destinations: RecyclerView) : RecyclerView.OnScrollListener {
    val listener = object : RecyclerView.OnScrollListener() {

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // Only user drags and flings are forwarded. scrollBy on a destination leaves it idle,
            // so two lists bound to each other don't echo scrolls back.
            if (recyclerView.scrollState != RecyclerView.SCROLL_STATE_IDLE) {
                destinations.forEach { it.scrollBy(dx, dy) }
            }
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            // A new drag stops any fling still running on the destinations.
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                destinations.forEach { it.stopScroll() }
            }
            super.onScrollStateChanged(recyclerView, newState)
        }

    }
    addOnScrollListener(listener)
    // Returned so the caller can remove the listener later.
    return listener
}
