/*
 * Connects MediaScreenTab's presenter field to Moxy. It declares one LOCAL field of type
 * MediaPresenter, gets the presenter from the tab's providePresenter, and assigns it into the
 * tab's lateinit field.
 */
package ru.zalvilor.app.ui.matchcenter.tabs.media

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `MediaScreenTab$$PresentersBinder` : PresenterBinder<MediaScreenTab>() {
    override fun getPresenterFields(): MutableList<PresenterField<MediaScreenTab>> {
        return ArrayList<PresenterField<MediaScreenTab>>(1)
                .apply {
                    add(
                            presenterBinder()
                    )
                }
    }

    inner class presenterBinder : PresenterField<MediaScreenTab>("presenter", PresenterType.LOCAL, null, MediaPresenter::class.java) {
        override fun bind(target: MediaScreenTab, presenter: MvpPresenter<*>) {
            // The cast holds because the field is declared with MediaPresenter as its presenter
            // class.
            target.presenter = presenter as MediaPresenter
        }

        override fun providePresenter(delegated: MediaScreenTab): MvpPresenter<*> {
            // Delegating here is what lets the presenter receive the tab's game.
            return delegated.providePresenter()
        }
    }
}
