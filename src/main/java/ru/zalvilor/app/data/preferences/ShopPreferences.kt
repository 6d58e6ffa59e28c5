/*
 * Keeps shop, delivery, contact and customer-name fields, a sort order, a city flag, a comment and
 * an FCM token in one private SharedPreferences file, one key per value. Each getter reads its key
 * straight from the store, and each setter opens a fresh editor, puts one value and calls apply,
 * so the class caches nothing beyond the store handle. A value set through a setter is seen by the
 * next getter at once, because apply updates the in-memory map before its background disk write.
 * Separate instances share data through the file name, not through fields.
 */
package ru.zalvilor.app.data.preferences

import android.content.Context
import android.content.SharedPreferences

class ShopPreferences(context: Context) {

    /**
     * File name passed to getSharedPreferences; every instance, and any other code opening this
     * name, reads and writes the same store.
     */
    val PREFERANCE_SHOP_NAME_SETTINGS = "settings_shop"

    /**
     * Keys are used verbatim, so changing one of these strings leaves values saved under the old
     * text unreachable rather than moving them.
     */
    val PREFERANCE_SHOP_SORTING_TYPE = "PREFERANCE_SHOP_SORTING_TYPE"
    val PREFERANCE_SHOP_LOCATION = "PREFERANCE_SHOP_LOCATION"
    val PREFERANCE_SHOP_DELIVERY_ID = "PREFERANCE_SHOP_DELIVERY_ID"
    val PREFERANCE_SHOP_PHONE = "PREFERANCE_SHOP_PHONE"
    val PREFERANCE_SHOP_EMAIL = "PREFERANCE_SHOP_EMAIL"
    val PREFERANCE_SHOP_CITY = "PREFERANCE_SHOP_CITY"
    val PREFERANCE_SHOP_COUNTRY = "PREFERANCE_SHOP_COUNTRY"
    val PREFERANCE_SHOP_ZIP = "PREFERANCE_SHOP_ZIP"
    val PREFERANCE_SHOP_SDEK_ID = "PREFERANCE_SHOP_SDEK_ID "
    val PREFERANCE_SHOP_STREET = "PREFERANCE_SHOP_STREET"
    val PREFERANCE_SHOP_STREET_PVZ = "PREFERANCE_SHOP_STREET_PVZ"
    val PREFERANCE_SHOP_HOME = "PREFERANCE_SHOP_HOME"
    val PREFERANCE_SHOP_ROOM = "PREFERANCE_SHOP_ROOM"
    val PREFERANCE_SHOP_FIRST_NAME = "PREFERANCE_SHOP_FIRST_NAME"
    val PREFERANCE_SHOP_SECOND_NAME = "PREFERANCE_SHOP_SECOND_NAME"
    val PREFERANCE_SHOP_LAST_NAME = "PREFERANCE_SHOP_LAST_NAME"
    val PREFERANCE_SHOP_LOYALITY = "PREFERANCE_SHOP_LOYALITY"
    val PREFERANCE_SHOP_CERTIFICATE = "PREFERANCE_SHOP_CERTIFICATE"
    val PREFERANCE_SHOP_IS_CONTAIN_CITY = "PREFERANCE_SHOP_IS_CONTAIN_CITY"
    val PREFERANCE_COMMENTS = "PREFERANCE_COMMENTS"
    val PREFERANCE_FCM_TOKEN = "PREFERANCE_FCM_TOKEN"

    /**
     * Opened once per instance in the constructor; MODE_PRIVATE keeps the file to this app, and
     * within a process the platform returns the same cached object for the same name.
     */
    val preferences: SharedPreferences = context.getSharedPreferences(
        PREFERANCE_SHOP_NAME_SETTINGS, Context.MODE_PRIVATE
    )

    /**
     * Returns "" when no token was saved, so a caller cannot tell an unset token from one stored
     * as empty.
     */
    fun getFcmTokenUser(): String? = preferences.getString(PREFERANCE_FCM_TOKEN, "")

    /**
     * apply returns nothing and reports no write failure; the value is queued for disk after the
     * in-memory update.
     */
    fun setFcmTokenUser(fcmToken: String) {
        val editor = preferences.edit()
        editor.putString(PREFERANCE_FCM_TOKEN, fcmToken)
        editor.apply()
    }

    /**
     * Unlike the other string getters, the default is "popularity_asc": before any setSortingType
     * call this returns "popularity_asc", and after setSortingType("price_desc") it returns
     * "price_desc".
     */
    fun getSortingType(): String? = preferences.getString(PREFERANCE_SHOP_SORTING_TYPE, "popularity_asc")

    fun setSortingType(value: String) {
        val editor = preferences.edit()
        editor.putString(PREFERANCE_SHOP_SORTING_TYPE, value)
        editor.apply()
    }

    /**
     * Has no backing field; a missing key reads as false, and each assignment goes straight to the
     * store.
     */
    var isContainCity: Boolean
        get() = preferences.getBoolean(PREFERANCE_SHOP_IS_CONTAIN_CITY, false)
        set(value) {
            val editor = preferences.edit()
            editor.putBoolean(PREFERANCE_SHOP_IS_CONTAIN_CITY, value)
            editor.apply()
        }

    fun getLocation(): String? = preferences.getString(PREFERANCE_SHOP_LOCATION, "")

