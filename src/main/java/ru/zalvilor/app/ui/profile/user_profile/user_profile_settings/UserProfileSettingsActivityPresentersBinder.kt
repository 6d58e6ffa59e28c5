/*
 * Lets Moxy inject SettingsPresenter into UserProfileSettingsActivity. getPresenterFields returns
 * one field description for the activity's presenter property, typed LOCAL with no tag. Moxy calls
 * providePresenter to create a new SettingsPresenter, then bind to assign it, so that lateinit
 * property has to stay accessible from this class.
 */
package ru.zalvilor.app.ui.profile.user_profile.user_profile_settings

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

import ru.zalvilor.app.ui.profile.user_profile.user_profile_settings.mvp.SettingsPresenter

class `UserProfileSettingsActivity$$PresentersBinder` : PresenterBinder<UserProfileSettingsActivity>() {
    override fun getPresenterFields(): MutableList<PresenterField<UserProfileSettingsActivity>> {
        val presenters:MutableList<PresenterField<UserProfileSettingsActivity>> = ArrayList(1)
        presenters.add(presenterBinder())
        return presenters
    }

    inner class presenterBinder : PresenterField<UserProfileSettingsActivity>("presenter", PresenterType.LOCAL, null, SettingsPresenter::class.java) {
        override fun bind(target: UserProfileSettingsActivity, presenter: MvpPresenter<*>?) { target.presenter = presenter as SettingsPresenter }
        override fun providePresenter(delegateProvider: UserProfileSettingsActivity) = SettingsPresenter()
    }
}
