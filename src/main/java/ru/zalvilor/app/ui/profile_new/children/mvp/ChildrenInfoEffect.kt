/*
 * One-off events for the children screen; the only kind carries text to show.
 */
package ru.zalvilor.app.ui.profile_new.children.mvp

sealed class ChildrenInfoEffect {
    data class Notification(val text: String): ChildrenInfoEffect()
}