    fun setLocation(value: String) {
        val editor = preferences.edit()
        editor.putString(PREFERANCE_SHOP_LOCATION, value)
        editor.apply()
    }

    fun getDeliveryId(): String? = preferences.getString(PREFERANCE_SHOP_DELIVERY_ID, "")

    fun setDeliveryId(value: String) {
        val editor = preferences.edit()
        editor.putString(PREFERANCE_SHOP_DELIVERY_ID, value)
        editor.apply()
    }

    fun getPhone(): String? = preferences.getString(PREFERANCE_SHOP_PHONE, "")

    fun setPhone(value: String) {
        val editor = preferences.edit()
        editor.putString(PREFERANCE_SHOP_PHONE, value)
        editor.apply()
    }

    fun getEmail(): String? = preferences.getString(PREFERANCE_SHOP_EMAIL, "")

    fun setEmail(value: String) {
        val editor = preferences.edit()
        editor.putString(PREFERANCE_SHOP_EMAIL, value)
        editor.apply()
    }

    fun getCity(): String? = preferences.getString(PREFERANCE_SHOP_CITY, "")

    /**
     * City, street, home, room and zip each live under their own key with a separate apply, so
     * saving a full address takes one edit per field, and updating one field leaves the others as
     * they were.
     */
    fun setCity(value: String) {
        val editor = preferences.edit()
        editor.putString(PREFERANCE_SHOP_CITY, value)
        editor.apply()
    }

    fun getCountry(): String? = preferences.getString(PREFERANCE_SHOP_COUNTRY, "")

    fun setCountry(value: String) {
        val editor = preferences.edit()
        editor.putString(PREFERANCE_SHOP_COUNTRY, value)
        editor.apply()
    }

    fun getZip(): String? = preferences.getString(PREFERANCE_SHOP_ZIP, "")

    fun setZip(value: String) {
        val editor = preferences.edit()
        editor.putString(PREFERANCE_SHOP_ZIP, value)
        editor.apply()
    }

    fun getSDEK_ID(): String? = preferences.getString(PREFERANCE_SHOP_SDEK_ID, "")

    fun setSDEK_ID(value: String) {
        val editor = preferences.edit()
        editor.putString(PREFERANCE_SHOP_SDEK_ID, value)
        editor.apply()
    }

    fun getStreet(): String? = preferences.getString(PREFERANCE_SHOP_STREET, "")

    fun setStreet(value: String) {
        val editor = preferences.edit()
        editor.putString(PREFERANCE_SHOP_STREET, value)
        editor.apply()
    }

    fun getStreetPVZ(): String? = preferences.getString(PREFERANCE_SHOP_STREET_PVZ, "")

    fun setStreetPVZ(value: String) {
        val editor = preferences.edit()
        editor.putString(PREFERANCE_SHOP_STREET_PVZ, value)
        editor.apply()
    }

    fun getHome(): String? = preferences.getString(PREFERANCE_SHOP_HOME, "")

    fun setHome(value: String) {
        val editor = preferences.edit()
        editor.putString(PREFERANCE_SHOP_HOME, value)
        editor.apply()
    }

    fun getRoom(): String? = preferences.getString(PREFERANCE_SHOP_ROOM, "")

    fun setRoom(value: String) {
        val editor = preferences.edit()
        editor.putString(PREFERANCE_SHOP_ROOM, value)
        editor.apply()
    }

    /**
     * First, second and last name are independent keys with "" defaults; any combined name is
     * built by callers.
     */
    fun getFirstName(): String? = preferences.getString(PREFERANCE_SHOP_FIRST_NAME, "")

    fun setFirstName(value: String) {
        val editor = preferences.edit()
        editor.putString(PREFERANCE_SHOP_FIRST_NAME, value)
        editor.apply()
    }

    fun getSecondName(): String? = preferences.getString(PREFERANCE_SHOP_SECOND_NAME, "")

    fun setSecondName(value: String) {
        val editor = preferences.edit()
        editor.putString(PREFERANCE_SHOP_SECOND_NAME, value)
        editor.apply()
    }

    fun getLastName(): String? = preferences.getString(PREFERANCE_SHOP_LAST_NAME, "")

    fun setLastName(value: String) {
        val editor = preferences.edit()
        editor.putString(PREFERANCE_SHOP_LAST_NAME, value)
        editor.apply()
    }

    /**
     * Loyalty and certificate values are plain strings with no parsing or validation here, so
     * whatever text was set comes back unchanged.
     */
    fun getLoyality(): String? = preferences.getString(PREFERANCE_SHOP_LOYALITY, "")

    fun setLoyality(value: String) {
        val editor = preferences.edit()
        editor.putString(PREFERANCE_SHOP_LOYALITY, value)
        editor.apply()
    }

    fun getCertificate(): String? = preferences.getString(PREFERANCE_SHOP_CERTIFICATE, "")

    fun setCertificate(value: String) {
        val editor = preferences.edit()
        editor.putString(PREFERANCE_SHOP_CERTIFICATE, value)
        editor.apply()
    }

    /**
     * getString throws ClassCastException if other code stored a non-string under this key in the
     * shared file.
     */
    fun getComment(): String? = preferences.getString(PREFERANCE_COMMENTS, "")

    fun setComment(value: String) {
        val editor = preferences.edit()
        editor.putString(PREFERANCE_COMMENTS, value)
        editor.apply()
    }
}
