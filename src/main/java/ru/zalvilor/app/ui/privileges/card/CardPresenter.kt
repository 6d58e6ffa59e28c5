/*
 * Loads card operations and the loyalty points catalog through PrivilegesGateway and reports
 * results or failures to the view state. Each request goes through asyncQuery and globalReload,
 * and its disposable is passed to untilDestroy.
 */
package ru.zalvilor.app.ui.privileges.card

import com.arellomobile.mvp.InjectViewState

import retrofit2.HttpException

import ru.zalvilor.app.data.gateway.PrivilegesGateway
import ru.zalvilor.app.domain.globalReload
import ru.zalvilor.app.extensions.myLog
import ru.zalvilor.app.ui.common.ReactivePresenter

@InjectViewState
class CardPresenter : ReactivePresenter<CardMvpView>() {


    fun getOperation(token: String,id: Long , start_date: String, end_date: String){
        val request = PrivilegesGateway.getOperation(token, id, start_date, end_date)
            .doOnSuccess {
                viewState.onOperationLoaded(it)
            }
            .doOnError {
                viewState.onError()
            }
        val disposable = request.asyncQuery().globalReload()
            .subscribe()
        untilDestroy(disposable)
    }

    fun getOperationAllDate(token: String,id: Long , start_date: String, end_date: String){
        val request = PrivilegesGateway.getOperation(token, id, start_date, end_date)
            .doOnSuccess {
                viewState.onOperationAllDateLoaded(it)
            }
            .doOnError {
                viewState.onError()
            }
        val disposable = request.asyncQuery().globalReload()
            .retry()
            .subscribe()
        untilDestroy(disposable)
    }
    fun getProductCatalog(token: String){
        // Only this request prefixes the token with "Token "; the operation requests pass it
        // unchanged.
        val request = PrivilegesGateway.getLoyaltyCatalog("Token $token", "price")
        val disposable = request.asyncQuery().globalReload()
            .doOnError {
                var body = (it as? HttpException)?.response()?.errorBody()
                if (body != null)
                    myLog(body.string())

                // The view is told to fetch operations whether the catalog loads or fails.
                viewState.getOperation()
            }
            .subscribe( {
                viewState.catalogLoaded(it)
                viewState.getOperation() } ,
                {
                })
        untilDestroy(disposable)
    }
}
