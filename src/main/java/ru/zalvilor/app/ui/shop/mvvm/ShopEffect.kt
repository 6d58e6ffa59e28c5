/*
 * Declares one-off shop effects; the single kind carries a session id to save.
 */
package ru.zalvilor.app.ui.shop.mvvm

sealed class ShopEffect {
    data class SaveSessionId(val sessionId: String) : ShopEffect()
}
