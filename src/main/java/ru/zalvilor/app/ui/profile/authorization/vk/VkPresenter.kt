/*
 * Loads the VK user through ProfileGateway, asking for the photo_100 field, and pushes the result
 * to the view state.
 */
package ru.zalvilor.app.ui.profile.authorization.vk

import com.arellomobile.mvp.InjectViewState
import com.vk.dto.common.id.UserId
import ru.zalvilor.app.data.gateway.ProfileGateway
import ru.zalvilor.app.domain.globalReload
import ru.zalvilor.app.ui.common.ReactivePresenter

@InjectViewState
class VkPresenter : ReactivePresenter<VkMvpView>() {
    fun getVkUser(uid: String, userId: UserId,v:String) {

        // every failure is reported to the view, then the request is retried
        val vkUserLoad = ProfileGateway.getVkUserInfo(
            userId,v,uid,"photo_100"
        )
           .asyncQuery()
            .globalReload()
            .doOnError {
                viewState.errorLoadVkUser(it.toString())
            }
            .retry()


        // retry() without a count resubscribes on every error, so this subscriber receives only
        // successes and needs no error handler.
        val subscribeVkFriend = vkUserLoad.subscribe {
      viewState.loadUserVk(it)
        }
        untilDestroy(subscribeVkFriend)
    }


}
