/*
 * One-shot effects for adding a child: a notification carrying a message, or navigation back.
 */
package ru.zalvilor.app.ui.profile_new.children.children_add.mvp

sealed class AddChildrenEffect {

    data class Notification(val message: String) : AddChildrenEffect()

    sealed class Navigation : AddChildrenEffect() {
        object ToBack : Navigation()
    }

}
