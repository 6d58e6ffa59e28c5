/*
 * Mutable banner record with image, url and deeplink, plus flags for the loyalty, settings and
 * child screens.
 */
package ru.zalvilor.app.domain.loyalty

data class LoyaltyBanner(
    var id:Long,
    var name:String,
    var image:String,
    var url:String,
    var deeplink:String,
    var is_shown_on_loyalty_screen:Boolean,
    var is_shown_on_settings_screen:Boolean,
    var is_child_screen:Boolean
)
