/*
 * Wraps one private SharedPreferences file named "settings" with typed getters and setters for
 * login, push, shop, theme and screen-counter values. Each setter opens its own editor and calls
 * apply(), so the in-memory value changes at once and the disk write happens asynchronously. The
 * properties at the end delegate to the same getter and setter pairs. Their @JvmName annotations
 * keep the JVM accessor names from clashing with the explicit methods of the same name. Each key
 * string and default lives inside its method, so a read only sees a write that uses the same key.
 */
package ru.zalvilor.app.data.preferences

import android.content.Context
import android.content.SharedPreferences

class Preferences(context: Context) {

    /**
     * Set in init, which runs after the key fields above it because Kotlin initialises members in
     * declaration order; PREFERANCE_NAME_SETTINGS must stay declared before the init block or it
     * would still be null there.
     */
    val preferences: SharedPreferences

    val PREFERANCE_NAME_SETTINGS = "settings"

    val PREFERANCE_NEWS_OPENED_COUNT = "NEWS_OPENED_COUNT"
    val PREFERANCE_PHOTO_OPENED_COUNT = "PHOTO_OPENED_COUNT"
    val PREFERANCE_VIDEO_OPENED_COUNT = "VIDEO_OPENED_COUNT"

    val PREFERANCE_FIRST_LAUNCH = "FIRST_LAUNCH"

    val PREFERANCE_AUTHORISED = "AUTHORISED"
    val PREFERANCE_NEW_PUSH = "NEW_PUSH"
    val PREFERANCE_ENABLE_PUSH = "ENABLE_PUSH"
    val PREFERANCE_SHOP_ACCESS_SESSION_ID = "SHOP_ACCESS_SESSION_ID"
    val PREFERENCE_SUM_BASKET_SHOP = "PREFERENCE_SUM_BASKET_SHOP"
    /**
     * This key holds the dark-theme flag, written by setDarkTheme and read by isDarkTheme.
     */
    val PREFERANCE_SHOW_ARENA = "PREFERANCE_SHOW_ARENA"

    val FIREBASE_TOKEN = "FIREBASE_TOKEN"
    val PREFERANCE_BASKET_EMPTY = "BASKET_EMPTY"
    val PREFERANCE_OPEN_MAIN_PAGE = "OPEN_MAIN_PAGE"
    val PREFERANCE_IS_NEW_MATCH_CENTER = "PREFERANCE_IS_NEW_MATCH_CENTER"
    val PREFERANCE_USER_ID = "PREFERANCE_USER_ID"
    val PREFERANCE_PREVIOUS_PUSH = "PREFERANCE_PREVIOUS_PUSH"

    init {
        // MODE_PRIVATE limits the file to this app's user id.
        preferences = context.getSharedPreferences(PREFERANCE_NAME_SETTINGS, Context.MODE_PRIVATE)
    }

    // The loyalty and profile screens' values: the user id is the one stored by setUserID; the
    // screen width is the display's.
    private val displayWidth = context.resources.displayMetrics.widthPixels

    /**
     * Parses the stored user id text, so "42" gives 42L, while a missing value or text such as
     * "abc" gives null.
     */
    fun getId(): Long? = getUserID()?.toLongOrNull()
    /**
     * Stores the Int as decimal text under the user id key, so setId(42) makes getUserID() return
     * "42".
     */
    fun setId(value: Int) = setUserID(value.toString())
    /**
     * The JvmName keeps this getter from compiling to a second getId() signature.
     */
    val id: Long? @JvmName("idValue") get() = getId()

    /**
     * Null until setRefreshToken has stored a value.
     */
    fun getRefreshToken(): String? = preferences.getString("REFRESH_TOKEN", null)
    fun setRefreshToken(value: String) = preferences.edit().putString("REFRESH_TOKEN", value).apply()
    val refreshToken: String? @JvmName("refreshTokenValue") get() = getRefreshToken()

    /**
     * This flag uses its own key and is independent of isAuthorised.
     */
    fun isLoyaltyAuthorised() = preferences.getBoolean("LOYALTY_AUTHORISED", false)
    fun setLoyaltyAuthorised(value: Boolean) = preferences.edit().putBoolean("LOYALTY_AUTHORISED", value).apply()

