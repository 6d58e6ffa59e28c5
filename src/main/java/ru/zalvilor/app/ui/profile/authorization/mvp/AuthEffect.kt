/*
 * One-off authorization effects; Notification carries the text the login screen shows as a toast.
 */
package ru.zalvilor.app.ui.profile.authorization.mvp

sealed class AuthEffect {
    data class Notification(val message : String) : AuthEffect()
}
