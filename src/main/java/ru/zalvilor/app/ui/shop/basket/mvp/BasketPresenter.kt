/*
 * Drives the basket screen: each method issues one shop request and reports the outcome to
 * viewState. loadShopItems uses a reactive stream, while the basket calls are Retrofit requests
 * enqueued with callbacks. Each basket-changing call, once it accepts the response, reads the
 * PHPSESSID cookie from set-cookie, passes it to saveShopSessionId and then calls getBasket, so
 * the view receives the fresh contents through onLoadBasket. The caller supplies the session id to
 * every request, and this class holds no fields.
 */
package ru.zalvilor.app.ui.shop.basket.mvp

import com.arellomobile.mvp.InjectViewState

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import ru.zalvilor.app.data.gateway.ShopGateway
import ru.zalvilor.app.domain.globalReload
import ru.zalvilor.app.domain.shop.AddProductResponse
import ru.zalvilor.app.domain.shop.Basket
import ru.zalvilor.app.domain.shop.LoyalityResponse
import ru.zalvilor.app.domain.shop.NamingProduct
import ru.zalvilor.app.domain.shop.OrderResponse
import ru.zalvilor.app.domain.shop.SuccessBody
import ru.zalvilor.app.domain.shop.make_order.MakeOrderRequest
import ru.zalvilor.app.ui.common.ReactivePresenter

@InjectViewState
class BasketPresenter : ReactivePresenter<BasketMvp>() {

    /**
     * Recommended products go to shopRecomendedLoaded. Errors are swallowed, and retry()
     * resubscribes with no limit, so a failing request is repeated until it succeeds.
     */
    fun loadShopItems(){
        untilDestroy(
            ShopGateway.getShopItems()
                .asyncQuery()
                .globalReload()
                .doOnNext { viewState.shopRecomendedLoaded(it) }
                .doOnError { }
                .retry()
                .subscribe()
        )
    }

    fun getBasket(sessId : String){
        ShopGateway.getBasket(sessId).enqueue(object : Callback<List<Basket>>{
            override fun onResponse(call: Call<List<Basket>>, response: Response<List<Basket>>) {
                // A null body, which Retrofit also returns for an error status, is reported
                // through onError instead of as an empty basket.
                if (response.body()!=null){
                    // The shop session id comes back as the PHPSESSID cookie
                    val header = response.headers().get("set-cookie")
                    // Splits one set-cookie value into name=value pairs. A piece with no '=' or
                    // with more than one is dropped, and pieces after the first keep their leading
                    // space in the key, so "PHPSESSID=ab12; path=/" yields PHPSESSID -> ab12 and "
                    // path" -> "/".
                    val sp = header?.split(";")
                    val map = HashMap<String,String>()
                    sp?.forEach {
                        val list = it.split("=")
                        if (list.size == 2) map[list[0]] = list[1]
                    }
                    // The session id is saved before the basket is handed over, and only when the
                    // cookie carries one.
                    map["PHPSESSID"]?.let { viewState.saveShopSessionId(it) }
                    viewState.onLoadBasket(response.body()!!)
                }
                else viewState.onError()
            }

            override fun onFailure(call: Call<List<Basket>>, t: Throwable) {
                viewState.onError()
            }

        })
    }

    /**
     * Any HTTP response, successful or not, leads here to a basket reload; only a transport
     * failure reports onError.
     */
    fun editProductCount(productId : Int, count : Int, sessId : String){
        ShopGateway.editProductCount(productId,count,sessId).enqueue(object : Callback<SuccessBody>{
            override fun onResponse(call: Call<SuccessBody>, response: Response<SuccessBody>) {
                val header = response.headers().get("set-cookie")
                val sp = header?.split(";")
                val map = HashMap<String,String>()
                sp?.forEach {
                    val list = it.split("=")
                    if (list.size == 2) map[list[0]] = list[1]
                }
                map["PHPSESSID"]?.let { viewState.saveShopSessionId(it) }
                // Reloads with the sessId passed in, not the one just saved, so the view refreshes
                // the basket after every change.
                getBasket(sessId)
            }

            override fun onFailure(call: Call<SuccessBody>, t: Throwable) {
                viewState.onError()
            }

        })
    }

