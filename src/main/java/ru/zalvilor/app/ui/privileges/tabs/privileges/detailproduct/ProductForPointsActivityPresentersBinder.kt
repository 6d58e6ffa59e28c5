/*
 * Tells the Moxy framework how to supply ProductForPointsActivity with its presenter: one field
 * entry builds a new ProductForPointsPresenter and assigns it to the activity's presenter
 * property.
 */
package ru.zalvilor.app.ui.privileges.tabs.privileges.detailproduct

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `ProductForPointsActivity$$PresentersBinder` : PresenterBinder<ProductForPointsActivity>() {

    override fun getPresenterFields(): MutableList<PresenterField<ProductForPointsActivity>> =
        arrayListOf(presenterBinder())


    inner class presenterBinder :
        PresenterField<ProductForPointsActivity>("presenter", PresenterType.LOCAL, null, ProductForPointsPresenter::class.java) {

        override fun bind(target: ProductForPointsActivity, presenter: MvpPresenter<*>) {
            // The cast throws ClassCastException if any other presenter type is passed.
            target.presenter = presenter as ProductForPointsPresenter
        }

        // Each call builds a fresh presenter with no arguments.
        override fun providePresenter(target: ProductForPointsActivity): MvpPresenter<*> =
            ProductForPointsPresenter()
    }

}
