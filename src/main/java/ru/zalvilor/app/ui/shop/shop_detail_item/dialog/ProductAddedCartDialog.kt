/*
 * Bottom sheet that confirms a product was added to the cart. newInstance packs the name, image
 * URL, price and Podeli list into the fragment arguments, and initView reads them back once the
 * view exists to bind them. The create-order button posts a fragment result and then closes the
 * sheet. The cross and continue buttons only close it.
 */
package ru.zalvilor.app.ui.shop.shop_detail_item.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import ru.zalvilor.app.R
import ru.zalvilor.app.extensions.visible

/**
 * Argument keys written by newInstance and read by initView. Changing a key on only one side makes
 * that field come back empty.
 */
private const val PRODUCT_NAME:String = "productName"
private const val PRODUCT_IMAGE:String = "productImage"
private const val PRODUCT_PRICE:String = "productPrice"
private const val PRODUCT_PODELI:String = "productPodeli"

/**
 * диалог для подтверждения добавления товара в корзин
 */
class ProductAddedCartDialog : BottomSheetDialogFragment() {

    companion object {
        @JvmStatic
        fun newInstance(productName: String?,productImage:String?,productPrice:String,productPodeli:ArrayList<String>): ProductAddedCartDialog {
            return ProductAddedCartDialog().apply {
                arguments = Bundle().apply {
                    putString(PRODUCT_NAME, productName)
                    putString(PRODUCT_IMAGE, productImage)
                    putString(PRODUCT_PRICE, productPrice)
                    putStringArrayList(PRODUCT_PODELI, productPodeli)
                }
            }
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?,
    ): View? = inflater.inflate(R.layout.dialog_product_added_cart, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        // The image URL may be null, and Glide loads into the view through the dialog's context.
        Glide.with(requireContext()).load(requireArguments().getString(PRODUCT_IMAGE)).into(requireView().findViewById<ImageView>(R.id.image_product_dialog_added_cart))
        // Bundle.getString with a default returns "" both when the key is missing and when it
        // holds null, so a null name shows as empty text.
        requireView().findViewById<TextView>(R.id.text_name_dialog_added_cart).text = requireArguments().getString(PRODUCT_NAME,"")
        // The ruble sign is appended after the price, so "1500" displays as "1500 ₽".
        requireView().findViewById<TextView>(R.id.text_price_dialog_added_cart).text = "${requireArguments().getString(PRODUCT_PRICE,"")} ₽"
        // A non-empty list is read at indices 0 and 1, so it must hold at least two items: for
        // example, ["500","4"] shows "500" and "x4". A null or empty list hides the whole
        // container instead.
        if (requireArguments().getStringArrayList(PRODUCT_PODELI).isNullOrEmpty().not())
        {
            requireView().findViewById<TextView>(R.id.text_price_podeli_dialog_added_cart).text = requireArguments().getStringArrayList(PRODUCT_PODELI)!![0]
            requireView().findViewById<TextView>(R.id.text_count_podeli_dialog_added_cart).text = "x${requireArguments().getStringArrayList(PRODUCT_PODELI)!![1]}"
        }
        else requireView().findViewById<ConstraintLayout>(R.id.container_dialog_added_cart).visible(false)
        //  закрыть диалог
        requireView().findViewById<ImageView>(R.id.image_cross_dialog_added_cart).setOnClickListener {
            dismiss()
        }
        // подолжить покупать
        requireView().findViewById<TextView>(R.id.text_button_сontinue_buy).setOnClickListener {
            dismiss()
        }
        // перейти к созданию заказа
        requireView().findViewById<TextView>(R.id.text_button_create_order).setOnClickListener {
            // The listener must be registered with these exact key strings, and true is the only
            // value sent.
            setFragmentResult(
                    "request_key_product_added_cart",
                    bundleOf("product_added_cart_extra_key" to true)
            )
            dismiss()
        }
    }

    /**
     * Applies BottomSheetStyle to the dialog instead of the default theme.
     */
    override fun getTheme(): Int {
        return R.style.BottomSheetStyle
    }
}
