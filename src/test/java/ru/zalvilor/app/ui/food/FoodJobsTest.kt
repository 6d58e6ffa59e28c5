/*
 * Drives the app as a user would, through Phone, from the launcher into the arena mode's food tab
 * by tapping visible texts or @ids. Two tests sign in first and walk the takeaway path to the menu
 * of sector A. The third chooses a seat for delivery. Each step acts on whatever screen the
 * previous one left.
 */
package ru.zalvilor.app.ui.food

import java.time.LocalDate
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.zalvilor.app.Phone
import ru.zalvilor.app.signIn
import ru.zalvilor.app.domain.food.FoodMenuStId
import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.startFromLauncher
import ru.zalvilor.app.ui.food.main_food.mvp.FoodViewModel
import ru.zalvilor.app.ui.main_page.mvp.DataState
import ru.zalvilor.app.ui.profile.authorization.getDataStore
import ru.zalvilor.app.ui.profile_new.OnThePhone
import ru.zalvilor.backend.Backend

/** Food ordering at the arena as the user reaches it: the arena mode's "Еда" tab. */
class FoodJobsTest : OnThePhone() {
    /**
     * Lazy, so the backend starts on first use, just before the Phone is created.
     */
    private val phone: Phone by lazy { Backend.start(); Phone() }

    /** The arena mode's food tab, to take away from the pickup point of sector A, and its menu. */
    private fun openMenu() {
        phone.startFromLauncher()
        // The taps follow the screens in order: mode switch, food tab, method picker, takeaway,
        // floor list, floor, sector, then menu.
        for (action in listOf("click:@switch_main_page_theme", "click:Еда", "click:Способ получения", "click:Навынос",
            "click:@container_floor_food_delivery_metods", "click:Этаж 1", "click:Выберите сектор", "click:Сектор A", "click:К меню")) {
            phone.act(action)
        }
    }

    /**
     * Compares only the text of each pair. The failure message lists the expected texts beside
     * everything on screen.
     */
    private fun shown(vararg texts: String) {
        val onScreen = phone.texts().map { it.first }
        assertTrue("${texts.toList()} in $onScreen", onScreen.containsAll(texts.toList()))
    }

    @Test
    fun aDishOrderedFromThePickupPointsMenuStaysUnpaidInTheOrderHistory() {
        phone.signIn("food-order@mail.example", "+7 999 321-45-21")
        openMenu()
        shown("Этаж 1, Буфет «Шайба»", "Хот-дог классический", "Чай с лимоном")
        phone.act("click:@plus_count_food_textView")
        // One hot dog priced at 250 puts a single item in the basket.
        shown("1 ТОВАР В КОРЗИНЕ", "250 ₽")
        phone.act("click:@basket_layout")
        shown("Сектор A", "Хот-дог классический", "1 товар")
        phone.act("click:Оформить и оплатить")
        phone.act("click:Да")
        shown("Хот-дог классический", "x1", "250 ₽", "Оплатить")
        phone.act("click:Согласен с условиями")
        phone.act("click:Оплатить")
        // The pay screen is still shown after tapping pay, so the order is left unpaid.
        shown("Оплатить")
        // Two back steps leave payment and the basket, returning to the screen with the history
        // button.
        phone.act("back")
        phone.act("back")
        phone.act("click:@food_history_button")
        shown("Мои заказы", "№ заказа: 1", "Ожидает оплаты", "250 ₽")
        phone.act("click:Подробнее")
        // The pattern "dd.MM.yy, " gives a prefix such as "05.03.24, ". Exactly two texts on the
        // details screen must start with today's prefix.
        val today = LocalDate.now().format(DateTimeFormatter.ofPattern("dd.MM.yy, "))
        assertTrue(phone.texts().count { it.first.startsWith(today) } == 2) // job 38: the order's date and its pickup time

    }

    @Test
    fun aDishAddedToAMenuThatCameByTheGuestPathKeepsTheMenu() {
        phone.signIn("food-guest-menu@mail.example", "+7 999 321-45-22")
        openMenu()
        // getData's snapshot may still read "signed out" and take the guest path
        val model = FoodViewModel(UserPreferencesRepository(phone.app.getDataStore()))
        // getFoodStationIdMenu suspends; runBlocking waits until the menu is in uiState.
        runBlocking { model.getFoodStationIdMenu() }
        // The cast fails the test if the menu did not load as Success.
        val dish = (model.uiState.value.dataState as DataState.Success<List<FoodMenuStId>>).data.first().menu_items!!.first()
        model.updateCartItems(dish.id, 1)
        // Gives the cart update time to reach uiState.
        phone.settle(500)
        val menu = (model.uiState.value.dataState as DataState.Success<List<FoodMenuStId>>).data
        // The menu held in state must still be there, with the first dish's amount now 1.
        assertEquals(1, menu.first().menu_items!!.first().amount)
    }

    @Test
    fun aSeatChosenForDeliveryOpensTheMenuServedThere() {
        phone.startFromLauncher()
        // The delivery path picks tier, sector, row and seat in that order, each list opened
        // before its value is tapped.
        for (action in listOf("click:@switch_main_page_theme", "click:Еда", "click:Способ получения", "click:Доставка", "click:Далее",
            "click:Ярус", "click:Трибуна А", "click:Сектор", "click:A2", "click:Ряд", "click:3", "click:Место", "click:7")) {
            phone.act(action)
        }
        // The chosen seat is shown as one summary line.
        shown("Ярус Трибуна А, сектор A2, ряд 3, место 7")
        phone.act("click:К меню")
        // The delivery menu served at that seat is listed under floor 0.
        shown("Этаж 0, Доставка - Трибуна А", "Бургер «Овертайм»")
    }
}
