/*
 * Holds the login DataState; on success its String payload names the login source.
 */
package ru.zalvilor.app.ui.profile.authorization.mvp

import ru.zalvilor.app.ui.main_page.mvp.DataState

data class AuthViewState (
    val state : DataState<String>
) {

}
