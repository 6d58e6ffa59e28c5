/*
 * A sealed set of review-tab effects; its only case, Notification, carries a text.
 */
package ru.zalvilor.app.ui.new_matchcenter.tabs.review

sealed class EffectReview {
    data class Notification(val text: String) : EffectReview()
}
