/*
 * Holds one immutable phoneNew string; copy() builds changed instances.
 */
package ru.zalvilor.app.domain.profile

data class ChangePhoneBody(
        val phoneNew: String
)
