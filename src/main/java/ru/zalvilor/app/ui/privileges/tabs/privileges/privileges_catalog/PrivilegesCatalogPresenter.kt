/*
 * Loads the catalog over the network and reports the result to the view through viewState.
 * getProductCatalog sends an asynchronous request with the token prefixed by "Token " and a sort
 * field that defaults to price. The callback passes a non-empty body to onLoadCatalog and turns
 * every other outcome into onError.
 */
package ru.zalvilor.app.ui.privileges.tabs.privileges.privileges_catalog

import android.util.Log

import com.arellomobile.mvp.InjectViewState

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import ru.zalvilor.app.data.gateway.PrivilegesGateway
import ru.zalvilor.app.domain.privileges.ContainerProductForPoints
import ru.zalvilor.app.ui.common.ReactivePresenter
import ru.zalvilor.app.ui.privileges.tabs.privileges.privileges_catalog.mvp.PrivilegesCatalogMvp

@InjectViewState
class PrivilegesCatalogPresenter: ReactivePresenter<PrivilegesCatalogMvp>() {

    fun getProductCatalog(token: String, sortField: String = "price"){
        PrivilegesGateway.getLoyaltyCatalogNoRx("Token $token", sortField).enqueue(object :
            Callback<List<ContainerProductForPoints>> {
            override fun onResponse(
                call: Call<List<ContainerProductForPoints>>,
                response: Response<List<ContainerProductForPoints>>
            ) {
                // Non-2xx responses are reported to the view as errors.
                if (response.isSuccessful) {
                    // A null or empty list counts as an error, so onLoadCatalog always receives at
                    // least one entry.
                    if (response.body() == null || response.body()!!.isEmpty()) {
                        viewState.onError()
                        return
                    }
                    try {
                        viewState.onLoadCatalog(response.body()!!)
                    }
                    catch (e: Exception) {
                        // Exceptions the view throws while handling the list end here and are only
                        // logged; no onError follows.
                        Log.v("ERRor", e.localizedMessage ?: e.toString())
                    }
                } else {
                    viewState.onError()
                }
            }
            override fun onFailure(call: Call<List<ContainerProductForPoints>>, t: Throwable) {
                // Failures with no HTTP response to inspect, such as a lost connection, also
                // become onError.
                viewState.onError()
            }

        })
    }
}
