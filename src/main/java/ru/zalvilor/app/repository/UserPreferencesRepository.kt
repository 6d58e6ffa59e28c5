/*
 * Exposes each stored setting as a flow over dataStore.data and changes settings through suspend
 * edits. Every Flow-typed property is built once, when the repository is constructed, and some are
 * wrapped in a catch handler. The get...() functions that have no matching property build a new
 * flow on each call. Writes go through dataStore.edit, applying a transform object or function to
 * the MutablePreferences, or storing a JSON string made with the shared Gson instance. Reads and
 * writes meet only through the keys in PreferencesKeys.
 */
package ru.zalvilor.app.repository

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import com.google.gson.Gson
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import ru.zalvilor.app.domain.ActiveMethods
import ru.zalvilor.app.domain.ConfigurationsStrings
import ru.zalvilor.app.domain.shop.ResultPoint
import ru.zalvilor.app.domain.shop.SaveFavouritesShopId
import ru.zalvilor.app.ui.profile_new.showcase.Sort
import ru.zalvilor.app.ui.shop.filter_new.mvvm.SavedFiltersShop
import ru.zalvilor.app.ui.shop.make_order_new.mvvm.ContactInformationData
import ru.zalvilor.app.ui.shop.make_order_new.mvvm.DeliveryAddressData

/**
 * The user's settings and tokens in the app's preferences DataStore. Reads are flows that map
 * each stored snapshot (the *Flow and *Collector classes); writes are single edits (the *Edit
 * pieces). Objects are stored as JSON with [gson].
 */
class UserPreferencesRepository(private val dataStore: DataStore<Preferences>) {

    /**
     * One instance serves the five JSON writes at the bottom. The flows constructed with `this`
     * receive the whole repository. Gson uses field names as JSON keys, so renaming a field of
     * ActiveMethods, ConfigurationsStrings, SaveFavouritesShopId, SavedFiltersShop or ResultPoint
     * changes what gets written and how earlier stored JSON maps back.
     */
    val gson = Gson()

    /**
     * The quoted strings are the names stored on disk; the constant names exist only in code.
     * Changing a string leaves the value saved under the old name unreachable, and a name must
     * keep the same value type so that reads match what was written.
     */
    object PreferencesKeys {
        val TOKEN = stringPreferencesKey("token")
        val REFRESH_TOKEN = stringPreferencesKey("refresh_token")
        val HAWK_TOKEN = stringPreferencesKey("hawk_token")
        val TICKET_AUTH_TOKEN = stringPreferencesKey("ticket_auth_token")
        val FIREBASE_TOKEN = stringPreferencesKey("firebase_token")
        val APP_SESSION_ID = stringPreferencesKey("app_session_id")
        val SHOP_SESSION_ID = stringPreferencesKey("shop_session_id")
        val IS_AUTHORIZED = booleanPreferencesKey("is_authorized")
        val IS_ARENA_THEME = booleanPreferencesKey("is_arena_theme")
        val RECEIVE_NEW_MESSAGE = booleanPreferencesKey("receive_new_message")
        val REPORT_BUG_IS_OPEN = booleanPreferencesKey("report_bug_is_open")
        val USER_ID = intPreferencesKey("user_id")
        val USER_FIRST_NAME = stringPreferencesKey("user_first_name")
        val USER_LAST_NAME = stringPreferencesKey("user_last_name")
        val USER_EMAIL = stringPreferencesKey("user_email")
        val USER_PHONE = stringPreferencesKey("user_phone")
        val USER_FIRST_NAME_SHOP = stringPreferencesKey("user_first_name_shop")
        val USER_LAST_NAME_SHOP = stringPreferencesKey("user_last_name_shop")
        val USER_EMAIL_SHOP = stringPreferencesKey("user_email_shop")
        val USER_PHONE_SHOP = stringPreferencesKey("user_phone_shop")
        val USER_COMMENTS_SHOP = stringPreferencesKey("user_comments_shop")
        val LOYALTY_STATUS_NAME = stringPreferencesKey("loyalty_status_name")
        val LOYALTY_CARD_NUMBER = stringPreferencesKey("loyalty_card_number")
        val LOYALTY_STATUS_ID = intPreferencesKey("loyalty_status_id")
        // This key, CONFIGURATION_STRINGS, SAVE_FILTERS_SHOP, SAVE_ID_FAVOURITES_SHOP and
        // SAVE_POINTS_OF_EXPORT_SHOP hold Gson JSON text rather than a plain value.
        val ACTIVE_METHODS = stringPreferencesKey("active_methods")
        val CONFIGURATION_STRINGS = stringPreferencesKey("configuration_strings")
        val FOOD_CASH_STATION_ID = intPreferencesKey("food_cash_station_id")
        val FOOD_PICKUP_POINT_NAME = stringPreferencesKey("food_pickup_point_name")
        val FOOD_PICKUP_POINT_SECTOR = stringPreferencesKey("food_pickup_point_sector")
        val FOOD_PICKUP_POINT_FLOOR = stringPreferencesKey("food_pickup_point_floor")
        // The FOOD_ON_SIT_* constants are stored under "food_on_site_..." names. Only the string
        // matters, so the constant may be renamed but the stored name may not.
        val FOOD_ON_SIT_DELIVERY_TIER = stringPreferencesKey("food_on_site_delivery_tier")
        val FOOD_ON_SIT_DELIVERY_SECTOR_NAME = stringPreferencesKey("food_on_site_delivery_sector_name")
        val FOOD_ON_SIT_DELIVERY_SECTOR_ID = intPreferencesKey("food_on_site_delivery_sector_id")
        val FOOD_ON_SIT_DELIVERY_ROW = stringPreferencesKey("food_on_site_delivery_row")
        val FOOD_ON_SIT_DELIVERY_PLACE = stringPreferencesKey("food_on_site_delivery_place")
        val FOOD_ON_SIT_DELIVERY_PHONE = stringPreferencesKey("food_on_site_delivery_phone")
        val SHOP_COUNT_ITEM_IN_BASKET = intPreferencesKey("shop_count_item_in_basket")
        val SAVE_SORTING_SHOP = stringPreferencesKey("save_sorting_shop")
        val SAVE_FILTERS_SHOP = stringPreferencesKey("save_filters_shop")
        val SAVE_ID_FAVOURITES_SHOP = stringPreferencesKey("save_id_favourites_shop")
        val SAVE_POINTS_OF_EXPORT_SHOP = stringPreferencesKey("save_points_of_export_shop")
        val SAVE_STREET_SHOP = stringPreferencesKey("save_street_shop")
        val SAVE_HOME_SHOP = stringPreferencesKey("save_home_shop")
        val SAVE_ROOM_SHOP = stringPreferencesKey("save_room_shop")
        val SAVE_ZIP_SHOP = stringPreferencesKey("save_zip_shop")
        val SORTING_SHOWCASE_FROM = intPreferencesKey("sorting_showcase_from")
        val SORTING_SHOWCASE_TO = intPreferencesKey("sorting_showcase_to")
        val INNER_PLAYER_ID = intPreferencesKey("inner_player_id")
    }

