/*
 * Callbacks a card screen receives: operation lists, the points catalog, a prompt to fetch
 * operations, and a failure signal.
 */
package ru.zalvilor.app.ui.privileges.card

import com.arellomobile.mvp.MvpView

import ru.zalvilor.app.domain.cardoperation.CardOperation
import ru.zalvilor.app.domain.privileges.ContainerProductForPoints

interface CardMvpView : MvpView{

    fun onOperationLoaded(list: ArrayList<CardOperation>)
    fun onOperationAllDateLoaded(list: ArrayList<CardOperation>)
    fun catalogLoaded(list: List<ContainerProductForPoints>)
    fun getOperation()
    fun onError()
}
