package ru.zalvilor.app.ui.common

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * A factory that builds its screen's view model with [make]; the screens' factories hand it their
 * view model's constructor over the preferences repository.
 */
open class PreferencesViewModelFactory(private val make: () -> ViewModel) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = make() as T
}
