/*
 * Lists the callbacks a presenter drives on the product-for-points screen: delivery of product and
 * user data, token refresh, errors, and toggles for the spinner, no-data and network-error views.
 */
package ru.zalvilor.app.ui.privileges.tabs.privileges.detailproduct

import com.arellomobile.mvp.MvpView
import ru.zalvilor.app.domain.privileges.DetailProductForPoints
import ru.zalvilor.app.domain.profile.Token
import ru.zalvilor.app.domain.profile.UserInfo

interface MvpViewProductForPoints : MvpView {
    fun onProductLoaded(product: DetailProductForPoints)

    fun showNetworkError(show: Boolean)

    fun showNoData(show: Boolean)

    fun inProgress(inProgress: Boolean)
    fun onLoadLoyaltyInfo(userInfo: UserInfo)
    fun onError()
    fun onRefreshToken(token: Token)
    fun userLoaded(userInfo: UserInfo)

}
