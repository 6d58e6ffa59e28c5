package ru.zalvilor.app.domain.shop.custom

/**
 * A mark or a chevron; the screen sets type after loading, as both come in one list.
 */
data class Marks(
    val id: String,
    val name: String?,
    val img: String?,
    val price: Int?,
    var type: MarkType? = null
)

enum class MarkType { MARK, CHEVRON }
