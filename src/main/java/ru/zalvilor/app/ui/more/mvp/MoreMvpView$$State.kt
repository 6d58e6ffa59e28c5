/*
 * Implements MoreMvpView on a CommandViewState. Each of its six methods is passed to command under
 * its own name, as an action that makes the same call on a view, with the argument captured
 * unchanged. The methods cover profile, avatar, banner flag, token and error replies.
 */
package ru.zalvilor.app.ui.more.mvp

import ru.zalvilor.app.domain.profile.ActualTokenWrapper
import ru.zalvilor.app.domain.profile.AvatarBody
import ru.zalvilor.app.domain.profile.Token
import ru.zalvilor.app.domain.profile.UserInfo
import ru.zalvilor.app.ui.common.CommandViewState

class `MoreMvpView$$State` : CommandViewState<MoreMvpView>(), MoreMvpView {
    override fun onError() = command("onError") { it.onError() }
    override fun userLoaded(profile: UserInfo) = command("userLoaded") { it.userLoaded(profile) }
    override fun saveNewToken(actualTokenWrapper: ActualTokenWrapper) = command("saveNewToken") { it.saveNewToken(actualTokenWrapper) }
    override fun onShowBanner(isShow: Boolean) = command("onShowBanner") { it.onShowBanner(isShow) }
    override fun onSuccessAvatarGet(image: AvatarBody) = command("onSuccessAvatarGet") { it.onSuccessAvatarGet(image) }
    override fun onRefreshToken(token: Token) = command("onRefreshToken") { it.onRefreshToken(token) }
}
