/*
 * Connects ProductConfirmationDialog to the MVP library: getPresenterFields returns a list with
 * one field description. That field's providePresenter creates a new ProductConfirmationPresenter,
 * and its bind casts the presenter and stores it in the dialog's presenter property. The field is
 * registered as LOCAL, with a null tag argument.
 */
package ru.zalvilor.app.ui.privileges.tabs.privileges.detailproduct.dialogconfirmation

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `ProductConfirmationDialog$$PresentersBinder` :
    PresenterBinder<ProductConfirmationDialog>() {

    override fun getPresenterFields(): MutableList<PresenterField<ProductConfirmationDialog>> {
        val presenters = ArrayList<PresenterField<ProductConfirmationDialog>>(1)
        presenters.add(this.presenterBinder())
        return presenters
    }

    inner class presenterBinder : PresenterField<ProductConfirmationDialog>(
        "presenter",
        PresenterType.LOCAL,
        null,
        ProductConfirmationPresenter::class.java
    ) {

        override fun bind(
            target: ProductConfirmationDialog,
            presenter: MvpPresenter<*>
        ) {
            // The cast relies on the presenter having come from providePresenter below, which
            // creates only this type.
            target.presenter = presenter as ProductConfirmationPresenter
        }

        override fun providePresenter(delegated: ProductConfirmationDialog): MvpPresenter<*> {
            return ProductConfirmationPresenter()
        }
    }
}
