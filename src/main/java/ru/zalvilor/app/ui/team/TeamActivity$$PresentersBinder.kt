/*
 * Gives the Moxy delegate of TeamActivity one presenter field descriptor, for the field named
 * presenter, of LOCAL type and with no tag. The descriptor builds a new TeamPresenter with no
 * arguments, and bind then stores it in the activity's presenter property.
 */
package ru.zalvilor.app.ui.team

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType
import ru.zalvilor.app.ui.team.mvp.TeamPresenter

class `TeamActivity$$PresentersBinder` : PresenterBinder<TeamActivity>() {

    override fun getPresenterFields(): MutableList<PresenterField<TeamActivity>> =
        arrayListOf(presenterBinder())

    inner class presenterBinder :
        PresenterField<TeamActivity>(
            "presenter",
            PresenterType.LOCAL, null, TeamPresenter::class.java
        ) {
        public override fun providePresenter(delegated: TeamActivity): MvpPresenter<*> {
            return TeamPresenter()
        }

        override fun bind(target: TeamActivity, presenter: MvpPresenter<*>) {
            target.presenter = presenter as TeamPresenter
        }
    }
}
