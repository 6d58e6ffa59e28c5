/*
 * Tells the Moxy library how to fill the dialog's presenter field. It declares one field, named
 * presenter, with LOCAL type and no tag. Its presenter is made by constructing a new
 * CountryPresenter and is assigned back to the dialog through a cast.
 */
package ru.zalvilor.app.ui.shop.make_order.second_step.country_dialog

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

import ru.zalvilor.app.ui.shop.make_order.second_step.country_dialog.mvp.CountryPresenter

class `CountryDialog$$PresentersBinder` : PresenterBinder<CountryDialog>() {

    override fun getPresenterFields(): MutableList<PresenterField<CountryDialog>> {
        // Capacity 1 matches the single field added on the next line.
        val list: MutableList<PresenterField<CountryDialog>> = ArrayList(1)
        list.add(presenterBinder())
        return list
    }

    inner class presenterBinder :
        PresenterField<CountryDialog>("presenter", PresenterType.LOCAL, null, CountryPresenter::class.java) {
        override fun bind(target: CountryDialog, presenter: MvpPresenter<*>) {
            target.presenter = presenter as CountryPresenter
        }

        override fun providePresenter(delegated: CountryDialog): MvpPresenter<*> {
            return CountryPresenter()
        }
    }
}
