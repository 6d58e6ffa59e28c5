/*
 * Moxy presenter binder for TransferFragment. It declares one presenter field, named "presenter",
 * of LOCAL type with no tag, holding a TransferPresenter. providePresenter creates a new
 * TransferPresenter, and bind stores the presenter it is given into the fragment's lateinit field.
 */
package ru.zalvilor.app.ui.transfer

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

import ru.zalvilor.app.ui.transfer.mvp.TransferPresenter

class `TransferFragment$$PresentersBinder` : PresenterBinder<TransferFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<TransferFragment>> {
        val list = ArrayList<PresenterField<TransferFragment>>(1)
        list.add(presenterBinder())
        return list
    }

    inner class presenterBinder: PresenterField<TransferFragment>(
            "presenter",
            PresenterType.LOCAL,
            null,
            TransferPresenter::class.java) {
        override fun bind(target: TransferFragment, presenter: MvpPresenter<*>?) {
            // The cast throws if Moxy hands over any other presenter type.
            target.presenter = presenter as TransferPresenter
        }

        override fun providePresenter(delegated: TransferFragment): MvpPresenter<*> {
            return TransferPresenter()
        }

    }

}
