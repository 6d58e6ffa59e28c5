/*
 * Gives the MVP library one local presenter field for TransferInTabFragment: getPresenterFields
 * returns a one-item list whose descriptor creates the presenter through the fragment's
 * providePresenter and stores it through bind in the fragment's presenter property.
 */
package ru.zalvilor.app.ui.transfer

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

import ru.zalvilor.app.ui.transfer.mvp.TransferInTabPresenter

class `TransferInTabFragment$$PresentersBinder` : PresenterBinder<TransferInTabFragment>() {

    inner class presenterBinder : PresenterField<TransferInTabFragment>(
        "presenter",
        PresenterType.LOCAL,
        null,
        TransferInTabPresenter::class.java
    ) {

        override fun bind(target: TransferInTabFragment?, presenter: MvpPresenter<*>?) {
            // A null target throws here, and so does a presenter of any class other than
            // TransferInTabPresenter.
            target!!.presenter = presenter as TransferInTabPresenter
        }

        override fun providePresenter(delegated: TransferInTabFragment?): MvpPresenter<*> {
            return delegated!!.providePresenter()
        }
    }

    override fun getPresenterFields(): List<PresenterField<TransferInTabFragment>> {
        val presenterFields = ArrayList<PresenterField<TransferInTabFragment>>(1)
        presenterFields.add(presenterBinder())
        return presenterFields
    }
}
