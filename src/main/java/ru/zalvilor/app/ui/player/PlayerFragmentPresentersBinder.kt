/*
 * Moxy presenter binder for PlayerFragment. It declares the fragment's single presenter field,
 * creates the presenter through the fragment's providePresenter and writes it into
 * PlayerFragment.presenter.
 */
package ru.zalvilor.app.ui.player

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

import ru.zalvilor.app.ui.player.mvp.PlayerPresenter

// Привязка презентера к PlayerFragment для Moxy
class `PlayerFragment$$PresentersBinder` : PresenterBinder<PlayerFragment>() {

    override fun getPresenterFields(): List<PresenterField<PlayerFragment>> {
        val presenters = ArrayList<PresenterField<PlayerFragment>>(1)

        presenters.add(presenterBinder())

        return presenters
    }


    /**
     * Describes that field: named presenter, of type LOCAL, with no tag, holding a
     * PlayerPresenter.
     */
    inner class presenterBinder : PresenterField<PlayerFragment>(
            "presenter",
            PresenterType.LOCAL,
            null,
            PlayerPresenter::class.java
            
            ) {
        override fun bind(target: PlayerFragment, presenter: MvpPresenter<*>?) {
            target.presenter = presenter as PlayerPresenter
        }

        override fun providePresenter(delegated: PlayerFragment): MvpPresenter<*> = delegated.providePresenter()
    }

}
