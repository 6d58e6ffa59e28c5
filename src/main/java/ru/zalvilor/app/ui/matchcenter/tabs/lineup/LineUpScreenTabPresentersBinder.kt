/*
 * Tells the MVP library how to create and inject this tab's single presenter. Its one field entry
 * builds the presenter through the fragment's providePresenter, so the presenter receives the
 * game, and bind assigns the result to the presenter property.
 */
package ru.zalvilor.app.ui.matchcenter.tabs.lineup

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `LineUpScreenTab$$PresentersBinder` : PresenterBinder<LineUpScreenTab>() {
    /**
     * PresenterType.LOCAL scopes the presenter to this view rather than sharing it globally.
     */
    inner class presenterBinder : PresenterField<LineUpScreenTab>("presenter", PresenterType.LOCAL, null, LineUpPresenter::class.java) {
        override fun bind(delegated: LineUpScreenTab, presenter: MvpPresenter<*>) {
            delegated.presenter = presenter as LineUpPresenter
        }

        override fun providePresenter(delegated: LineUpScreenTab): MvpPresenter<*> {
            return delegated.providePresenter()
        }
    }

    public override fun getPresenterFields(): MutableList<PresenterField<LineUpScreenTab>> {
        val presenters = ArrayList<PresenterField<LineUpScreenTab>>(1)
        presenters.add(presenterBinder())
        return presenters
    }
}
