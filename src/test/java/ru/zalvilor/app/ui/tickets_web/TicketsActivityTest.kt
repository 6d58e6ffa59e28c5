/*
 * Checks that the web tickets screen loads the link it receives as the "match" extra, and that it
 * sets the stored session id as a cookie only for a club host. The test stores the session id
 * first and then opens the screen twice. Each time, open builds the activity with the extra and
 * idles the paused main looper until the WebView records a load.
 */
package ru.zalvilor.app.ui.tickets_web

import android.content.Intent
import android.os.Looper.getMainLooper
import android.webkit.CookieManager
import android.webkit.WebView
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import ru.zalvilor.app.R
import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.profile.authorization.getDataStore

/** The web tickets screen: the club's session goes only to the club's own https hosts. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class TicketsActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun open(link: String): WebView {
        val activity = Robolectric.buildActivity(
            TicketsActivity::class.java,
            Intent(app, TicketsActivity::class.java).putExtra("match", link)
        ).setup().get()
        val webView = activity.findViewById<WebView>(R.id.webViewFragment)
        var tries = 0
        // Under the paused looper mode, queued main-thread work runs only when the looper is
        // idled. The loop polls up to 500 times, 10 ms apart (about five seconds), and returns the
        // WebView even if nothing was loaded.
        while (shadowOf(webView).lastLoadedUrl == null && tries++ < 500) {
            shadowOf(getMainLooper()).idle()
            Thread.sleep(10)
        }
        return webView
    }

    @Test
    fun clubLinkCarriesTheSessionOtherLinksDoNot() {
        // runBlocking waits for the write to finish, so the id is stored before the first open.
        runBlocking { UserPreferencesRepository(getDataStore(app)).updateAppSessionId("s42") }

        val club = "https://tickets.club.example/match/7"
        assertEquals(club, shadowOf(open(club)).lastLoadedUrl)
        assertTrue(CookieManager.getInstance().getCookie(club).contains("csessionid=s42"))

        val other = "https://other.example/match/7"
        assertEquals(other, shadowOf(open(other)).lastLoadedUrl)
        // Null means no cookie at all is set for that host, not merely no session cookie.
        assertNull(CookieManager.getInstance().getCookie(other))
    }
}