    // Callers read most values both as a property and through its getter's name.
    val token: Flow<String> = TokenFlow(dataStore.data)
    @JvmName("tokenFlow") fun getToken() = token

    val appSessionId: Flow<String> = AppSessionIdFlow(dataStore.data)
    @JvmName("appSessionIdFlow") fun getAppSessionId() = appSessionId

    val firebaseToken: Flow<String> = FirebaseTokenFlow(dataStore.data)
    @JvmName("firebaseTokenFlow") fun getFirebaseToken() = firebaseToken

    /**
     * catch only sees exceptions thrown upstream by dataStore.data, such as a failed read of the
     * file, and passes them to isAuthorizedOnError. Flows built without it, like token, pass such
     * an exception on to their collector.
     */
    val isAuthorized: Flow<Boolean> = IsAuthorizedFlow(dataStore.data.catch { isAuthorizedOnError(it) })
    /**
     * The Boolean property's own JVM getter is already named isAuthorized(), so this function
     * needs the rename too.
     */
    @JvmName("isAuthorizedFlow") fun isAuthorized() = isAuthorized

    /**
     * Inside catch, `this` is the downstream FlowCollector. userInfoCatch is therefore handed the
     * collector along with the exception, as userInfoShopCatch is; the other handlers are passed
     * only the exception.
     */
    val userInfo: Flow<UserInfoPreferences> =
        UserInfoPreferencesFlow(dataStore.data.catch { userInfoCatch(this, it) })
    @JvmName("userInfoFlow") fun getUserInfo() = userInfo

    val shopSessionId: Flow<String> = ShopSessionIdFlow(dataStore.data.catch { shopSessionIdCatch(it) })
    @JvmName("shopSessionIdFlow") fun getShopSessionId() = shopSessionId

    val foodCashStationId: Flow<Int> = FoodCashStationIdFlow(dataStore.data)
    @JvmName("foodCashStationIdFlow") fun getFoodCashStationId() = foodCashStationId

