package ru.zalvilor.app.ui.tickets

import org.junit.Assert.assertTrue
import org.junit.Test
import ru.zalvilor.app.ui.profile_new.OnThePhone
import ru.zalvilor.app.ui.profile_new.acts
import ru.zalvilor.app.ui.profile_new.frame
import ru.zalvilor.app.ui.profile_new.shown
import ru.zalvilor.app.ui.profile_new.signedIn
import ru.zalvilor.app.ui.profile_new.started
import ru.zalvilor.app.ui.profile_new.swipeUp

/** Tickets: the games on sale by league and the season tickets (from More), the afisha (from the main page). */
class TicketsJobsTest : OnThePhone() {
    /** Job 20: the calendar of each league's games on sale. */
    @Test
    fun gamesOnSaleAreListedByLeague() {
        val phone = signedIn()
        phone.act("click:Билеты")
        assertTrue(phone.shown().containsAll(listOf("Хоккейный клуб", "Стальные лисы", "Арена, Омск", "Купить билет")))
        phone.act("click:МХЛ")
        phone.frame()
        assertTrue(phone.shown().containsAll(listOf("Ястребы", "Молодые медведи")))
    }

    /** Job 19: the season tickets on offer and one's features, up to its purchase. */
    @Test
    fun seasonTicketShowsItsFeatures() {
        val phone = signedIn()
        phone.acts("click:Абонементы", "click:@image_bg_season_tickets")
        assertTrue(phone.shown().containsAll(listOf("Абонемент «Болельщик»", "Своё место на весь сезон", "Купить абонемент")))
    }

    /** Job 17: the afisha's events of a type, from the main page. */
    @Test
    fun afishaListsTheEventsOfAType() {
        val phone = started()
        phone.swipeUp(800)
        phone.acts("click:Афиша", "click:Хоккей")
        phone.swipeUp(800)
        assertTrue("Клуб — Северные волки" in phone.shown())
    }
}
