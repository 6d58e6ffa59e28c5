/*
 * Drives a shop product screen: it adds a product with a print number and line, loads product
 * details and the basket, changes counts, and edits or removes entries by cardId. Each method
 * enqueues one ShopGateway call and returns at once, so results arrive later in the Retrofit
 * callbacks. The presenter keeps no session of its own: every call takes sessId from the caller,
 * and a PHPSESSID found in response cookies is handed back through saveShopSessionId for the
 * caller to pass on next time. Write calls judge success by HTTP status and report rejection
 * through onErrorAddProduct, reads judge it by a non-null body, and every transport failure goes
 * to onError.
 */
package ru.zalvilor.app.ui.shop.shop_detail_item.mvp

import com.arellomobile.mvp.InjectViewState
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import ru.zalvilor.app.data.gateway.ShopGateway
import ru.zalvilor.app.domain.shop.AddProductResponse
import ru.zalvilor.app.domain.shop.BasketResponse
import ru.zalvilor.app.domain.shop.DetailShopItem
import ru.zalvilor.app.domain.shop.NamingProduct
import ru.zalvilor.app.domain.shop.SuccessBody
import ru.zalvilor.app.ui.common.ReactivePresenter

/**
 * Each call sends one shop request and reports the outcome through viewState. Every success first
 * stores the PHPSESSID from the response, if any, then signals the view.
 */
@InjectViewState
class ShopDetailItemPresenter : ReactivePresenter<ShopDetailItemMvp>() {

    /**
     * Sends the same body as addProduct, but reads every Set-Cookie header and ends with
     * onSuccessNaming alone, without onSuccessLoaded.
     */
    fun addProductNaming(productId: Int, sessId: String, name:String, number:String){
        val list = AddProductResponse(1, NamingProduct(print_number = number, print_line = name))
        ShopGateway.addProduct(productId.toString(), sessId, list).enqueue(
            object : Callback<SuccessBody> {
                override fun onResponse(
                    call: Call<SuccessBody>,
                    response: Response<SuccessBody>
                ) {
                    // isSuccessful is true only for 2xx codes, so any other status reaches
                    // onErrorAddProduct here rather than onError, which onFailure uses for
                    // transport errors.
                    if (response.isSuccessful) {
                        // Every set-cookie value is read, and each is split on every ';', so
                        // cookie attributes become entries too. Example: "PHPSESSID=ab12; path=/"
                        // gives "PHPSESSID" to "ab12" and " path" to "/".
                        val cookies = response.headers().values("set-cookie").flatMap { it.split(";") }
                        val cookie = HashMap<String, String>()
                        cookies?.forEach {
                            // Only segments that split into exactly two parts are kept. Flags such
                            // as "HttpOnly" give one part and "a=b=c" gives three, so both are
                            // dropped. Keys keep any leading space, so only a PHPSESSID that opens
                            // its own header matches the lookup below.
                            val temp = it.split("=")
                            if (temp.size == 2) {
                                cookie[temp[0]] = temp[1]
                            }
                        }
                        // With no PHPSESSID pair, the stored session is kept. The
                        // session is saved before the success callback, so the view already holds
                        // it when notified.
                        cookie["PHPSESSID"]?.let { viewState.saveShopSessionId(it) }
                        viewState.onSuccessNaming()

                    } else {
                        viewState.onErrorAddProduct()
                    }
                }

                // Reached when no HTTP response arrived at all, such as a connection error or an
                // exception while parsing the body.
                override fun onFailure(call: Call<SuccessBody>, t: Throwable) {
                    viewState.onError()
                }
            }
        )
    }

    /**
     * Builds the same AddProductResponse as addProductNaming, including the fixed first argument
     * 1.
     */
    fun addProduct(productId: Int, sessId: String, name:String, number:String){
        val list = AddProductResponse(1, NamingProduct(print_number = number, print_line = name))
        ShopGateway.addProduct(productId.toString(), sessId, list).enqueue(
            object : Callback<SuccessBody> {
                override fun onResponse(
                    call: Call<SuccessBody>,
                    response: Response<SuccessBody>
                ) {
                    if (response.isSuccessful) {
                        // With OkHttp headers, get returns only the last Set-Cookie header, so a
                        // PHPSESSID sent in an earlier one is missed. When none is present,
                        // cookies is null and the loop below is skipped.
                        val cookies = response.headers()["set-cookie"]?.split(";")
                        val cookie = HashMap<String, String>()
                        cookies?.forEach {
                            val temp = it.split("=")
                            if (temp.size == 2) {
                                cookie[temp[0]] = temp[1]
                            }
                        }
                        cookie["PHPSESSID"]?.let { viewState.saveShopSessionId(it) }
                        // onSuccess comes before onSuccessLoaded, and both come after the session
                        // is saved.
                        viewState.onSuccess()
                        viewState.onSuccessLoaded()

                    } else {
                        viewState.onErrorAddProduct()
                    }
                }

                override fun onFailure(call: Call<SuccessBody>, t: Throwable) {
                    viewState.onError()
                }
            }
        )
    }
    /**
     * Success here is judged by the body rather than by status, and failures go to onError instead
     * of onErrorAddProduct.
     */
    fun getShopItemDetailInfoById(productId: String, sessId: String){
        ShopGateway.getShopItemDetailInfoById(productId, sessId).enqueue(
            object : Callback<DetailShopItem> {
                override fun onResponse(
                    call: Call<DetailShopItem>,
                    response: Response<DetailShopItem>
                ) {
                    // Retrofit leaves body() null for non-2xx responses, so this check also covers
                    // status errors, as well as a 2xx response with no body.
                    if (response.body() != null) {
                        val cookies = response.headers()["set-cookie"]?.split(";")
                        val cookie = HashMap<String, String>()
                        cookies?.forEach {
                            val temp = it.split("=")
                            if (temp.size == 2) {
                                cookie[temp[0]] = temp[1]
                            }
                        }
                        cookie["PHPSESSID"]?.let { viewState.saveShopSessionId(it) }
                        val product = response.body()
                        // The body was checked as non-null above, so the !! holds. The product is
                        // delivered before onSuccessLoaded is signalled.
                        viewState.onLoadProductInfo(product!!)
                        viewState.onSuccessLoaded()

                    } else {
                        viewState.onError()
                    }
                }

                override fun onFailure(call: Call<DetailShopItem>, t: Throwable) {
                    viewState.onError()
                }
            }
        )
    }