    val shopCountItemInBasket: Flow<Int> =
        BasketCountFlow(dataStore.data.catch { shopCountItemInBasketCatch(it) })
    @JvmName("shopCountItemInBasketFlow") fun getShopCountItemInBasket() = shopCountItemInBasket

    val getActiveMethods: Flow<ActiveMethods> = ActiveMethodsFlow(dataStore.data, this)
    @JvmName("activeMethodsFlow") fun getGetActiveMethods() = getActiveMethods

    /**
     * From here to receiveNewMessage, the properties have no function twin and are read only as
     * properties.
     */
    val getConfigurationsStrings: Flow<ConfigurationsStrings> = ConfigurationsStringsFlow(dataStore.data, this)

    /**
     * This flow, getSavedFiltersShop and getSavePointsOfExportShop are typed nullable, so their
     * collectors must handle null values.
     */
    val getSaveFavouritesShopId: Flow<SaveFavouritesShopId?> = SaveFavouritesShopIdFlow(dataStore.data, this)

    val getSavedFiltersShop: Flow<SavedFiltersShop?> =
        SavedFiltersShopFlow(dataStore.data.catch { savedFiltersShopOnError(it) }, this)

    val getSavePointsOfExportShop: Flow<ResultPoint?> =
        SavePointsOfExportShopFlow(dataStore.data.catch { savePointsOfExportShopOnError(it) }, this)

    val getSortingTypeShopCatalog: Flow<String> =
        SortingShopFlow(dataStore.data.catch { sortingTypeShopCatalogOnError(it) })

    val getsSaveAddressShop: Flow<DeliveryAddressData> =
        DeliveryAddressFlow(dataStore.data.catch { saveAddressShopOnError(it) })

    val getSaveInnerPlayerId: Flow<Int> = InnerPlayerIdFlow(dataStore.data)

    val sortingShowCase: Flow<Sort> = SortFlow(dataStore.data.catch { sortingShowCaseCatch(it) })

    val reportBugIsOpen: Flow<Boolean> = ReportBugIsOpenFlow(dataStore.data.catch { reportBugIsOpenCatch(it) })

    val receiveNewMessage: Flow<Boolean> =
        ReceiveNewMessageFlow(dataStore.data.catch { receiveNewMessageOnError(it) })

    /**
     * Unlike the properties above, this function and the four after it build a new flow object on
     * every call. getAllTokens has no catch, so a read failure reaches its collector.
     */
    fun getAllTokens(): Flow<TokenPreferences> = TokenPreferencesFlow(dataStore.data)

    fun getLoyaltyInfo(): Flow<LoyaltyInfo> = LoyaltyInfoFlow(dataStore.data.catch { loyaltyInfoOnError(it) })

    fun getUserInfoShop(): Flow<ContactInformationData> =
        ContactInformationFlow(dataStore.data.catch { userInfoShopCatch(this, it) })

    fun getFoodPickUpPointInfo(): Flow<FoodPickUpPointInfo> = FoodPickUpPointInfoFlow(dataStore.data)

    fun getFoodOnSiteDeliveryInfo(): Flow<FoodOnSiteDeliveryInfo> = FoodOnSiteDeliveryInfoFlow(dataStore.data)

    /**
     * The call is qualified because, inside the class, the plain name updateToken resolves to this
     * member rather than to the top-level transform of the same name that edit needs.
     * updateUserInfo, updateUserInfoShop and updateSortingTypeShopCatalog below are qualified for
     * the same reason.
     */
    suspend fun updateToken(token: String) {
        dataStore.edit(ru.zalvilor.app.repository.updateToken(token))
    }

    suspend fun updateRefreshToken(refreshToken: String) {
        // UpdateRefreshTokenEdit is invoked with the MutablePreferences. dataStore.edit runs that
        // as one atomic read-modify-write and returns after the change is persisted.
        dataStore.edit { UpdateRefreshTokenEdit(refreshToken)(it) }
    }

    suspend fun updateAllTokens(token: String, refreshToken: String, hawkToken: String) {
        // Passing all three tokens to a single edit commits whatever it writes together. With
        // three separate update calls, a collector could observe the state between them.
        dataStore.edit { UpdateAllTokensEdit(token, refreshToken, hawkToken)(it) }
    }

    suspend fun updateFirebaseToken(token: String) {
        dataStore.edit { UpdateFirebaseTokenEdit(token)(it) }
    }

    suspend fun updateAppSessionId(sessionId: String) {
        dataStore.edit { UpdateAppSessionIdEdit(sessionId)(it) }
    }

    suspend fun updateShopSessionId(sessionId: String) {
        dataStore.edit { UpdateShopSessionIdEdit(sessionId)(it) }
    }

