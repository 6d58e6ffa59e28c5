/*
 * Registers the single local presenter of TransferOutTabFragment with the MVP library: the one
 * descriptor in getPresenterFields asks the fragment's providePresenter for a new instance, and
 * bind writes that instance into the fragment's presenter property.
 */
package ru.zalvilor.app.ui.transfer

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

import ru.zalvilor.app.ui.transfer.mvp.TransferOutTabPresenter

class `TransferOutTabFragment$$PresentersBinder` : PresenterBinder<TransferOutTabFragment>() {

    inner class presenterBinder : PresenterField<TransferOutTabFragment>(
        "presenter",
        PresenterType.LOCAL,
        null,
        TransferOutTabPresenter::class.java
    ) {

        override fun bind(target: TransferOutTabFragment?, presenter: MvpPresenter<*>?) {
            // Throws if the target is null or the presenter is not a TransferOutTabPresenter, so
            // the property is never set to a wrong type.
            target!!.presenter = presenter as TransferOutTabPresenter
        }

        override fun providePresenter(delegated: TransferOutTabFragment?): MvpPresenter<*> {
            return delegated!!.providePresenter()
        }
    }

    override fun getPresenterFields(): List<PresenterField<TransferOutTabFragment>> {
        val presenterFields = ArrayList<PresenterField<TransferOutTabFragment>>(1)
        presenterFields.add(presenterBinder())
        return presenterFields
    }
}
