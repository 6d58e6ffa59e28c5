/*
 * Immutable event record where every field is nullable, including the nested Type and a Long
 * unix_date kept alongside separate date and time strings.
 */
package ru.zalvilor.app.domain.main_package_arena.billboard_arena

data class Billboard(
    val id: Int?,
    val name: String?,
    val description: String?,
    val link: String?,
    val img: String?,
    val app_img: String?,
    val app_img_inner: String?,
    val vip: String?,
    val vip_is_enable: Boolean?,
    val btn_text: String?,
    val date: String?,
    val time: String?,
    val type: Type?,
    val unix_date: Long?
)
