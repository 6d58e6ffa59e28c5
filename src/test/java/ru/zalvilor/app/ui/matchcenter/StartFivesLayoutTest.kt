/*
 * Inflates the start-fives card under the app theme and checks each of its twelve markers, six per
 * side. Every marker must hold a number TextView under the pinned id and a photo ImageView under
 * the library's image id.
 */
package ru.zalvilor.app.ui.matchcenter

import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.zalvilor.app.R

/**
 * StartFivesDelegate finds each marker's number by the compiled id 2131364230 (and its photo by
 * PhoneNumberKit's R.id.image): the id keeps that value and every marker of the card holds both.
 */
@RunWith(RobolectricTestRunner::class)
class StartFivesLayoutTest {

    @Test
    fun everyMarkerHoldsItsNumberUnderTheCompiledIdAndItsPhoto() {
        // Pins the resource's value, so renumbered resources fail here first.
        assertEquals(2131364230, R.id.start_fives_marker_number)
        // Themed attributes in the layout resolve only inside a context carrying AppThemeMy.
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppThemeMy)
        // The parent only supplies layout params; attachToRoot is false.
        val card = LayoutInflater.from(context).inflate(R.layout.item_start_fives, FrameLayout(context), false)
        val markers = listOf(
            R.id.selfPlayer1, R.id.selfPlayer2, R.id.selfPlayer3, R.id.selfPlayer4, R.id.selfPlayer5, R.id.selfPlayer6,
            R.id.anotherPlayer1, R.id.anotherPlayer2, R.id.anotherPlayer3, R.id.anotherPlayer4, R.id.anotherPlayer5, R.id.anotherPlayer6,
        )
        markers.forEach { marker ->
            val view = card.findViewById<android.view.View>(marker)
            // The search starts at each marker, so the number must sit inside that marker, not
            // elsewhere in the card.
            assertNotNull(view.findViewById<TextView>(2131364230))
            assertNotNull(view.findViewById<ImageView>(me.ibrahimsn.lib.R.id.image))
        }
    }
}
