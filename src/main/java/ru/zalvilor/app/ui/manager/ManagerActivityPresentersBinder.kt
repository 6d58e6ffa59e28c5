/*
 * Connects ManagerActivity's presenter field to Moxy. It lists one local presenter field of type
 * ManagerPresenter, creates the presenter through the activity's provider method, and assigns it
 * back to the field by casting it.
 */
package ru.zalvilor.app.ui.manager

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType
import ru.zalvilor.app.ui.manager.mvp.ManagerPresenter

class `ManagerActivity$$PresentersBinder` : PresenterBinder<ManagerActivity>() {
    override fun getPresenterFields(): MutableList<PresenterField<ManagerActivity>> {
        return mutableListOf(presenterBinder())
    }
    
    inner class presenterBinder : PresenterField<ManagerActivity>("presenter", PresenterType.LOCAL, null, ManagerPresenter::class.java) {
        override fun bind(target: ManagerActivity, presenter: MvpPresenter<*>) {
            target.presenter = presenter as ManagerPresenter
        }
        
        /**
         * The provider reads the intent, so the activity's intent must already be set when Moxy
         * asks for the presenter.
         */
        override fun providePresenter(delegated: ManagerActivity): MvpPresenter<*> {
            return delegated.provideNewsDetailPresenter()
        }
    }
}
