/*
 * Lets Moxy inject ChangePasswordPresenter into ChangePhoneActivity. getPresenterFields returns
 * one field description for the activity's presenter property, typed LOCAL with no tag. Moxy calls
 * providePresenter to create a new ChangePasswordPresenter, then bind to assign it, so that
 * lateinit property has to stay accessible from this class.
 */
package ru.zalvilor.app.ui.profile.user_profile.user_profile_settings.change_phone

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

import ru.zalvilor.app.ui.profile.user_profile.user_profile_settings.change_phone.mvp.ChangePasswordPresenter

class `ChangePhoneActivity$$PresentersBinder` : PresenterBinder<ChangePhoneActivity>() {
    override fun getPresenterFields(): MutableList<PresenterField<ChangePhoneActivity>> {
        val presenters:MutableList<PresenterField<ChangePhoneActivity>> = ArrayList(1)
        presenters.add(presenterBinder())
        return presenters
    }

    inner class presenterBinder : PresenterField<ChangePhoneActivity>("presenter", PresenterType.LOCAL, null, ChangePasswordPresenter::class.java) {
        override fun bind(target: ChangePhoneActivity, presenter: MvpPresenter<*>?) { target.presenter = presenter as ChangePasswordPresenter }
        override fun providePresenter(delegateProvider: ChangePhoneActivity) = ChangePasswordPresenter()
    }
}
