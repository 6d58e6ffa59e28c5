// Part of the backend stand-in (see Backend.kt): my.app.example, the accounts server. Register
// (with the SMS code it answers), log in, tokens, profile, avatar, e-mail and phone changes,
// notification settings, cities, loyalty catalog; all kept in the Store.
package ru.zalvilor.backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import okhttp3.mockwebserver.MockResponse

object My {
    fun answer(c: Call, s: Store): MockResponse? = when ("${c.method} ${c.path}") {
        "POST /api/auth/registration/" -> register(c, s)
        "POST /api/auth/registration/approve/", "POST /api/auth/reset_password/confirm/" ->
            if (s.confirm(c.body)) c.ok() else c.error(400, "Неверный код")
        "POST /api/auth/reset_password/" -> resetPassword(c, s)
        "POST /api/auth/login/" -> login(c, s)
        "POST /api/auth/native_google/auth", "POST /api/auth/vk/mobile", "POST /api/auth/yandex/mobile",
        "POST /api/auth/mailru/mobile" -> social(c, s)
        "POST /api/auth/refresh_token/" -> refresh(c, s)
        "POST /api/auth/token/actual" -> s.byHawkToken(c.body.str("hawk_token"))?.let { account ->
            val token = s.issueTokens(account)
            c.json(obj("token" to obj("key" to token.str("token"), "refresh_token" to token.str("refreshToken"),
                "expiration_date" to token.str("tokenExpiresIn"))))
        } ?: c.error(401, "Недействительный токен")
        "GET /api/cities/" -> cities(c, s)
        "GET /api/auth/loyalty/catalog" -> catalog(c, s)
        else -> if (c.path.startsWith("/media/avatars/")) avatar(c, s) else withAccount(c, s)
    }

    /** The paths that need a signed-in user: 401 without a valid token, as the server does. */
    private fun withAccount(c: Call, s: Store): MockResponse? {
        val known = c.path.startsWith("/api/auth/") || c.path.startsWith("/api/profile/") || c.path == "/api/coockie"
        if (!known) return null
        val account = s.byToken(c.token) ?: return c.error(401, "Учётные данные не были предоставлены.")
        val profile = account.profile
        return when ("${c.method} ${c.path}") {
            "GET /api/auth/token/" -> c.json(s.grant(c.token))
            "DELETE /api/auth/token/" -> c.ok().also { s.revoke(c.token!!) }
            "GET /api/profile/" -> c.json(profile)
            "POST /api/profile/" -> {
                for (field in listOf("birthday", "city", "country", "firstname", "gender", "lastname", "middlename",
                    "region", "channels", "pushId")) {
                    c.body.get(field)?.let { profile.add(field, it) }
                }
                c.ok()
            }
            // None uploaded: the address of the default picture (the app takes an empty one for an error).
            "GET /api/profile/avatar/" -> c.json(obj("avatar_url" to "https://my.app.example/media/avatars/" +
                (if (account.avatar != null) "${account.id}.jpg" else "default.jpg")))
            "POST /api/profile/avatar/" -> c.parts.values.firstOrNull()?.let { file -> c.ok().also { account.avatar = file } }
                ?: c.error(400, "Нет файла")
            "POST /api/auth/change_email/" -> {
                val email = c.body.str("emailNew").orEmpty()
                if (s.account(email) != null) c.error(422, "Этот e-mail уже занят")
                else c.ok().also { profile.addProperty("email", email); profile.addProperty("emailConfirmed", false) }
            }
            "POST /api/profile/change_phone/" -> {
                val phone = c.body.str("phoneNew").orEmpty()
                if (s.account(phone) != null) c.error(422, "Этот номер уже занят")
                else c.json(s.await { profile.addProperty("phone", phone); profile.addProperty("phoneConfirmed", true) })
            }
            "POST /api/profile/change_phone/confirm/" ->
                if (s.confirm(c.body)) c.ok() else c.error(400, "Неверный код")
            "POST /api/auth/apple/remove_personal" -> c.ok().also { s.removeAccount(account) }
            "GET /api/coockie" -> c.json(obj("csessionid" to s.session(account), "user_autheticated" to "true"))
            "GET /api/auth/setting/user/notification" -> account.notifications[c.query("device_id")]
                ?.let { c.json(obj("success" to true, "data_notification" to it)) }
                ?: c.json(obj("success" to false)) // the app reads "none yet" from success, not from a status
            "POST /api/auth/setting/user/notification" -> {
                val settings = c.body.deepCopy().apply { remove("device_id") }
                account.notifications[c.body.str("device_id").orEmpty()] = settings
                c.json(obj("success" to true, "data_notification" to settings))
            }
            else -> null
        }
    }

    /** An uploaded avatar, at the address the avatar read gives. */
    private fun avatar(c: Call, s: Store): MockResponse? {
        val avatar = s.accountById(c.path.substringAfterLast('/').substringBefore('.').toIntOrNull())?.avatar ?: return null
        return MockResponse().setHeader("Content-Type", "image/jpeg").setBody(okio.Buffer().write(avatar))
    }

