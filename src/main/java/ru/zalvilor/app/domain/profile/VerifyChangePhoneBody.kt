/*
 * Immutable pair of a phone number and its SMS code.
 */
package ru.zalvilor.app.domain.profile

data class VerifyChangePhoneBody(val phone:String, val smsCode:String)
