/*
 * Tells the MVP library that SecondArenaTabFragment has one presenter field, presenter, of type
 * SecondArenaPresenter. The presenter is created through the fragment's providePresenter and
 * assigned back into that field.
 */
package ru.zalvilor.app.ui.arenas

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

@Suppress("ClassName")
class `SecondArenaTabFragment$$PresentersBinder` : PresenterBinder<SecondArenaTabFragment>() {
    override fun getPresenterFields() = listOf(presenterBinder())

    /**
     * Declared as PresenterType.LOCAL with a null tag. bind casts the supplied presenter, so
     * anything that is not a SecondArenaPresenter, null included, makes the cast throw.
     */
    inner class presenterBinder : PresenterField<SecondArenaTabFragment>("presenter", PresenterType.LOCAL, null, SecondArenaPresenter::class.java) {
        override fun bind(target: SecondArenaTabFragment, presenter: MvpPresenter<*>?) {
            target.presenter = presenter as SecondArenaPresenter
        }

        override fun providePresenter(delegated: SecondArenaTabFragment) = delegated.providePresenter()
    }
}
