/*
 * One-shot screen events, each carrying a message text to show.
 */
package ru.zalvilor.app.ui.profile_new.orders.attributes_detail.mvp

sealed class AttributesDetailEffect {
    data class Notification(val text: String) : AttributesDetailEffect()
}
