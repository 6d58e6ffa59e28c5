/*
 * Checks that PlayerActivity, started with a "url" extra, loads that address into its WebView with
 * JavaScript enabled. A scheme-relative address gets "https:" put in front, and an address that
 * already has a scheme is loaded as given. play builds the intent, runs the activity through setup
 * and returns the web view, whose shadow records the last URL loaded.
 */
package ru.zalvilor.app.ui.player

import android.content.Intent
import android.webkit.WebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import ru.zalvilor.app.R

/** The video player the media list opens with the address taken from an embed snippet. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class PlayerActivityTest {

    private fun play(url: String): WebView {
        val intent = Intent(RuntimeEnvironment.getApplication(), PlayerActivity::class.java).putExtra("url", url)
        // setup() takes the activity through create, start, post-create and resume, so by the time
        // the view is looked up the load has already been requested.
        val activity = Robolectric.buildActivity(PlayerActivity::class.java, intent).setup().get()
        return activity.findViewById(R.id.player_web_view)
    }

    @Test
    fun playsTheEmbedAddressWithScriptsOnAndGivesASchemeWhereItHasNone() {
        val web = play("//video.example/embed/42")
        assertEquals("https://video.example/embed/42", shadowOf(web).lastLoadedUrl)
        assertTrue(web.settings.javaScriptEnabled)
        // An address that already starts with https passes through unchanged.
        assertEquals("https://www.youtube.com/embed/abc", shadowOf(play("https://www.youtube.com/embed/abc")).lastLoadedUrl)
    }
}
