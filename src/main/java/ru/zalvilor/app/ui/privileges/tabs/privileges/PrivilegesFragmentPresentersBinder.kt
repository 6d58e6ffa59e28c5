/*
 * Tells the MVP library how to fill PrivilegesFragment's presenter field: the list holds one
 * entry, which creates a new PrivilegesPresenter and then assigns it to the fragment.
 */
package ru.zalvilor.app.ui.privileges.tabs.privileges

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

import java.util.ArrayList

class `PrivilegesFragment$$PresentersBinder` : PresenterBinder<PrivilegesFragment>() {
    override fun getPresenterFields(): List<PresenterField<PrivilegesFragment>> {
        val presenters = ArrayList<PresenterField<PrivilegesFragment>>(1)

        presenters.add(presenterBinder())

        return presenters
    }

    /**
     * Registers the field named presenter as a LOCAL presenter of class PrivilegesPresenter, with
     * no tag.
     */
    inner class presenterBinder : PresenterField<PrivilegesFragment>(
        "presenter",
        PresenterType.LOCAL,
        null,
        PrivilegesPresenter::class.java
    ) {
        override fun bind(fragment: PrivilegesFragment, presenter: MvpPresenter<*>) {
            // The cast throws ClassCastException if given a presenter of another class.
            fragment.presenter = presenter as PrivilegesPresenter
        }

        override fun providePresenter(fragment: PrivilegesFragment): MvpPresenter<*> {
            // Creates a new instance on every call and does not use the fragment.
            return PrivilegesPresenter()
        }
    }
}
