// Part of the backend stand-in (see Backend.kt): its store. Content (news, games, afisha, app
// info, …) is read from the data files in stubs/backend/data; what clients write (accounts,
// tokens, profiles, settings, messages to the bots) is kept in memory for the life of the JVM.
package ru.zalvilor.backend

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import java.security.SecureRandom
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.util.UUID

class Store(private val dir: File) {
    private val content = HashMap<String, JsonElement>()

    /** A fresh copy of data file `<name>.json`, so that a route may change what it hands out. */
    @Synchronized
    fun data(name: String): JsonElement =
        content.getOrPut(name) { File(dir, "$name.json").reader().use { JsonParser.parseReader(it) } }.deepCopy()

    /** Placeholder picture `<name>.png` of data/pictures, null when there is none. */
    fun picture(name: String): ByteArray? = File(dir, "pictures/$name.png").takeIf { it.isFile }?.readBytes()

    fun list(name: String, key: String): List<JsonObject> =
        data(name).asJsonObject.getAsJsonArray(key).map { it.asJsonObject }

    // ---- accounts -------------------------------------------------------------------------------

    class Account(val id: Int, var password: String, val profile: JsonObject) {
        var avatar: ByteArray? = null
        val notifications = HashMap<String, JsonObject>()
        val email: String? get() = profile.str("email")
        val phone: String? get() = profile.str("phone")
    }

    /** A code sent by SMS or e-mail and the change it confirms once it comes back. */
    private class Pending(val smsCode: String, val apply: (JsonObject) -> Unit)

    private val accounts = ArrayList<Account>()
    /** Access token → its account and the token answer it was issued with. */
    private val tokens = HashMap<String, Pair<Account, JsonObject>>()
    private val refreshTokens = HashMap<String, Account>()
    private val hawkTokens = HashMap<String, Account>()
    private val sessions = HashMap<String, Account>()
    private val pending = HashMap<String, Pending>()
    private val botMessages = ArrayList<String>()
    private val random = SecureRandom()
    val zone: ZoneId = ZoneId.of("Asia/Omsk")

    /**
     * The stand-in's clock, the one every date it computes comes from: the real clock in [zone],
     * unless the setting `backend.now` (HH:mm in [zone]) pins it to that time on the phone's date
     * (today in the JVM's default zone).
     */
    fun now(): ZonedDateTime = System.getProperty("backend.now")?.let { LocalDate.now().atTime(LocalTime.parse(it)).atZone(zone) }
        ?: ZonedDateTime.now(zone)

    @Synchronized
    fun account(login: String): Account? = accounts.firstOrNull {
        // a login without digits is no phone (an account made by a social sign-in has an empty one)
        it.email.equals(login, ignoreCase = true) || (it.phone != null && digits(login).isNotEmpty() && digits(it.phone!!) == digits(login))
    }

    @Synchronized
    fun accountById(id: Int?): Account? = accounts.firstOrNull { it.id == id }

    /** The account that signed in through [network] as its user [accountId]. */
    @Synchronized
    fun bySocialId(network: String, accountId: String): Account? = accounts.firstOrNull { account ->
        account.profile.getAsJsonArray("socialNetworks")?.objects().orEmpty()
            .any { it.str("socialNetworkName") == network && it.str("accountId") == accountId }
    }

    @Synchronized
    fun byToken(token: String?): Account? = tokens[token]?.first

    /** The `TokenHawk` answer an access token was issued with. */
    @Synchronized
    fun grant(token: String?): JsonObject? = tokens[token]?.second?.deepCopy()

    @Synchronized
    fun byRefreshToken(token: String?): Account? = refreshTokens[token]

    @Synchronized
    fun byHawkToken(token: String?): Account? = hawkTokens[token]

    /** A new account with its profile filled from the registration and data/account.json. */
    @Synchronized
    fun createAccount(email: String?, password: String, fields: JsonObject): Account {
        val id = 1000 + accounts.size + 1
        val profile = data("account").asJsonObject.getAsJsonObject("profile")
        fields.entrySet().forEach { (k, v) -> profile.add(k, v) }
        profile.addProperty("id", id)
        profile.addProperty("email", email)
        profile.getAsJsonObject("loyalty")?.let { loyalty ->
            loyalty.addProperty("regDate", now().toLocalDate().toString())
            loyalty.getAsJsonArray("cards").forEach { it.asJsonObject.addProperty("num", "7%08d".format(id)) }
        }
        // Every new account gets the welcome points (data/account.json), its first operation.
        val welcome = data("account").asJsonObject.getAsJsonObject("welcome_operation")
        profile.getAsJsonObject("loyalty")?.let { loyalty ->
            listOf("balance", "totalBalance").forEach { loyalty.addProperty(it, welcome.get("bonuses").asInt) }
        }
        welcome.addProperty("date", now().toLocalDateTime().withNano(0).toString())
        return Account(id, password, profile).also { accounts.add(it); kept(it, "operations").add(welcome) }
    }

