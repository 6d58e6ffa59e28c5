/*
 * Holds a certificate's name, link and image, each nullable so any may be absent.
 */
package ru.zalvilor.app.domain.shop

data class ShopCertificateResponse(
    val name: String?,
    val link: String?,
    val image: String?
)
