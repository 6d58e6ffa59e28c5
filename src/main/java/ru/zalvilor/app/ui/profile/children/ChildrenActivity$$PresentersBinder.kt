/*
 * Connects the activity's presenter field to the MVP library. getPresenterFields reports exactly
 * one field, declared LOCAL with no tag. Its providePresenter builds a new ChildrenPresenter, and
 * its bind casts the presenter it is handed and stores it in target.presenter.
 */
package ru.zalvilor.app.ui.profile.children

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

import ru.zalvilor.app.ui.profile.children.mvp.ChildrenPresenter

class `ChildrenActivity$$PresentersBinder` : PresenterBinder<ChildrenActivity>() {

    override fun getPresenterFields(): MutableList<PresenterField<ChildrenActivity>> {
        val presenters = ArrayList<PresenterField<ChildrenActivity>>(1)
        presenters.add(presenterBinder())
        return presenters;
    }

    inner class presenterBinder : PresenterField<ChildrenActivity>(
        "presenter",
        PresenterType.LOCAL,
        null,
        ChildrenPresenter::class.java
    ) {
        override fun bind(target: ChildrenActivity, presenter: MvpPresenter<*>?) {
            // The cast expects the instance that providePresenter created, and any other presenter
            // type throws ClassCastException.
            target.presenter = presenter as ChildrenPresenter
        }

        override fun providePresenter(delegateTag: ChildrenActivity): MvpPresenter<*>? {
            return ChildrenPresenter()
        }
    }
}
