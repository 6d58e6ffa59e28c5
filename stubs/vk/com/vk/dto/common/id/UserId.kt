// Stand-in for the VK SDK (not served): the user id type, which a query sends as its number.
package com.vk.dto.common.id

data class UserId(val value: Long) {
    override fun toString() = value.toString()
}
