/*
 * Mutable profile record for a user; the name parts, gender, channels and pushId must be passed,
 * while the other fields default to null.
 */
package ru.zalvilor.app

import ru.zalvilor.app.domain.profile.Channel

data class UserInfoUser(
    var birthday: String? = null,
    var city: String? = null,
    var country: String? = null,
    var firstname: String,
    var gender: Int?,
    var lastname: String,
    var middlename: String,
    var region: String? = null,
    var channels: List<Channel>,
    var pushId: String
)
