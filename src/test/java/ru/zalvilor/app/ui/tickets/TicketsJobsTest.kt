package ru.zalvilor.app.ui.tickets

import org.junit.Assert.assertTrue
import org.junit.Test
import ru.zalvilor.app.ui.profile_new.OnThePhone
import ru.zalvilor.app.ui.profile_new.acts
import ru.zalvilor.app.ui.profile_new.frame
import ru.zalvilor.app.ui.profile_new.shown
import ru.zalvilor.app.ui.profile_new.signedIn

/** Tickets from More: the games on sale by league, the season tickets. */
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
}
