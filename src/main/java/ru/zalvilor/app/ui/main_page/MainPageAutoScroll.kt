/*
 * Every five seconds, until its scope is cancelled, advances a caller-owned position index through
 * the banners and smooth-scrolls the fragment's banner list to that index.
 */
package ru.zalvilor.app.ui.main_page

import androidx.recyclerview.widget.RecyclerView

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

import ru.zalvilor.app.R
import ru.zalvilor.app.domain.banner.TopBanner

internal suspend fun CoroutineScope.autoScrollBanners(
    activeBanners: List<TopBanner>,
    currentPosition: Ref.IntRef,
    fragment: MainPageFragment
) {
    while (isActive) {
        delay(5000)
        if (activeBanners.isNotEmpty()) {
            // The index wraps around, so with 3 banners position 2 becomes 0.
            currentPosition.element = (currentPosition.element + 1) % activeBanners.size
            fragment.view!!.findViewById<RecyclerView>(R.id.main_page_top_banner_recycler)
                .smoothScrollToPosition(currentPosition.element)
        }
    }
}
