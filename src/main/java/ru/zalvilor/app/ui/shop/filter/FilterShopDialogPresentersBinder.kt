/*
 * Lets the MVP library build a FilterShopPresenter for a FilterShopDialog and store it in the
 * dialog's presenter field, through one field descriptor that first creates the presenter and then
 * binds it.
 */
package ru.zalvilor.app.ui.shop.filter

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType
import ru.zalvilor.app.ui.shop.filter.mvp.FilterShopPresenter

class `FilterShopDialog$$PresentersBinder` : PresenterBinder<FilterShopDialog>() {
    override fun getPresenterFields(): MutableList<PresenterField<FilterShopDialog>> =
            arrayListOf<PresenterField<FilterShopDialog>>(presenterBinder())

    /**
     * LOCAL type with a null tag ties each presenter to its own dialog.
     */
    inner class presenterBinder() : PresenterField<FilterShopDialog>("presenter", PresenterType.LOCAL, null, FilterShopPresenter::class.java) {
        override fun providePresenter(delegated: FilterShopDialog): MvpPresenter<*> =
                FilterShopPresenter()

        override fun bind(target: FilterShopDialog, presenter: MvpPresenter<*>) {
            // The cast throws if a different presenter type is passed in.
            target.presenter = presenter as FilterShopPresenter
        }
    }
}
