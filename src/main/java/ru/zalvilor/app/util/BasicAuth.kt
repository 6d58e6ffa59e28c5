/*
 * Builds an HTTP Basic Authorization header value by Base64-encoding the fixed "USERNAME:PASSWORD"
 * pair as UTF-8.
 */
package ru.zalvilor.app.util

import android.util.Base64
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset

class BasicAuth {
    companion object {
        fun getAuthToken(): String {
            var bytes = ByteArray(0)
            try {
                bytes = ("USERNAME" + ":" + "PASSWORD")
                    .toByteArray(charset = charset("UTF-8"))
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            }

            // NO_WRAP keeps the token on one line, since an inserted newline would break the
            // header value.
            return "Basic " + Base64.encodeToString(bytes, Base64.NO_WRAP)
        }
    }
}