    private fun register(c: Call, s: Store): MockResponse {
        val b = c.body
        val email = b.str("email").orEmpty()
        val phone = b.str("phone").orEmpty()
        if (!email.contains('@')) return c.error(422, "Введите корректный e-mail")
        if (s.account(email) != null || (phone.isNotEmpty() && s.account(phone) != null)) {
            return c.error(422, "Пользователь с таким e-mail или телефоном уже зарегистрирован")
        }
        val fields = obj(
            "firstname" to b.str("first_name"), "lastname" to b.str("last_name"), "middlename" to b.str("middle_name"),
            "phone" to phone, "pushId" to b.str("pushId"), "customerSourceId" to b.get("sourceId")?.asInt,
        )
        b.get("channels")?.takeIf { it.isJsonArray && it.asJsonArray.size() > 0 }?.let { fields.add("channels", it) } // none: the template's
        return c.json(s.await { s.createAccount(email, b.str("password").orEmpty(), fields) })
    }

    private fun resetPassword(c: Call, s: Store): MockResponse {
        val account = s.account(c.body.str("email").orEmpty()) ?: return c.error(404, "Пользователь не найден")
        // The new password comes back with the code (an MD5 hash, like the login's).
        return c.json(s.await { body -> body.str("password")?.let { account.password = it } })
    }

    private fun login(c: Call, s: Store): MockResponse {
        val account = s.account(c.body.str("email").orEmpty())
        if (account == null || account.password != c.body.str("password")) {
            return c.error(400, "Неверный логин или пароль")
        }
        return c.json(loginAnswer(s, account))
    }

    /**
     * Google, VK, Yandex and Mail.ru sign-in: the account of that e-mail, else the one that signed in
     * with that network's user id (VK sends no e-mail), made on first use.
     */
    private fun social(c: Call, s: Store): MockResponse {
        val b = c.body
        val email = b.str("email").orEmpty()
        val accountId = b.get("uid")?.asString ?: email
        if (accountId.isEmpty()) return c.error(422, "Не указан e-mail")
        val network = c.path.split('/').first { it in setOf("native_google", "vk", "yandex", "mailru") }
        val account = email.takeIf { it.isNotEmpty() }?.let { s.account(it) } ?: s.bySocialId(network, accountId)
            ?: s.createAccount(email.ifEmpty { null }, "", obj(
                "firstname" to b.str("first_name"), "lastname" to b.str("last_name"), "emailConfirmed" to email.isNotEmpty(),
            ))
        val networks = account.profile.getAsJsonArray("socialNetworks") ?: JsonArray().also {
            account.profile.add("socialNetworks", it)
        }
        if (networks.none { it.asJsonObject.str("accountId") == accountId }) {
            networks.add(obj("socialNetworkId" to networks.size() + 1, "socialNetworkName" to network,
                "accountId" to accountId, "accountPhoto" to b.str("account_photo").orEmpty()))
        }
        return c.json(loginAnswer(s, account).apply {
            addProperty("user_id", account.id)
            addProperty("user", account.email ?: accountId)
        })
    }

    private fun refresh(c: Call, s: Store): MockResponse {
        val refreshToken = c.body.str("refresh_token")
        val account = s.byRefreshToken(refreshToken) ?: return c.error(401, "Недействительный токен")
        s.revokeRefresh(refreshToken!!)
        return c.json(s.issueTokens(account))
    }

    /** The `Profile` answer of a login: profile, token, session id and hawk token. */
    private fun loginAnswer(s: Store, account: Store.Account): JsonObject {
        val token = s.issueTokens(account)
        val hawk = token.remove("hawk_token")
        return obj("profile" to account.profile, "token" to token, "user_session_id" to s.session(account),
            "hawk_token" to hawk)
    }

    private fun cities(c: Call, s: Store): MockResponse {
        val q = c.query("q")
        val cities = s.list("account", "cities").filter { q == null || it.str("title")!!.startsWith(q, ignoreCase = true) }
        return if (q == null) {
            c.json(obj("response" to obj("items" to cities.map { obj("title" to it.str("title"), "id" to it.get("id")) })))
        } else {
            c.json(obj("response" to obj("count" to cities.size, "items" to cities)))
        }
    }

    /** The points showcase by status, sorted by `sortField` (a leading "-" sorts downwards). */
    private fun catalog(c: Call, s: Store): MockResponse {
        val field = c.query("sortField").orEmpty()
        val key = field.removePrefix("-")
        val containers = s.list("account", "loyalty_catalog").onEach { container ->
            val sorted = container.getAsJsonArray("products").map { it.asJsonObject }.sortedWith(compareBy {
                it.get(key)?.takeIf { v -> v.isJsonPrimitive }?.asJsonPrimitive?.let { v -> if (v.isNumber) v.asDouble else v.asString } as Comparable<Any>?
            })
            container.add("products", JsonArray().apply { (if (field.startsWith("-")) sorted.reversed() else sorted).forEach { add(it) } })
        }
        return c.json(containers)
    }
}
