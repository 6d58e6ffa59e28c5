/*
 * Collects the view model's flows for MainActivity. The app info state sets the activity's feature
 * flags, and one-off effects turn into navigation, update prompts or a basket reminder. Both
 * functions suspend for as long as they collect; onCreate starts them inside repeatOnLifecycle,
 * which cancels and restarts them.
 */
package ru.zalvilor.app.ui.main

import ru.zalvilor.app.data.preferences.Preferences
import ru.zalvilor.app.ui.main.mvp.MainEffect
import ru.zalvilor.app.ui.main_page.dialog.DialogBasketIsNotEmpty
import ru.zalvilor.app.ui.main_page.mvp.DataState

suspend fun MainActivity.observeUiState(){
    this.viewModel.uiState.collect { uiState ->
        when(uiState.appInfo){
            is DataState.Success -> {
                // Success copies the cabinet and match centre switches onto the activity; Loading
                // and Default leave them unchanged.
                uiState.appInfo.data.let {
                    onActivityMethodsLoaded(it)
                    userCabinetIsEnabled = it.user_cabinet_is_enabled
                    isShowNewMatchCenterMain = it.enable_new_match_center
                }
            }

            is DataState.Loading -> {}

            is DataState.Error -> {
                onActivityMethodsLoaded(null)
            }

            is DataState.Default -> {}
        }
    }
}

suspend fun MainActivity.observeEffects(){
    this.viewModel.effectFlow.collect { effect ->
        when(effect){
            MainEffect.Notification.YouForgotInBasket -> {
                val preferences = Preferences(this@observeEffects)
                // Trace from 0: the first six effects raise the counter to 6, and the seventh
                // shows the basket dialog and resets it to 0, so the dialog appears on every
                // seventh effect.
                if (preferences.countOpenMainPage <= 5){
                    preferences.countOpenMainPage = preferences.countOpenMainPage + 1
                } else {
                    DialogBasketIsNotEmpty()
                        .show(supportFragmentManager, null)
                    preferences.countOpenMainPage = 0
                }
            }

            is MainEffect.Navigation.ToGame -> this.openGame(effect.game)

            is MainEffect.Navigation.ToUpdateApp -> checkUpdateApp(effect.action, effect.timerDuration)
        }
    }
}