    @Synchronized
    fun removeAccount(account: Account) {
        accounts.remove(account)
        tokens.values.removeAll { it.first == account }
        listOf(refreshTokens, hawkTokens, sessions).forEach { map -> map.values.removeAll { it == account } }
    }

    /** Issues a new token pair (and hawk token) for the account: the `token` object of a login. */
    @Synchronized
    fun issueTokens(account: Account): JsonObject {
        val token = key()
        val refresh = key()
        val hawk = key()
        val answer = obj(
            "token" to token,
            "tokenExpiresIn" to now().toLocalDateTime().plusDays(30).withNano(0).toString(),
            "refreshToken" to refresh,
            "hawk_token" to obj("token" to hawk, "expiration_date" to now().toLocalDateTime().plusDays(90).withNano(0).toString()),
        )
        tokens[token] = account to answer
        refreshTokens[refresh] = account
        hawkTokens[hawk] = account
        sessions[key()] = account
        return answer.deepCopy()
    }

    @Synchronized
    fun revoke(token: String) {
        tokens.remove(token)
    }

    @Synchronized
    fun revokeRefresh(token: String) {
        refreshTokens.remove(token)
    }

    @Synchronized
    fun session(account: Account): String = sessions.entries.last { it.value == account }.key

    /** The account of a ticket session id (`csessionid`). */
    @Synchronized
    fun bySession(id: String?): Account? = sessions[id]

    /**
     * Keeps [apply] until the code sent for it comes back (it gets the confirming body); returns
     * the `ResponseForApprove` answer, which carries the code as the app expects.
     */
    @Synchronized
    fun await(apply: (JsonObject) -> Unit): JsonObject {
        // -Dbackend.sms_code (or a test's System.setProperty) gives the code the SMS sends; random without it.
        val smsCode = System.getProperty("backend.sms_code") ?: "%04d".format(random.nextInt(10000))
        val urlCode = UUID.randomUUID().toString()
        pending[urlCode] = Pending(smsCode, apply)
        return obj("smsCode" to smsCode, "urlCode" to urlCode)
    }

    /**
     * Applies the change waiting for the body's `urlCode` and `smsCode` (or the `smsCode` alone,
     * for a phone change); false when the code is wrong or used.
     */
    @Synchronized
    fun confirm(body: JsonObject): Boolean {
        val smsCode = body.str("smsCode")
        val urlCode = body.str("urlCode") ?: pending.entries.firstOrNull { it.value.smsCode == smsCode }?.key
        val waiting = pending[urlCode]?.takeIf { it.smsCode == smsCode } ?: return false
        pending.remove(urlCode)
        waiting.apply(body)
        return true
    }

    private val carts = HashMap<String, MutableList<JsonObject>>()
    private val foodOrders = HashMap<Int, MutableList<JsonObject>>()

    /** The shop basket of a session (PHPSESSID). */
    @Synchronized
    fun cart(session: String): MutableList<JsonObject> = carts.getOrPut(session) { ArrayList() }

    /** The food orders an account has made. */
    @Synchronized
    fun foodOrders(account: Account): MutableList<JsonObject> = foodOrders.getOrPut(account.id) { ArrayList() }

    private val kept = HashMap<String, MutableList<JsonObject>>()

    /** What an account has written under [name] (its children, its letters), oldest first; [given] the first time. */
    @Synchronized
    fun kept(account: Account, name: String, given: () -> List<JsonObject> = { emptyList() }): MutableList<JsonObject> =
        kept.getOrPut("${account.id}/$name") { ArrayList(given()) }

    /** What all clients share under [name] (the ticket seats reserved, the ticket orders). */
    @Synchronized
    fun shared(name: String): MutableList<JsonObject> = kept.getOrPut(name) { ArrayList() }

    /** What clients sent under [name] with no account (the app's ratings), oldest first. */
    @Synchronized
    fun kept(name: String): List<JsonObject> = kept[name].orEmpty().toList()

    @Synchronized
    fun keep(name: String, value: JsonObject) {
        kept.getOrPut(name) { ArrayList() }.add(value)
    }

    @Synchronized
    fun addBotMessage(text: String) {
        botMessages.add(text)
    }

    @Synchronized
    fun botMessages(): List<String> = botMessages.toList()

    private fun key(): String = ByteArray(20).also { random.nextBytes(it) }.joinToString("") { "%02x".format(it) }

    companion object {
        fun digits(phone: String): String = phone.filter { it.isDigit() }.takeLast(10)
    }
}

fun JsonArray.objects(): List<JsonObject> = map { it.asJsonObject }
