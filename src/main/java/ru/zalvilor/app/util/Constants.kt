/*
 * Holds base URLs for the food and shop services, plus a staging shop address.
 */
package ru.zalvilor.app.util

class Constants {
    companion object {
        const val FOOD_URL: String = "https://food.vendor.example"
        const val SHOP_URL: String = "https://shop.vendor.example"
        const val SHOP_URL_TEST: String = "https://stage.shop.vendor.example"
    }
}
