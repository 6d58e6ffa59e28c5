/*
 * Lists the callbacks through which the privileges screen receives loyalty, banner, catalog,
 * question and QR code results, and their failures. Every method is tagged with AddToEndStrategy,
 * so the view state queues each call in order and replays the whole sequence to a view that
 * attaches later.
 */
package ru.zalvilor.app.ui.privileges.tabs.privileges

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType

import java.util.ArrayList

import ru.zalvilor.app.domain.loyalty.LoyaltyBanner
import ru.zalvilor.app.domain.loyalty.LoyaltyResponse
import ru.zalvilor.app.domain.privileges.ContainerProductForPoints
import ru.zalvilor.app.domain.privileges.QrCode
import ru.zalvilor.app.domain.profile.UserInfo
import ru.zalvilor.app.domain.questions.Questions

interface MvpViewPrivileges : MvpView {

    @StateStrategyType(AddToEndStrategy::class)
    fun onLoadBanners(banners: List<LoyaltyBanner>)

    @StateStrategyType(AddToEndStrategy::class)
    fun onLoadLoyaltyInfo(loyaltyInfo: UserInfo)

    /**
     * Delivers status, balance and card data as one LoyaltyResponse. PrivilegesFragment renders it
     * like onLoadLoyaltyInfo, which reads the same values from the loyalty field of UserInfo.
     */
    @StateStrategyType(AddToEndStrategy::class)
    fun onLoadLoyaltyInfoR(loyaltyResponse: LoyaltyResponse)

    @StateStrategyType(AddToEndStrategy::class)
    fun onCatalogLoaded(listContainer: List<ContainerProductForPoints>)

    @StateStrategyType(AddToEndStrategy::class)
    fun onQuestionsLoaded(listQuestions: ArrayList<Questions>)

    @StateStrategyType(AddToEndStrategy::class)
    fun onErrorLoadBanners()

    @StateStrategyType(AddToEndStrategy::class)
    fun onErrorLoadLoyaltyInfo()

    @StateStrategyType(AddToEndStrategy::class)
    fun onErrorCatalogLoaded()

    @StateStrategyType(AddToEndStrategy::class)
    fun onErrorQuestionsLoaded()

    /**
     * Generic failure: the fragment only stops its progress bar here, while showError shows a
     * toast.
     */
    @StateStrategyType(AddToEndStrategy::class)
    fun onError()

    @StateStrategyType(AddToEndStrategy::class)
    fun showError()

    @StateStrategyType(AddToEndStrategy::class)
    fun qrCodeLoaded(it: QrCode)

    @StateStrategyType(AddToEndStrategy::class)
    fun qrCodeErrorLoaded()
}