    /**
     * Returns the width read once at construction, so it does not change for this instance after a
     * rotation; it is never null despite the nullable type.
     */
    fun getWidth(): Int? = displayWidth

    /**
     * Nothing in this class writes these three keys; each returns null while its key is absent.
     */
    val email: String? get() = preferences.getString("EMAIL", null)
    val firstName: String? get() = preferences.getString("FIRST_NAME", null)
    val lastName: String? get() = preferences.getString("LAST_NAME", null)

    fun setPreviousPush(value: String) {
        val editor = preferences.edit()
        editor.putString(PREFERANCE_PREVIOUS_PUSH, value)
        editor.apply()
    }

    /**
     * Returns "" rather than null when nothing has been stored.
     */
    fun getPreviousPush() = preferences.getString(PREFERANCE_PREVIOUS_PUSH, "")

    fun setUserID(value: String) {
        val editor = preferences.edit()
        editor.putString(PREFERANCE_USER_ID, value)
        editor.apply()
    }

    /**
     * Returns "" when no id has been stored, which getId turns into null.
     */
    fun getUserID() = preferences.getString(PREFERANCE_USER_ID, "")

    fun setEnablePush(value: Boolean) {
        val editor = preferences.edit()
        editor.putBoolean(PREFERANCE_ENABLE_PUSH, value)
        editor.apply()
    }

    fun getEnablePush(): Boolean {
        // Push is treated as enabled until setEnablePush(false) is called.
        return preferences.getBoolean(PREFERANCE_ENABLE_PUSH, true)
    }

    fun setEnableNewMatchCenter(isShow: Boolean) {
        val editor = preferences.edit()
        editor.putBoolean(PREFERANCE_IS_NEW_MATCH_CENTER, isShow)
        editor.apply()
    }

    fun getEnableNewMatchCenter(): Boolean {
        return preferences.getBoolean(PREFERANCE_IS_NEW_MATCH_CENTER, false)
    }

    /**
     * Only stores the number; counting is the caller's job, for example countOpenMainPage += 1
     * reads 2 and writes 3.
     */
    fun setCountOpenMainPage(count: Int) {
        val editor = preferences.edit()
        editor.putInt(PREFERANCE_OPEN_MAIN_PAGE, count)
        editor.apply()
    }

    fun getCountOpenMainPage(): Int {
        return preferences.getInt(PREFERANCE_OPEN_MAIN_PAGE, 0)
    }

    fun setBasketEmpty(isEmptyBasket: Boolean) {
        val editor = preferences.edit()
        editor.putBoolean(PREFERANCE_BASKET_EMPTY, isEmptyBasket)
        editor.apply()
    }

    fun setDarkTheme(isChecked: Boolean) {
        val editor = preferences.edit()
        editor.putBoolean(PREFERANCE_SHOW_ARENA, isChecked)
        editor.apply()
    }

    fun isDarkTheme(): Boolean {
        return preferences.getBoolean(PREFERANCE_SHOW_ARENA, false)
    }

    fun getNewsOpenedCount(): Int {
        return preferences.getInt(PREFERANCE_NEWS_OPENED_COUNT, 0)
    }

    fun setNewsOpenedCount(count: Int) {
        val editor = preferences.edit()
        editor.putInt(PREFERANCE_NEWS_OPENED_COUNT, count)
        editor.apply()
    }

    fun getPhotoOpenedCount(): Int {
        return preferences.getInt(PREFERANCE_PHOTO_OPENED_COUNT, 0)
    }

    fun setPhotoOpenedCount(count: Int) {
        val editor = preferences.edit()
        editor.putInt(PREFERANCE_PHOTO_OPENED_COUNT, count)
        editor.apply()
    }

    fun getVideoOpenedCount(): Int {
        return preferences.getInt(PREFERANCE_VIDEO_OPENED_COUNT, 0)
    }

    fun setVideoOpenedCount(count: Int) {
        val editor = preferences.edit()
        editor.putInt(PREFERANCE_VIDEO_OPENED_COUNT, count)
        editor.apply()
    }

    /**
     * Reads false on the first run because the key is absent, and stays false until
     * setNotFirstLaunch(true) is called.
     */
    fun isNotFirstLaunch(): Boolean {
        return preferences.getBoolean(PREFERANCE_FIRST_LAUNCH, false)
    }

