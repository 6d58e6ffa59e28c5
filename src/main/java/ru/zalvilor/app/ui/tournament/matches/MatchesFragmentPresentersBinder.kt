/*
 * Binds MatchesFragment's presenter field for the MVP library. The single field entry it returns
 * builds a new MatchesPresenter and writes it into the fragment.
 */
package ru.zalvilor.app.ui.tournament.matches

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType
import ru.zalvilor.app.ui.tournament.matches.mvp.MatchesPresenter

class `MatchesFragment$$PresentersBinder` : PresenterBinder<MatchesFragment>() {
    /**
     * Describes the field named "presenter" as a local presenter with no tag.
     */
    inner class presenterBinder : PresenterField<MatchesFragment>(
        "presenter",
        PresenterType.LOCAL,
        null,
        MatchesPresenter::class.java
    ) {
        override fun bind(target: MatchesFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as MatchesPresenter
        }

        /**
         * Each call builds a fresh presenter with no arguments.
         */
        override fun providePresenter(delegated: MatchesFragment): MvpPresenter<*> {
            return MatchesPresenter()
        }
    }

    /**
     * Returns a list holding only this one field binding.
     */
    override fun getPresenterFields(): MutableList<PresenterField<MatchesFragment>> {
        val list = java.util.ArrayList<PresenterField<MatchesFragment>>(1)
        list.add(presenterBinder())
        return list
    }
}
