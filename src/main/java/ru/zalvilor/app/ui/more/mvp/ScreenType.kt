/*
 * Records only whether the user is authorized; MoreViewState stores it as screenType.
 */
package ru.zalvilor.app.ui.more.mvp

data class ScreenType(
    val isAuthorized: Boolean
)
