/*
 * Profile screen state: user info and QR code sit inside DataState, so their load status travels
 * with them, while banners, catalog, avatar and user id are plain values.
 */
package ru.zalvilor.app.ui.profile_new.mvp

import ru.zalvilor.app.domain.loyalty.LoyaltyBanner
import ru.zalvilor.app.domain.privileges.ContainerProductForPoints
import ru.zalvilor.app.domain.privileges.QrCode
import ru.zalvilor.app.domain.profile.AvatarBody
import ru.zalvilor.app.domain.profile.UserInfo
import ru.zalvilor.app.ui.main_page.mvp.DataState

/**
 * As a data class, copy changes one field and keeps the rest.
 */
data class ProfileViewState(
        val banners: List<LoyaltyBanner>,
        val userInfo: DataState<UserInfo?>,
        val catalog: List<ContainerProductForPoints>,
        val avatar: AvatarBody?,
        val qrCode: DataState<QrCode?>,
        val userId: Int
)
