/*
 * View contract that receives the two operation lists as one pair, or a bare error signal.
 */
package ru.zalvilor.app.ui.profile_new.operation_for_bonuses.mvp

import com.arellomobile.mvp.MvpView
import ru.zalvilor.app.common.recycler_view.DisplayableItem

interface OperationForBonusesMvpView : MvpView {

    fun onLoadOperation(pairList: Pair<List<DisplayableItem>, List<DisplayableItem>>)
    fun onError()
}
