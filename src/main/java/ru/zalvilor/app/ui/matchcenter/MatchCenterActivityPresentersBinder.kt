/*
 * Wires MatchCenterActivity's presenter field for the Moxy MVP library: it reports a single LOCAL
 * field named "presenter", creates its instance through the activity's providePlayerPresenter, and
 * bind stores it back into the activity.
 */
package ru.zalvilor.app.ui.matchcenter

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType
import ru.zalvilor.app.ui.matchcenter.mvp.MatchCenterPresenter

class `MatchCenterActivity$$PresentersBinder` : PresenterBinder<MatchCenterActivity>() {

    override fun getPresenterFields(): MutableList<PresenterField<MatchCenterActivity>> {
        return mutableListOf(presenterBinder())
    }

    inner class presenterBinder : PresenterField<MatchCenterActivity>(
            "presenter",
            PresenterType.LOCAL,
            null,
            MatchCenterPresenter::class.java) {

        override fun bind(target: MatchCenterActivity, presenter: MvpPresenter<*>) {
            // The cast holds because the field is declared with MatchCenterPresenter::class.java.
            target.presenter = presenter as MatchCenterPresenter
        }

        override fun providePresenter(delegated: MatchCenterActivity): MvpPresenter<*> {
            return delegated.providePlayerPresenter()
        }
    }
}
