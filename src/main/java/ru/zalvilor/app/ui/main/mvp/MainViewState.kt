/*
 * Main-screen state: active-methods data wrapped in DataState, plus an authorization flag.
 */
package ru.zalvilor.app.ui.main.mvp

import ru.zalvilor.app.domain.ActiveMethods
import ru.zalvilor.app.ui.main_page.mvp.DataState

data class MainViewState(
    val appInfo: DataState<ActiveMethods>,
    val isAuthorized: Boolean,
)
