// Stand-in for the Mail.ru auth SDK (not served): the tokens a Mail.ru login gives.
package ru.mail.auth.sdk.api.token

class OAuthTokensResult(val accessToken: String)
