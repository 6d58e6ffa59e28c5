/*
 * Tells the MVP library how to supply PlayOffFragment's presenter field. It reports one field,
 * named presenter, of local type with no tag. providePresenter creates a new PlayOffPresenter on
 * each call. bind casts the instance it is handed and stores it in the fragment's lateinit
 * property.
 */
package ru.zalvilor.app.ui.tournament.play_off

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType
import ru.zalvilor.app.ui.tournament.play_off.mvp.PlayOffPresenter

class `PlayOffFragment$$PresentersBinder` : PresenterBinder<PlayOffFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<PlayOffFragment>> {
        val presenters = ArrayList<PresenterField<PlayOffFragment>>(1)
        presenters.add(presenterBinder())

        return presenters
    }

    inner class presenterBinder : PresenterField<PlayOffFragment>(
        "presenter",
        PresenterType.LOCAL,
        null,
        PlayOffPresenter::class.java
    ) {

        override fun bind(target: PlayOffFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as PlayOffPresenter
        }

        override fun providePresenter(delegated: PlayOffFragment): MvpPresenter<*> =
            PlayOffPresenter()
    }
}
