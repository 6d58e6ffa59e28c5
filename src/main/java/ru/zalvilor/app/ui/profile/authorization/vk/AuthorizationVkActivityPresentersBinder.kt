/*
 * Lets Moxy create and inject the activity's presenter. getPresenterFields reports one field,
 * providePresenter builds a new VkPresenter, and bind casts it into the activity's presenter
 * property. That property must be set before onLogin calls getVkUser.
 */
package ru.zalvilor.app.ui.profile.authorization.vk

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `AuthorizationVkActivity$$PresentersBinder` : PresenterBinder<AuthorizationVkActivity>() {
  override fun getPresenterFields(): List<PresenterField<AuthorizationVkActivity>> {
    val presenters = java.util.ArrayList<PresenterField<AuthorizationVkActivity>>(1)
    presenters.add(presenterBinder())
    return presenters
  }

  /**
   * PresenterType.LOCAL ties the presenter to this view instead of a global scope.
   */
  inner class presenterBinder : PresenterField<AuthorizationVkActivity>("presenter", PresenterType.LOCAL, null, VkPresenter::class.java) {
    override fun bind(target: AuthorizationVkActivity, presenter: MvpPresenter<*>) {
      target.presenter = presenter as VkPresenter
    }

    override fun providePresenter(delegated: AuthorizationVkActivity): MvpPresenter<*>
            = VkPresenter()

  }
}
