/*
 * Reacts to one-off effects from the view model: shows or hides the podeli block for the product,
 * stores a shop session id in preferences, requests product details for an id taken from a URL,
 * and shows a notice dialog when a product edit fails. Other effect types fall into the empty else
 * branch and are ignored. Each view lookup goes through requireView and requireContext or
 * requireActivity, so effects must only be collected while the fragment and its view exist.
 */
package ru.zalvilor.app.ui.shop.shop_detail_item

import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import kotlinx.coroutines.flow.FlowCollector
import ru.zalvilor.app.R
import ru.zalvilor.app.common.showCustomDialogNotice
import ru.zalvilor.app.data.preferences.Preferences
import ru.zalvilor.app.extensions.formatNumberWithSpace
import ru.zalvilor.app.ui.shop.shop_detail_item.mvvm.ShopDetailItemEffect

// Извлечённый класс из collector-лямбды effectFlow в onViewCreated()

class ShopDetailItemEffectCollector(
    private val fragment: ShopDetailItemFragment
) : FlowCollector<ShopDetailItemEffect> {

    override suspend fun emit(value: ShopDetailItemEffect) {

        when (value) {
            is ShopDetailItemEffect.PodeliResponse -> {
                val podeli = value.podeliResponse
                // The block is shown only when the response is non-null, has no error flag and
                // carries a non-empty list; the three else branches hide it and clear its text the
                // same way.
                if (podeli != null) {
                    if (!podeli.error) {
                        if (podeli.podeli != null && podeli.podeli.isNotEmpty()) {
                            fragment.requireView().findViewById<ConstraintLayout>(R.id.container_podeli_shop).visibility =
                                View.VISIBLE
                            // Text combines the entry count with the first entry's price only, a
                            // missing price counting as 0; for example, four entries whose first
                            // price is null give "4 платежа по " plus the formatted 0 and " ₽".
                            fragment.requireView().findViewById<TextView>(R.id.text_shop_podeli).setText(
                                podeli.podeli.size.toString() + " платежа по " + formatNumberWithSpace(
                                    podeli.podeli[0].podeli_price ?: 0) + " ₽"
                            )
                            // Element order is formatted first price, then entry count, as a
                            // string list kept on the fragment.
                            fragment.productPodeliPriceAddCart = arrayListOf(
                                formatNumberWithSpace(
                                    podeli.podeli[0].podeli_price ?: 0), podeli.podeli.size.toString()
                            )
                        } else {
                            fragment.requireView().findViewById<ConstraintLayout>(R.id.container_podeli_shop).visibility =
                                View.GONE
                            fragment.requireView().findViewById<TextView>(R.id.text_shop_podeli)
                                .setText("")
                        }
                    } else {
                        fragment.requireView().findViewById<ConstraintLayout>(R.id.container_podeli_shop).visibility =
                            View.GONE
                        fragment.requireView().findViewById<TextView>(R.id.text_shop_podeli)
                            .setText("")
                    }
                } else {
                    fragment.requireView().findViewById<ConstraintLayout>(R.id.container_podeli_shop).visibility =
                        View.GONE
                    fragment.requireView().findViewById<TextView>(R.id.text_shop_podeli)
                        .setText("")
                }
            }

            is ShopDetailItemEffect.SaveShopSessionIdToken -> {
                // A new Preferences instance is built from the fragment's context for each write.
                Preferences(fragment.requireContext()).setShopSessionId(value.sessionId)
            }

            is ShopDetailItemEffect.GetProductIdFromUrl -> {
                Log.i("tag", "hopDetailItemEffect.GetProductIdFromUrl $value")
                fragment.viewModel.getShopItemDetailInfoById(value.productId, "")
            }

            is ShopDetailItemEffect.ErrorEditProduct -> {
                // Title is empty; the dialog goes through the activity's fragment manager rather
                // than the fragment's own.
                showCustomDialogNotice(
                    "",
                    value.error,
                    fragment.requireActivity().supportFragmentManager
                )
            }

            else -> {}
        }
    }
}
