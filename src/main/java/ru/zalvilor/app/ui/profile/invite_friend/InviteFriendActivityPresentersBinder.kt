/*
 * Tells the Moxy library how to supply InviteFriendActivity with its presenter. getPresenterFields
 * returns a one-entry list describing the "presenter" field as a LOCAL presenter with a null tag,
 * together with its class. The library then uses providePresenter to create the instance and bind
 * to assign it.
 */
package ru.zalvilor.app.ui.profile.invite_friend

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

import ru.zalvilor.app.ui.profile.invite_friend.mvp.InviteFriendPresenter

class `InviteFriendActivity$$PresentersBinder` : PresenterBinder<InviteFriendActivity>() {

    override fun getPresenterFields(): List<PresenterField<InviteFriendActivity>> {
        val presenters = ArrayList<PresenterField<InviteFriendActivity>>(1)

        val presenter = presenterBinder()
        presenters.add(presenter)

        return presenters
    }


    inner class presenterBinder : PresenterField<InviteFriendActivity>(
        "presenter",
        PresenterType.LOCAL, null,
        InviteFriendPresenter::class.java
    ) {
        /**
         * The cast throws ClassCastException if the library passes any other presenter type.
         */
        override fun bind(activity: InviteFriendActivity, presenter: MvpPresenter<*>?) {
            activity.presenter =
                presenter as InviteFriendPresenter
        }

        /**
         * Creates a new presenter with no arguments.
         */
        override fun providePresenter(activity: InviteFriendActivity): MvpPresenter<*> {
            return InviteFriendPresenter()
        }
    }


}