    suspend fun updateIsAuthorized(isAuthorized: Boolean) {
        dataStore.edit { UpdateIsAuthorizedEdit(isAuthorized)(it) }
    }

    suspend fun updateUserInfo(id: Int, firstName: String, lastName: String, email: String, phone: String) {
        // All five user fields go through one edit, so they are committed together and userInfo
        // sees them as one change.
        dataStore.edit(ru.zalvilor.app.repository.updateUserInfo(id, firstName, lastName, email, phone))
    }

    suspend fun updateUserInfoShop(firstName: String, lastName: String, email: String, phone: String, comments: String) {
        dataStore.edit(ru.zalvilor.app.repository.updateUserInfoShop(firstName, lastName, email, phone, comments))
    }

    suspend fun updateLoyaltyInfo(statusName: String, cardNum: String, statusId: Int) {
        dataStore.edit { UpdateLoyaltyInfoEdit(statusName, cardNum, statusId)(it) }
    }

    suspend fun updateCashStationId(cashStationId: Int) {
        dataStore.edit { UpdateCashStationIdEdit(cashStationId)(it) }
    }

    suspend fun updateFoodPickupPointInfo(name: String, sector: String, floor: String) {
        dataStore.edit { UpdateFoodPickupPointInfoEdit(name, sector, floor)(it) }
    }

    suspend fun updateFoodOnSiteDeliveryInfo(
        tier: String, sectorName: String, sectorId: Int, row: String, place: String, phoneNumber: String
    ) {
        dataStore.edit { UpdateFoodOnSiteDeliveryInfoEdit(tier, sectorName, sectorId, row, place, phoneNumber)(it) }
    }

    suspend fun updateShopCountItemInBasket(shopCountItemInBasket: Int) {
        dataStore.edit { UpdateShopCountItemInBasketEdit(shopCountItemInBasket)(it) }
    }

    suspend fun updateSortingTypeShopCatalog(sortingType: String) {
        dataStore.edit(ru.zalvilor.app.repository.updateSortingTypeShopCatalog(sortingType))
    }

    suspend fun updateSaveAddressShop(street: String, home: String, room: String, zip: String) {
        dataStore.edit { UpdateSaveAddressShopEdit(street, home, room, zip)(it) }
    }

    suspend fun updateSortingShowCase(sliderFrom: Int, sliderTo: Int) {
        dataStore.edit { UpdateSortingShowCaseEdit(sliderFrom, sliderTo)(it) }
    }

    suspend fun updateReceiveNewMessage(newMessage: Boolean) {
        dataStore.edit { UpdateReceiveNewMessageEdit(newMessage)(it) }
    }

    suspend fun updateReportBugIsOpen(isOpen: Boolean) {
        dataStore.edit { UpdateReportBugIsOpenEdit(isOpen)(it) }
    }

    suspend fun saveInnerPlayerId(innerPlayerId: Int) {
        // Here the transform is a plain function taking the MutablePreferences and the id, called
        // inside the edit lambda.
        dataStore.edit { saveInnerPlayerIdEdit(it, innerPlayerId) }
    }

    suspend fun updateActiveMethods(activeMethods: ActiveMethods) {
        // toJson runs inside the edit block, and the new JSON replaces the stored string whole;
        // nothing is merged with the earlier value.
        dataStore.edit { it[PreferencesKeys.ACTIVE_METHODS] = gson.toJson(activeMethods) }
    }

    suspend fun updateConfigurationsStrings(configurationsStrings: ConfigurationsStrings) {
        dataStore.edit { it[PreferencesKeys.CONFIGURATION_STRINGS] = gson.toJson(configurationsStrings) }
    }

    suspend fun updateSaveFavouritesShopId(saveFavouritesShopId: SaveFavouritesShopId) {
        // Because the stored JSON is overwritten, adding or removing one favourite means passing
        // the full updated object.
        dataStore.edit { it[PreferencesKeys.SAVE_ID_FAVOURITES_SHOP] = gson.toJson(saveFavouritesShopId) }
    }

    suspend fun updateSavedFiltersShop(savedFiltersShop: SavedFiltersShop) {
        dataStore.edit { it[PreferencesKeys.SAVE_FILTERS_SHOP] = gson.toJson(savedFiltersShop) }
    }

    suspend fun updateSavePointsOfExportShop(resultPoint: ResultPoint) {
        // The point is read back through getSavePointsOfExportShop, which is typed nullable.
        dataStore.edit { it[PreferencesKeys.SAVE_POINTS_OF_EXPORT_SHOP] = gson.toJson(resultPoint) }
    }
}