    /**
     * Loads the basket for the session. On success it calls only onLoadBasket and never
     * onSuccessLoaded.
     */
    fun getBasket(sessId: String){
        ShopGateway.getBasket(sessId).enqueue(
            object: Callback<List<BasketResponse>> {
                override fun onResponse(
                    call: Call<List<BasketResponse>>,
                    response: Response<List<BasketResponse>>
                ) {
                    if (response.body() != null) {
                        val cookies = response.headers()["set-cookie"]?.split(";")
                        val cookie = HashMap<String, String>()
                        cookies?.forEach {
                            val temp = it.split("=")
                            if (temp.size == 2) {
                                cookie[temp[0]] = temp[1]
                            }
                        }
                        cookie["PHPSESSID"]?.let { viewState.saveShopSessionId(it) }
                        // toMutableList hands the view a new mutable list, so changes the view
                        // makes do not touch the response's list.
                        viewState.onLoadBasket(response.body()!!.toMutableList())
                    } else {
                        viewState.onError()
                    }
                }

                override fun onFailure(call: Call<List<BasketResponse>>, t: Throwable) {
                    viewState.onError()
                }

            })
    }

    /**
     * productId is passed as an Int, and count is sent as given, with no range check in this
     * presenter.
     */
    fun editProductCount( productId: Int, count:Int,  sessId: String) {
        ShopGateway.editProductCount(productId, count, sessId).enqueue(
            object : Callback<SuccessBody> {
                override fun onResponse(
                    call: Call<SuccessBody>,
                    response: Response<SuccessBody>
                ) {
                    if (response.isSuccessful) {
                        val cookies = response.headers()["set-cookie"]?.split(";")
                        val cookie = HashMap<String, String>()
                        cookies?.forEach {
                            val temp = it.split("=")
                            if (temp.size == 2) {
                                cookie[temp[0]] = temp[1]
                            }
                        }
                        cookie["PHPSESSID"]?.let { viewState.saveShopSessionId(it) }
                        viewState.onSuccess()
                        viewState.onSuccessLoaded()
                    } else {
                        viewState.onErrorAddProduct()
                    }
                }

                override fun onFailure(call: Call<SuccessBody>, t: Throwable) {
                    viewState.onError()
                }

            })
    }

    /**
     * Addresses the entry by cardId rather than by product id, and sends the count, name and
     * number together in one request.
     */
    fun editNamingProduct(cardId: String, count: Int, sessId: String, name: String, number: String) {
        ShopGateway.editNamingProductCount(cardId, count, sessId, name = name, number = number).enqueue(
            object : Callback<SuccessBody> {
                override fun onResponse(
                    call: Call<SuccessBody>,
                    response: Response<SuccessBody>
                ) {
                    if (response.isSuccessful) {
                        val cookies = response.headers()["set-cookie"]?.split(";")
                        val cookie = HashMap<String, String>()
                        cookies?.forEach {
                            val temp = it.split("=")
                            if (temp.size == 2) {
                                cookie[temp[0]] = temp[1]
                            }
                        }
                        cookie["PHPSESSID"]?.let { viewState.saveShopSessionId(it) }
                        viewState.onSuccess()
                        viewState.onSuccessLoaded()
                    } else {
                        viewState.onErrorAddProduct()
                    }
                }

                override fun onFailure(call: Call<SuccessBody>, t: Throwable) {
                    viewState.onError()
                }

            })
    }

    /**
     * Takes only the cardId and session. Success and failure are handled the same way as in the
     * other write calls.
     */
    fun removeNamingProduct(cardId: String, sessId: String) {
        ShopGateway.removeNamingProduct(cardId, sessId).enqueue(
            object : Callback<SuccessBody> {
                override fun onResponse(
                    call: Call<SuccessBody>,
                    response: Response<SuccessBody>
                ) {
                    if (response.isSuccessful) {
                        val cookies = response.headers()["set-cookie"]?.split(";")
                        val cookie = HashMap<String, String>()
                        cookies?.forEach {
                            val temp = it.split("=")
                            if (temp.size == 2) {
                                cookie[temp[0]] = temp[1]
                            }
                        }
                        cookie["PHPSESSID"]?.let { viewState.saveShopSessionId(it) }
                        viewState.onSuccess()
                        viewState.onSuccessLoaded()
                    } else {
                        viewState.onErrorAddProduct()
                    }
                }

                override fun onFailure(call: Call<SuccessBody>, t: Throwable) {
                    viewState.onError()
                }

            })
    }
}
