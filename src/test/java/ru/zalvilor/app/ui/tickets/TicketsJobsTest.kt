package ru.zalvilor.app.ui.tickets

import android.widget.ImageView
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import androidx.datastore.preferences.core.edit
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.junit.Test
import ru.zalvilor.app.Phone
import ru.zalvilor.app.R
import ru.zalvilor.app.signIn
import ru.zalvilor.app.startFromLauncher
import ru.zalvilor.app.ui.profile.authorization.dataStore
import ru.zalvilor.app.ui.profile_new.OnThePhone
import ru.zalvilor.app.ui.profile_new.acts
import ru.zalvilor.app.ui.profile_new.frame
import ru.zalvilor.app.ui.profile_new.shown
import ru.zalvilor.app.ui.profile_new.signedIn
import ru.zalvilor.app.ui.profile_new.swipeUp

/**
 * Tickets: the games on sale by league and the season tickets (from More), the afisha (from the main page),
 * a game's tickets bought, one's tickets, unpaid orders and season tickets (profile → Мои заказы).
 */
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

    /** Job 17: the afisha's events of a type, from the main page; "Купить билет" opens the tickets page. */
    @Test
    fun afishaListsTheEventsOfAType() {
        // Signed in before the start: the main page shown twice would bring up the rate dialog.
        val phone = Phone().apply {
            runBlocking { app.dataStore.edit { it.clear() } }
            signIn("afisha-${UUID.randomUUID().toString().take(8)}@mail.example", "7999${(1000000..9999999).random()}")
            startFromLauncher()
        }
        phone.acts("scroll:@title_afisha", "click:Афиша", "click:Хоккей")
        phone.swipeUp(800)
        phone.sees("Клуб — Северные волки")
        phone.act("click:Купить билет")
        phone.sees("Купить билеты")
    }

    /** Jobs 18 and 22: a game's seats picked on the ticket page, bought to the payment page; the order unpaid in my orders, rejected. */
    @Test
    fun gameTicketsBoughtToThePaymentPageThenTheUnpaidOrderIsRejected() {
        val phone = signedIn()
        phone.acts("click:Билеты", "click:Купить билет", "seats:A1-3-7,A1-3-8")
        phone.sees("Стальные лисы", "x 2", "Сектор A1, ряд 3, место 7", "Сектор A1, ряд 3, место 8")
        phone.acts("click:Оформить заказ", "click:@custom_shop_dialog_button")
        phone.sees("Сектор A1, ряд 3, место 8", "3000₽", "Перейти к оплате")
        phone.act("click:Перейти к оплате")
        phone.sees("Оплата")
        phone.myOrders()
        phone.sees("Сумма: 3000 ₽", "Отменить заказ")
        phone.act("click:Отменить заказ")
        assertTrue(phone.shown().none { it.startsWith("Заказ №") })
    }

    /** Job 21: a ticket of one's account, its QR code, sent by e-mail. */
    @Test
    fun ticketDetailShowsItsQrAndIsSentByEmail() {
        val phone = signedIn().apply { myOrders() }
        phone.acts("scroll:Билет, x2", "click:Билет, x2")
        phone.sees("Сектор A2, ряд 5, место 11", "Сектор A2, ряд 5, место 12")
        assertNotNull(phone.top.findViewById<ImageView>(R.id.ticket_detail_qr_imageView).drawable)
        phone.act("click:Отправить на почту")
        phone.sees("Билет успешно отправлен на Вашу почту")
    }

    /** Job 23: a season ticket of one's account and the games it admits to. */
    @Test
    fun seasonTicketInfoListsItsGames() {
        val phone = signedIn().apply { myOrders() }
        phone.act("click:Абонемент «Болельщик» 26/27")
        phone.sees("Сектор A1, ряд 7, место 3", "Стальные лисы", "Северные волки")
    }

    /** Profile → Мои заказы, on its tickets tab. */
    private fun Phone.myOrders() {
        acts("click:@nav_more", "click:@profile_name")
        swipeUp()
        act("click:Мои заказы")
    }

    private fun Phone.sees(vararg texts: String) = shown().let { assertTrue("${texts.toList()} in $it", it.containsAll(texts.toList())) }
}
