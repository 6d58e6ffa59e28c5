/*
 * Tells the MVP library how to fill the fragment's presenter field: it reports that single field,
 * creates a new PrivilegesCatalogPresenter in providePresenter and assigns it to the fragment in
 * bind.
 */
package ru.zalvilor.app.ui.privileges.tabs.privileges.privileges_catalog

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `PrivilegesCatalogFragment$$PresentersBinder` : PresenterBinder<PrivilegesCatalogFragment>() {

    override fun getPresenterFields(): List<PresenterField<PrivilegesCatalogFragment>> =
        ArrayList<PresenterField<PrivilegesCatalogFragment>>(1).apply { add(presenterBinder()) }

    inner class presenterBinder : PresenterField<PrivilegesCatalogFragment>(
        "presenter",
        PresenterType.LOCAL,
        null,
        PrivilegesCatalogPresenter::class.java
    ) {
        override fun bind(delegate: PrivilegesCatalogFragment, presenter: MvpPresenter<*>) {
            // The cast holds because providePresenter returns exactly this type.
            delegate.presenter = presenter as PrivilegesCatalogPresenter
        }

        override fun providePresenter(delegate: PrivilegesCatalogFragment): MvpPresenter<*> = PrivilegesCatalogPresenter()
    }
}
