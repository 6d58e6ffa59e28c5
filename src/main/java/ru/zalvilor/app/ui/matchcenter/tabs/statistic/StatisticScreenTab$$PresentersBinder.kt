/*
 * Connects StatisticScreenTab to Moxy's presenter machinery. It declares a single presenter field
 * and tells Moxy how to create the presenter and where to store it. It stores the presenter in the
 * tab's lateinit presenter property, so that property must not be read before binding.
 */
package ru.zalvilor.app.ui.matchcenter.tabs.statistic

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `StatisticScreenTab$$PresentersBinder` : PresenterBinder<ru.zalvilor.app.ui.matchcenter.tabs.statistic.StatisticScreenTab>() {
    override fun getPresenterFields(): List<PresenterField<ru.zalvilor.app.ui.matchcenter.tabs.statistic.StatisticScreenTab>> {
        val list = ArrayList<PresenterField<ru.zalvilor.app.ui.matchcenter.tabs.statistic.StatisticScreenTab>>(1)
        list.add(presenterBinder())
        return list
    }

    /**
     * LOCAL type with a null tag: the presenter belongs to this tab instance and is not shared
     * with other screens.
     */
    inner class presenterBinder : PresenterField<ru.zalvilor.app.ui.matchcenter.tabs.statistic.StatisticScreenTab>(
            "presenter", PresenterType.LOCAL, null, ru.zalvilor.app.ui.matchcenter.tabs.statistic.StatisticPresenter::class.java) {

        override fun bind(target: ru.zalvilor.app.ui.matchcenter.tabs.statistic.StatisticScreenTab, presenter: MvpPresenter<*>?) {

            // The unchecked cast relies on Moxy passing the instance created by providePresenter
            // below.
            target.presenter = presenter as ru.zalvilor.app.ui.matchcenter.tabs.statistic.StatisticPresenter
        }

        override fun providePresenter(delegated: ru.zalvilor.app.ui.matchcenter.tabs.statistic.StatisticScreenTab) = delegated.providePresenter()
    }
}
