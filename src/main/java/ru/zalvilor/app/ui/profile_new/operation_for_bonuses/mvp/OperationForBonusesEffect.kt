/*
 * A single kind of one-off event: a notification text for the screen.
 */
package ru.zalvilor.app.ui.profile_new.operation_for_bonuses.mvp

sealed class OperationForBonusesEffect {
    data class NotificationMessage(val text: String): OperationForBonusesEffect()
}
