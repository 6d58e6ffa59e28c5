package ru.zalvilor.app.ui.shop

import android.content.Intent
import android.net.Uri
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.zalvilor.app.Phone
import ru.zalvilor.app.signIn
import ru.zalvilor.app.startFromLauncher
import ru.zalvilor.app.ui.profile_new.OnThePhone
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
        shown("Найдено 2 товаров", "Игровой свитер домашний 2025", "6990 ₽", "Игровой свитер гостевой 2025")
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

    @Test
    fun aProductAddedFromItsCardIsInTheBasket() {
        phone.signIn("shop-basket@mail.example", "+7 999 321-45-11")
        openShop()
        phone.act("click:Игровая форма")
        phone.act("click:Игровой свитер домашний 2025")
        phone.act("click:M")
        phone.act("click:@detail_item_add_in_basket_layout")
        phone.act("click:@text_button_create_order")
        shown("Корзина", "Игровой свитер домашний 2025", "Размер: M", "Итого: 6\u00a0990 ₽")
    }

    @Test
    fun aLinkOfTheShopsSiteOpensItsProduct() {
        phone.start(Intent(Intent.ACTION_VIEW, Uri.parse("hawk://shop.teamstore.example/catalog/souvenirs/105/")))
        shown("Шарф болельщика", "Единый", "В корзину")
    }
}
