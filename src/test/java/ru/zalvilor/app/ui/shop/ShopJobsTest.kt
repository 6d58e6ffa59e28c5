package ru.zalvilor.app.ui.shop

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.zalvilor.app.Phone
import ru.zalvilor.app.R
import ru.zalvilor.app.data.api.ApiFactoryBuilder
import ru.zalvilor.app.domain.shop.UpdateProductBody
import ru.zalvilor.app.domain.shop.make_order.MakeOrderRequest
import ru.zalvilor.app.domain.shop.make_order.Properties
import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.signIn
import ru.zalvilor.app.startFromLauncher
import ru.zalvilor.app.ui.profile.authorization.getDataStore
import ru.zalvilor.app.ui.profile_new.OnThePhone
import ru.zalvilor.app.ui.profile_new.acts
import ru.zalvilor.app.ui.profile_new.shown
import ru.zalvilor.app.ui.profile_new.signedIn
import ru.zalvilor.app.ui.shop.payment.PaymentFragment
import ru.zalvilor.backend.Backend

/** The shop as the user reaches it: the bottom navigation's "Магазин", its sections and products. */
class ShopJobsTest : OnThePhone() {
    private val phone by lazy { Backend.start(); Phone() }

    /** Opens the shop tab of the app as it starts. */
    private fun openShop() {
        phone.startFromLauncher()
        phone.act("click:Магазин")
    }

    private fun shown(vararg texts: String) {
        val onScreen = phone.texts().map { it.first }
        assertTrue("${texts.toList()} in $onScreen", onScreen.containsAll(texts.toList()))
    }

    @Test
    fun shopHomeShowsTheSectionsTheCertificateAndRecommendations() {
        openShop()
        shown("Игровая форма", "Одежда", "Сувениры", "Подарочный сертификат", "Рекомендуем")
    }

    @Test
    fun aSectionListsItsProductsWithTheirPrices() {
        openShop()
        phone.act("click:Игровая форма")
        shown("Найдено 3 товаров", "Игровой свитер домашний 2025", "6990 ₽", "Игровой свитер гостевой 2025")
    }

    @Test
    fun aSizeChosenInTheFilterLeavesTheProductsThatHaveIt() {
        openShop()
        phone.act("click:Игровая форма")
        phone.act("click:Фильтры")
        phone.act("click:S")
        phone.act("click:Применить")
        shown("Найдено 1 товаров", "Игровой свитер домашний 2025")
    }

    /** Job 25: the sort chosen in its dialog orders the section by price, and a second choice reverses it. */
    @Test
    fun theChosenSortOrdersTheSectionByPrice() {
        openShop()
        phone.act("click:Игровая форма")
        val prices = { phone.texts().filter { it.second == "shop_item_price_textView" }.map { it.first } }
        phone.act("click:@catalog_sort_constraintLayout")
        phone.act("click:@sorting_by_price_down_linearLayout")
        shown("По убыванию цены")
        assertEquals(listOf("8990 ₽", "7990 ₽", "6990 ₽"), prices())
        phone.act("click:@catalog_sort_constraintLayout")
        phone.act("click:@sorting_by_price_up_linearLayout")
        shown("По возрастанию цены")
        assertEquals(listOf("6990 ₽", "7990 ₽", "8990 ₽"), prices())
    }

    /** Job 27: the card's product, with its instalments (4 of 1 747 ₽) in the added dialog, is in the basket. */
    @Test
    fun aProductAddedFromItsCardIsInTheBasket() {
        phone.signIn("shop-basket@mail.example", "+7 999 321-45-11")
        openShop()
        phone.act("click:Игровая форма")
        phone.act("click:Игровой свитер домашний 2025")
        phone.act("click:M")
        phone.act("click:@detail_item_add_in_basket_layout")
        shown("1\u00a0747", "x4")
        phone.act("click:@text_button_create_order")
        shown("Корзина", "Игровой свитер домашний 2025", "Размер: M", "Итого: 6\u00a0990 ₽")
    }

    @Test
    fun aLinkOfTheShopsSiteOpensItsProduct() {
        phone.start(Intent(Intent.ACTION_VIEW, Uri.parse("hawk://shop.teamstore.example/catalog/souvenirs/105/")))
        shown("Шарф болельщика", "Единый", "В корзину")
    }

    /** Job 25: a product marked in the catalog is in the user's Избранное. */
    @Test
    fun aFavouriteAddedFromTheCatalogIsInFavourites() {
        val phone = signedIn()
        phone.acts("click:Магазин", "click:Игровая форма", "click:@image_shop_catalog_add_favourites", "click:@shop_favourites")
        val onScreen = phone.shown()
        assertTrue("$onScreen", onScreen.containsAll(listOf("Избранное", "Игровой свитер домашний 2025")) && "Игровой свитер гостевой 2025" !in onScreen)
    }

