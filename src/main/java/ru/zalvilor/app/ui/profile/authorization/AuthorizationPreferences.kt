/*
 * Declares integer codes, string key names and one preferences DataStore tied to a Context,
 * reached as the dataStore property or through two getters, one an extension and one taking the
 * context.
 */
package ru.zalvilor.app.ui.profile.authorization

import android.content.Context

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.preferencesDataStore
import androidx.datastore.preferences.core.Preferences

const val HAWK_CODE = 0
const val GOOGLE_CODE = 1
const val OK_CODE = 2
const val FACEBOOK_CODE = 3
const val VK_CODE = 4
const val MAIL_CODE = 5
const val REQUEST_LOGIN_YANDEX_SDK = 10

const val SHARED_PREFS = "sharedPrefs"
const val HAWK_TOKEN = "hawkToken"
const val GOOGLE_TOKEN = "googleToken"
const val HAWK_TOKEN_TIME = "hawkTokenTime"
const val FOOD_AUTHORIZATION = "FOOD_AUTHORIZATION"
const val PROFILE_KEY = "profileKey"
const val PROFILE_PHOTO_KEY = "photo"
const val IS_BASKET = "IS_BASKET"


/**
 * The preferencesDataStore delegate keeps one store per process for this name, so every context
 * reaches the same file.
 */
val Context.dataStore: DataStore<Preferences> by preferencesDataStore(
    name = "USER_PREFERENCES_NAME"
)

// Callers name the store by its getter, as an extension and with the context as argument.
@JvmName("dataStoreOf")
fun Context.getDataStore(): DataStore<Preferences> = dataStore

/**
 * Both getters compile to getDataStore(Context) on the JVM, so each needs its own JvmName to avoid
 * a clash.
 */
@JvmName("dataStoreFor")
fun getDataStore(context: Context): DataStore<Preferences> = context.dataStore
