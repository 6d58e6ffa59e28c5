/*
 * One-time event sent after deleting a favourite, carrying the server's success flag.
 */
package ru.zalvilor.app.ui.shop.favourites.mvvm

sealed class FavouritesShopEffect {
    data class DeleteFavourite(val success: Boolean) : FavouritesShopEffect()
}
