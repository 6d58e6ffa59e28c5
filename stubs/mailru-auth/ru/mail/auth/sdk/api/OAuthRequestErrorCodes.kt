// Stand-in for the Mail.ru auth SDK (not served): an error code as text.
package ru.mail.auth.sdk.api

object OAuthRequestErrorCodes {
    fun toReadableString(code: Int): String = "Mail.ru login error $code"
}
