/*
 * Pages through the news feed from NewsGateway against the backend that Backend.start() brings up,
 * blocking on each Single. It checks the total, page sizes, newest-first order, no repeats across
 * pages, the next-page link and category filtering.
 */
package ru.zalvilor.app.data.gateway

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.zalvilor.backend.Backend

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NewsGatewayTest {
    /**
     * Runs before each test, so NewsGateway always has a server to answer.
     */
    @Before
    fun startBackend() = Backend.start()

    @Test
    fun newsPageHonoursLimitOffsetAndCategory() {
        val first = NewsGateway.getAllNews(categoryId = null, offset = 0, size = 5).blockingGet()
        val second = NewsGateway.getAllNews(categoryId = null, offset = 5, size = 5).blockingGet()
        assertEquals(12, first.count)
        assertEquals(5, second.results.size)
        // zipWithNext pairs neighbours across both pages. No item may be older than the one after
        // it, so all ten are in descending date order.
        assertTrue((first.results + second.results).zipWithNext().all { (a, b) -> !a.date.isBefore(b.date) })
        assertEquals(10, (first.results + second.results).map { it.id }.toSet().size)
        assertNotNull(second.nextPartUrl)

        // With 12 items, offset 10 and size 5 leaves 2 items and no next-page link.
        val last = NewsGateway.getAllNews(categoryId = null, offset = 10, size = 5).blockingGet()
        assertEquals(2, last.results.size)
        assertNull(last.nextPartUrl)

        val academy = NewsGateway.getAllNews(categoryId = 3, offset = 0, size = 20).blockingGet()
        assertTrue(academy.results.isNotEmpty())
        assertTrue(academy.results.all { news -> news.categories!!.any { it.id == 3 } })
        // count equal to the page's size means every category 3 item fits within one page of 20.
        assertEquals(academy.count, academy.results.size)
    }
}
