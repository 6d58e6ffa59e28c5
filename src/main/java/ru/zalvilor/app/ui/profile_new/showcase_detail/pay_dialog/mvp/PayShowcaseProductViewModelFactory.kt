package ru.zalvilor.app.ui.profile_new.showcase_detail.pay_dialog.mvp

import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.common.PreferencesViewModelFactory

/** Builds the PayShowcaseProductViewModel over the given preferences repository. */
class PayShowcaseProductViewModelFactory(userPreferencesRepository: UserPreferencesRepository) :
    PreferencesViewModelFactory({ PayShowcaseProductViewModel(userPreferencesRepository) })
