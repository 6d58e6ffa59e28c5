/*
 * Sends an order through PrivilegesGateway and turns the JSON reply or the failure into calls on
 * the view state. The reply is parsed twice, once as OrderError and once as OrderSuccess, and a
 * nonzero errorCode takes precedence over a nonzero id. Each handled case shows a message and then
 * asks the view to dismiss.
 */
package ru.zalvilor.app.ui.privileges.tabs.privileges.detailproduct.dialogconfirmation

import com.arellomobile.mvp.InjectViewState
import com.google.gson.Gson
import retrofit2.HttpException
import ru.zalvilor.app.data.gateway.PrivilegesGateway
import ru.zalvilor.app.domain.globalReload
import ru.zalvilor.app.domain.loyalty.OrderError
import ru.zalvilor.app.domain.loyalty.OrderRequest
import ru.zalvilor.app.domain.loyalty.OrderSuccess
import ru.zalvilor.app.ui.common.ReactivePresenter

@InjectViewState
class ProductConfirmationPresenter : ReactivePresenter<ProductConfirmationMvpView>() {

    fun sendOrder(token: String, orderRequest: OrderRequest) {
        val response =
            asyncQuery(PrivilegesGateway.sendOrder("Token $token", orderRequest))
                .globalReload()
                .doOnNext { json ->
                    val gson = Gson()
                    try {
                        // Each parse reads the whole reply; the checks below compare errorCode and
                        // id against 0.
                        val error = gson.fromJson(json, OrderError::class.java)
                        val success = gson.fromJson(json, OrderSuccess::class.java)
                        // Examples: errorCode 5 with id 12 shows errorMessage; errorCode 0 with id
                        // 12 shows the success text; both 0 shows nothing and leaves the dialog
                        // open.
                        if (error.errorCode != 0) {
                            viewState.showDialog(error.errorMessage)
                            viewState.onDismiss()
                        } else if (success.id != 0) {
                            viewState.showDialog("Покупка прошла успешно")
                            viewState.onDismiss()
                        }
                    } catch (e: Exception) {
                        // A response that cannot be parsed is ignored
                    }
                }
                .doOnError {
                    // For an HttpException the raw error body is shown; otherwise the exception
                    // message is shown, or an empty text when there is none.
                    viewState.showDialog((it as? HttpException)?.response()?.errorBody()?.string() ?: it.message.orEmpty())
                    viewState.onDismiss()
                }
                .retry()
                .subscribe()
        untilDestroy(response)
    }

}
