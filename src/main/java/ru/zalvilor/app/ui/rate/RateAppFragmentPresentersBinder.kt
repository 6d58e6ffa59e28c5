/*
 * Moxy presenter binder for RateAppFragment: it reports a single LOCAL field named presenter of
 * type RatePresenter, creates a new RatePresenter in providePresenter, and bind casts that
 * instance and stores it in the fragment.
 */
package ru.zalvilor.app.ui.rate

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

import java.util.ArrayList

import ru.zalvilor.app.ui.rate.mvp.RatePresenter

class `RateAppFragment$$PresentersBinder` : PresenterBinder<RateAppFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<RateAppFragment>> {
        // The capacity of 1 matches the one presenter field declared below.
        val result: MutableList<PresenterField<RateAppFragment>> = ArrayList(1)
        result.add(presenterBinder())
        return result
    }

    inner class presenterBinder : PresenterField<RateAppFragment>(
        "presenter", PresenterType.LOCAL, null, RatePresenter::class.java
    ) {
        override fun bind(target: RateAppFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as RatePresenter
        }

        override fun providePresenter(delegated: RateAppFragment): MvpPresenter<*> {
            return RatePresenter()
        }
    }

}
