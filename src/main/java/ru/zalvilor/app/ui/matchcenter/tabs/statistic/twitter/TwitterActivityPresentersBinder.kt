/*
 * Tells the MVP library how to create TwitterActivity's presenter and inject it.
 * getPresenterFields describes the single "presenter" property as LOCAL with no tag. The library
 * creates the presenter through the activity's providePresenter and then calls bind, which assigns
 * it to the activity's lateinit field.
 */
package ru.zalvilor.app.ui.matchcenter.tabs.statistic.twitter

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

import java.util.ArrayList

import ru.zalvilor.app.ui.matchcenter.tabs.statistic.twitter.mvp.TwitterPresenter

class `TwitterActivity$$PresentersBinder` : PresenterBinder<TwitterActivity>() {

    inner class presenterBinder : PresenterField<TwitterActivity>("presenter", PresenterType.LOCAL, null, TwitterPresenter::class.java) {
        override fun bind(target: TwitterActivity, presenter: MvpPresenter<*>) {
            // The cast throws ClassCastException for any presenter that is not a TwitterPresenter.
            target.presenter = presenter as TwitterPresenter
        }

        override fun providePresenter(delegated: TwitterActivity): MvpPresenter<*>  {
            return delegated.providePresenter()
        }
    }

    override fun getPresenterFields(): MutableList<PresenterField<TwitterActivity>> {
        // A new one-element list is built on each call.
        val presenters = ArrayList<PresenterField<TwitterActivity>>(1)
        presenters.add(presenterBinder())
        return presenters
    }
}
