/*
 * Lists one-off screen actions: toggling a view by index, opening the food menu, or sending a
 * phone number.
 */
package ru.zalvilor.app.ui.food.delivery_methods.on_site_delivery.mvvm

sealed class OnSiteDeliveryEffect {
    data class OnViewExpanded(val index: Int, val value: Boolean) : OnSiteDeliveryEffect()
    data class GoToFoodMenu(val tier: String?) : OnSiteDeliveryEffect()
    data class UploadUserNumber(val phoneNumber: String) : OnSiteDeliveryEffect()
}
