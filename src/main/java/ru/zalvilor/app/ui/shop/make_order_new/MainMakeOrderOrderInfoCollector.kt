/*
 * Reacts to each order-info state: success hands the order data to the fragment, loading shows the
 * indicator, and error opens a notice dialog with an empty title and the error text. Both success
 * and error hide the indicator afterwards; any other state is ignored.
 */
package ru.zalvilor.app.ui.shop.make_order_new

import kotlinx.coroutines.flow.FlowCollector
import ru.zalvilor.app.common.showCustomDialogNotice
import ru.zalvilor.app.ui.main_page.mvp.DataState
import ru.zalvilor.app.ui.shop.make_order_new.mvvm.OrderResponseWithBonuses

class MainMakeOrderOrderInfoCollector<T>(val fragment: MainMakeOrderFragment) : FlowCollector<DataState<OrderResponseWithBonuses>> {
    override suspend fun emit(value: DataState<OrderResponseWithBonuses>) {
        when (value) {
            is DataState.Success -> {
                fragment.checkOrderInfo(value.data)
                fragment.showLoading(false)
            }
            is DataState.Loading -> {
                fragment.showLoading(true)
            }
            is DataState.Error -> {
                // The dialog goes on the activity's fragment manager, so this throws if the
                // fragment is detached.
                val supportFragmentManager = fragment.requireActivity().supportFragmentManager
                showCustomDialogNotice("", value.error, supportFragmentManager)
                fragment.showLoading(false)
            }
            else -> {}
        }

    }

}