    fun getInfoOnOrder(sessionId : String, orderRequest: MakeOrderRequest){
        ShopGateway.getOrderInfoOrSendOrder(sessionId,orderRequest).enqueue(object : Callback<OrderResponse>{
            override fun onResponse(call: Call<OrderResponse>, response: Response<OrderResponse>) {
                // With a null body, nothing reaches the view.
                if (response.body() != null)viewState.checkOrderInfo(response.body()!!)

            }

            override fun onFailure(call: Call<OrderResponse>, t: Throwable) {
                viewState.onError()
            }

        })
    }

    fun getLoyaltyInfo(sessionId: String){
        ShopGateway.getLoyaltyInfo(sessionId).enqueue(object :Callback<LoyalityResponse>{
            override fun onResponse(call: Call<LoyalityResponse>, response: Response<LoyalityResponse>) {
                // Loyalty failures, whether a null body or a transport error, go to
                // onErrorLoadLoyality rather than onError.
                if (response.body() != null) viewState.onLoadLoyality(response.body()!!)
                else viewState.onErrorLoadLoyality()
            }

            override fun onFailure(call: Call<LoyalityResponse>, t: Throwable) {
                viewState.onErrorLoadLoyality()
            }

        })
    }

    fun addProduct(productId : Int,sessId : String, name : String, number : String){
        // The request body pairs number and name, in that order, as a NamingProduct after a fixed
        // first value of 1.
        val body = AddProductResponse(1,NamingProduct(number,name))
        ShopGateway.addProduct(productId.toString(),sessId,body).enqueue(object : Callback<SuccessBody>{
            override fun onResponse(call: Call<SuccessBody>, response: Response<SuccessBody>) {
                // Same cookie capture and basket reload as getBasket, applied only to a successful
                // status; an error status reports onError.
                if (response.isSuccessful){
                    val header = response.headers().get("set-cookie")
                    val sp = header?.split(";")
                    val map = HashMap<String,String>()
                    sp?.forEach {
                        val list = it.split("=")
                        if (list.size == 2) map[list[0]] = list[1]
                    }
                    map["PHPSESSID"]?.let { viewState.saveShopSessionId(it) }
                    getBasket(sessId)
                }
                else viewState.onError()
            }

            override fun onFailure(call: Call<SuccessBody>, t: Throwable) {
                viewState.onError()
            }

        })
    }

    /**
     * Changes the count of a basket entry addressed by cardId together with its name and number,
     * then follows the same cookie-and-reload path as addProduct.
     */
    fun editNamingProduct(cardId : String, count : Int, sessId : String, name : String, number : String){
        ShopGateway.editNamingProductCount(cardId,count,sessId,name,number).enqueue(object : Callback<SuccessBody>{
            override fun onResponse(call: Call<SuccessBody>, response: Response<SuccessBody>) {
                if (response.isSuccessful){
                    val header = response.headers().get("set-cookie")
                    val sp = header?.split(";")
                    val map = HashMap<String,String>()
                    sp?.forEach {
                        val list = it.split("=")
                        if (list.size == 2) map[list[0]] = list[1]
                    }
                    map["PHPSESSID"]?.let { viewState.saveShopSessionId(it) }
                    getBasket(sessId)
                }
                else viewState.onError()
            }

            override fun onFailure(call: Call<SuccessBody>, t: Throwable) {
                viewState.onError()
            }

        })
    }

    /**
     * Drops the basket entry addressed by cardId. Success reloads the basket, while an error
     * status or a failure reports onError.
     */
    fun removeNamingProduct(cardId : String, sessId : String){
        ShopGateway.removeNamingProduct(cardId, sessId).enqueue(object : Callback<SuccessBody>{
            override fun onResponse(call: Call<SuccessBody>, response: Response<SuccessBody>) {
                if (response.isSuccessful){
                    val header = response.headers().get("set-cookie")
                    val sp = header?.split(";")
                    val map = HashMap<String,String>()
                    sp?.forEach {
                        val list = it.split("=")
                        if (list.size == 2) map[list[0]] = list[1]
                    }
                    map["PHPSESSID"]?.let { viewState.saveShopSessionId(it) }
                    getBasket(sessId)
                }
                else viewState.onError()
            }

            override fun onFailure(call: Call<SuccessBody>, t: Throwable) {
                viewState.onError()
            }

        })
    }
}
