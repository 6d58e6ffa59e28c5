/*
 * Moxy view contract for the profile screen: callbacks report loaded profile data, QR code and
 * avatar results, their failures, and logout.
 */
package ru.zalvilor.app.ui.profile_new.mvp

import com.arellomobile.mvp.MvpView
import ru.zalvilor.app.domain.loyalty.LoyaltyBanner
import ru.zalvilor.app.domain.privileges.ContainerProductForPoints
import ru.zalvilor.app.domain.privileges.QrCode
import ru.zalvilor.app.domain.profile.AvatarBody
import ru.zalvilor.app.domain.profile.UserInfo

interface MvpViewProfile : MvpView {
    fun onErrorAvatarLoadedError()
    fun onError()
    fun logOut()
    /**
     * User info, points catalog and banners arrive together in one call.
     */
    fun onLoadData(loyaltyInfo: UserInfo, loyaltyCatalog : List<ContainerProductForPoints>, banners : List<LoyaltyBanner>)
    fun qrCodeLoaded(qrCode : QrCode)
    fun qrCodeErrorLoaded()
    fun onSuccessAvatarLoaded(avatarBody : AvatarBody)
}
