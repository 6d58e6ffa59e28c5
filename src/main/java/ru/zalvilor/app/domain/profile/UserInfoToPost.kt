/*
 * Mutable profile payload: birthday, city, country and region default to null, while channels and
 * pushId must be given.
 */
package ru.zalvilor.app.domain.profile

data class UserInfoToPost(
	var birthday: String? = null,
	var city: String? = null,
	var country: String? = null,
	var firstname: String?,
	var gender: Int?,
	var newPhone: String?,
	var newEmail: String?,
	var lastname: String?,
	var middlename: String?,
	var region: String? = null,
	var channels: List<Channel>,
	var pushId: String
)
