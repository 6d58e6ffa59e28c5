/*
 * Tells the MVP library that the fragment's "presenter" field holds a single local
 * SearchShopPresenter. The library calls providePresenter to create a new instance when one is
 * needed, and bind to write it into that field.
 */
package ru.zalvilor.app.ui.shop.search

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

import ru.zalvilor.app.ui.shop.search.mvp.SearchShopPresenter

class `SearchShopFragment$$PresentersBinder`: PresenterBinder<SearchShopFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<SearchShopFragment>> {
        val presenters = ArrayList<PresenterField<SearchShopFragment>>(1)
        presenters.add(presenterBinder())
        return presenters
    }
    /**
     * The first argument must match the fragment's property name. The null leaves the presenter
     * tag unset.
     */
    inner class presenterBinder : PresenterField<SearchShopFragment>("presenter", PresenterType.LOCAL, null,
        SearchShopPresenter::class.java) {
        override fun bind(searchShopFragment: SearchShopFragment, presenter: MvpPresenter<*>?){
            searchShopFragment.presenter = presenter as SearchShopPresenter
        }

        override fun providePresenter(searchShopFragment: SearchShopFragment): MvpPresenter<*>{
            return SearchShopPresenter()
        }
    }
}
