/*
 * Defines the one-off effects a settings screen can emit; the only kind is a notification carrying
 * text.
 */
package ru.zalvilor.app.ui.profile_new.settings.mvp

sealed class SettingsEffect {

    data class Notification(val text: String) : SettingsEffect()

}