    /** Job 30: the basket checked out for pickup at the shop reaches the payment; the order then waits unpaid in my orders. */
    @Test
    fun aBasketsCheckoutReachesThePaymentAndTheOrderStaysUnpaid() {
        val phone = signedIn()
        phone.acts("click:Магазин", "click:Игровая форма", "click:Игровой свитер домашний 2025", "click:M", "click:@detail_item_add_in_basket_layout",
            "click:@text_button_create_order", "scroll:@basket_make_order_textView", "click:@basket_make_order_textView", "click:Способ получения",
            "type:@textView_select_city_and_address_shop=Ом", "click:Омск", "click:Самовывоз", "click:Далее",
            "type:@edittext_phone_contact_information_shop=9991234567", "click:Далее", "click:Оплатить")
        assertTrue((phone.top as FragmentActivity).supportFragmentManager.findFragmentById(R.id.main_container) is PaymentFragment)
        phone.acts("click:Ещё", "click:@profile_name", "scroll:Мои заказы", "click:Мои заказы", "click:Атрибутика")
        assertTrue("${phone.shown()}", phone.shown().containsAll(listOf("Принят, ожидается оплата", "Сумма:6990 ₽", "Оплатить")))
    }

    /** Job 30: a city typed over the chosen one, and not picked, is asked for again instead of being ordered to. */
    @Test
    fun aCityTypedOverTheChosenOneIsAskedForAgain() {
        val phone = signedIn()
        phone.acts(*toTheMethod, "type:@textView_select_city_and_address_shop=Мо", "click:Далее")
        assertTrue("${phone.shown()}", "Выберите город и способ получения." in phone.shown())
    }

    /** Job 30: back from the payment, the method chosen again prices the order with no error shown. */
    @Test
    fun theMethodChosenAgainAfterThePaymentShowsNoError() {
        val phone = signedIn()
        phone.acts(*toTheMethod, "click:Далее", "type:@edittext_phone_contact_information_shop=9991234567", "click:Далее", "click:Оплатить",
            "back", "click:Способ получения", "click:Самовывоз", "click:Далее")
        assertTrue("${phone.shown()}", "Оплатить" in phone.shown() && "Произошла ошибка" !in phone.shown())
    }

    /** A product in the basket, checked out up to the pickup at the shop in Омск. */
    private val toTheMethod = arrayOf("click:Магазин", "click:Игровая форма", "click:Игровой свитер домашний 2025", "click:M",
        "click:@detail_item_add_in_basket_layout", "click:@text_button_create_order", "scroll:@basket_make_order_textView",
        "click:@basket_make_order_textView", "click:Способ получения", "type:@textView_select_city_and_address_shop=Ом", "click:Омск", "click:Самовывоз")

    /** Job 32: the order a push tells of opens from its notification and is cancelled there. */
    @Test
    fun anOrderOpenedFromItsPushIsCancelled() {
        val phone = signedIn()
        val order = ordered(phone)
        phone.acts("push:queue=-1004&order_id=$order&status=Принят", "notification")
        assertTrue("${phone.shown()}", phone.shown().containsAll(listOf("Заказ №$order", "Принят, ожидается оплата")))
        phone.acts("scroll:Отменить заказ", "click:Отменить заказ")
        assertTrue("${phone.shown()}", "Заказ №$order отменён" in phone.shown())
        phone.acts("push:queue=-1004&order_id=$order&status=Отменен", "notification")
        assertTrue("${phone.shown()}", phone.shown().containsAll(listOf("Заказ №$order", "Отменен")))
    }

    /** An order placed on the shop's site by the signed-in user (a scarf, picked up at the shop): its id. */
    private fun ordered(phone: Phone): Int = runBlocking {
        val token = UserPreferencesRepository(phone.app.getDataStore()).getToken().first()
        val shop = ApiFactoryBuilder.getServiceShop()
        shop.editProductCountWithCoroutine(listOf(UpdateProductBody(1051, 1, null)), "PHPSESSID=site", token)
        val contacts = Properties("", "Вера", "Смирнова", "", "Омск", "", "", "", "", "+79990000000", "", "")
        shop.getOrderInfoOrSendOrderWithCoroutine("PHPSESSID=site", token, MakeOrderRequest("", "", "", 103, 0, contacts, true, ""))
            .body()!!.result!!.orderId
    }
}