    fun setNotFirstLaunch(value: Boolean) {
        val editor = preferences.edit()
        editor.putBoolean(PREFERANCE_FIRST_LAUNCH, value)
        editor.apply()
    }

    fun isAuthorised(): Boolean {
        return preferences.getBoolean(PREFERANCE_AUTHORISED, false)
    }

    fun setAuthorised(isAuthorised: Boolean) {
        val editor = preferences.edit()
        editor.putBoolean(PREFERANCE_AUTHORISED, isAuthorised)
        editor.apply()
    }

    fun setNewPush(value: Boolean) {
        val editor = preferences.edit()
        editor.putBoolean(PREFERANCE_NEW_PUSH, value)
        editor.apply()
    }

    fun getNewPush(): Boolean {
        return preferences.getBoolean(PREFERANCE_NEW_PUSH, false)
    }

    fun getShopSessionId(): String? {
        // Returns "" when no session id is stored, even though the type allows null.
        return preferences.getString(PREFERANCE_SHOP_ACCESS_SESSION_ID, "")
    }

    fun setShopSessionId(value: String) {
        val editor = preferences.edit()
        editor.putString(PREFERANCE_SHOP_ACCESS_SESSION_ID, value)
        editor.apply()
    }

    fun setPriceSumBasketShop(value: Int) {
        val editor = preferences.edit()
        editor.putInt(PREFERENCE_SUM_BASKET_SHOP, value)
        editor.apply()
    }

    fun getPriceSumBasketShop(): Int? {
        // Returns 0 when nothing is stored; this code never yields null.
        return preferences.getInt(PREFERENCE_SUM_BASKET_SHOP, 0)
    }
    // Screens read and write these settings as properties too.
    var isDarkTheme: Boolean
        /**
         * Both accessors share one JVM name, but the getter and setter signatures differ, so they
         * do not collide.
         */
        @JvmName("darkTheme") get() = isDarkTheme()
        @JvmName("darkTheme") set(value) = setDarkTheme(value)

    val isNotFirstLaunch: Boolean @JvmName("notFirstLaunch") get() = isNotFirstLaunch()

    var authorised: Boolean
        @JvmName("authorisedValue") get() = isAuthorised()
        @JvmName("authorisedValue") set(value) = setAuthorised(value)

    var enablePush: Boolean
        @JvmName("enablePushValue") get() = getEnablePush()
        @JvmName("enablePushValue") set(value) = setEnablePush(value)

    var enableNewMatchCenter: Boolean
        @JvmName("enableNewMatchCenterValue") get() = getEnableNewMatchCenter()
        @JvmName("enableNewMatchCenterValue") set(value) = setEnableNewMatchCenter(value)

    var countOpenMainPage: Int
        @JvmName("countOpenMainPageValue") get() = getCountOpenMainPage()
        @JvmName("countOpenMainPageValue") set(value) = setCountOpenMainPage(value)

    var newsOpenedCount: Int
        @JvmName("newsOpenedCountValue") get() = getNewsOpenedCount()
        @JvmName("newsOpenedCountValue") set(value) = setNewsOpenedCount(value)

    var photoOpenedCount: Int
        @JvmName("photoOpenedCountValue") get() = getPhotoOpenedCount()
        @JvmName("photoOpenedCountValue") set(value) = setPhotoOpenedCount(value)

    var videoOpenedCount: Int
        @JvmName("videoOpenedCountValue") get() = getVideoOpenedCount()
        @JvmName("videoOpenedCountValue") set(value) = setVideoOpenedCount(value)

    var newPush: Boolean
        @JvmName("newPushValue") get() = getNewPush()
        @JvmName("newPushValue") set(value) = setNewPush(value)

    var previousPush: String?
        @JvmName("previousPushValue") get() = getPreviousPush()
        /**
         * Writing null stores "", so reading the property back gives "" rather than null.
         */
        @JvmName("previousPushValue") set(value) = setPreviousPush(value ?: "")

    /**
     * This property and the next are read-only; writes go through setShopSessionId and
     * setPriceSumBasketShop.
     */
    val shopSessionId: String? @JvmName("shopSessionIdValue") get() = getShopSessionId()

    val priceSumBasketShop: Int? @JvmName("priceSumBasketShopValue") get() = getPriceSumBasketShop()
}
