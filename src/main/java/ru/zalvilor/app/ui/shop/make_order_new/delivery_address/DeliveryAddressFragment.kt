/*
 * Collects a four-part delivery address for a shop order, checks that no part is empty, and then
 * hands it on. The boolean argument from newInstance picks the flow. When it is true, the saved
 * address is loaded and Next pops back to the "MainMakeOrderBackStack" entry. When it is false,
 * the saved address is overwritten with empty strings and Next adds ContactInformationFragment.
 * The fragment's own view model feeds loaded values into the fields, and the activity-scoped view
 * model receives the entered address for other fragments of the same activity.
 */
package ru.zalvilor.app.ui.shop.make_order_new.delivery_address

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.addTextChangedListener
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.launch
import ru.zalvilor.app.R
import ru.zalvilor.app.extensions.addFragmentWithBackStack
import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.main_page.mvp.DataState
import ru.zalvilor.app.ui.profile.authorization.getDataStore
import ru.zalvilor.app.ui.shop.make_order_new.contact_information.ContactInformationFragment
import ru.zalvilor.app.ui.shop.make_order_new.delivery_address.mvvm.DeliveryAddressViewModel
import ru.zalvilor.app.ui.shop.make_order_new.delivery_address.mvvm.DeliveryAddressViewModelFactory
import ru.zalvilor.app.ui.shop.make_order_new.mvvm.CommonShopMakingOrderViewModel
import ru.zalvilor.app.ui.shop.make_order_new.mvvm.DeliveryAddressData

/**
 * Bundle key written only by newInstance and read twice in initView, once to choose the load path
 * and once to choose the navigation target.
 */
private const val FROM_MAIN_MAKE_ORDER = "fromMainMakeOrder"

class DeliveryAddressFragment : Fragment() {

    /**
     * Scoped to the activity, so the address set here stays reachable after this fragment is
     * popped.
     */
    private val commonMakingOrderViewModel: CommonShopMakingOrderViewModel by activityViewModels()
    /**
     * Created lazily on first access from onViewCreated, when requireContext() is valid; the
     * repository wraps the context's data store.
     */
    internal val viewModel: DeliveryAddressViewModel by viewModels {
        DeliveryAddressViewModelFactory(
            UserPreferencesRepository(
                requireContext().getDataStore()
            )
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_delivery_address, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Launched on the view lifecycle scope, so the collection is cancelled when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops below STARTED and restarts on each return to STARTED. A value
            // delivered again after a restart is skipped, so it does not overwrite the fields.
            var lastAppliedState: Any? = null
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.addressUiState.collect { state ->
                    when (state) {
                        is DataState.Success -> {
                            // This is an identity check, not an equality check, so a new Success
                            // object with equal data is still applied.
                            if (state !== lastAppliedState) {
                                lastAppliedState = state
                                // Any state other than Success is ignored, and the fields keep
                                // whatever text they already hold.
                                onLoadAddress(state.data)
                            }
                        }
                        else -> {}
                    }
                }
            }
        }

        initToolbar()
        initView()
    }

    /**
     * Each setText fires the text-changed listeners added in initView. A non-empty loaded value
     * therefore resets that field's border to gray.
     */
    internal fun onLoadAddress(addressData: DeliveryAddressData) {
        requireView().findViewById<EditText>(R.id.edittext_street_delivery_address_shop).setText(
            addressData.street
        )
        requireView().findViewById<EditText>(R.id.edittext_home_delivery_address_shop).setText(
            addressData.home
        )
        requireView().findViewById<EditText>(R.id.edittext_zip_delivery_address_shop).setText(
            addressData.zip
        )
        requireView().findViewById<EditText>(R.id.edittext_room_delivery_address_shop).setText(
            addressData.room
        )
    }

    private fun initView() {
        // The argument defaults to false if the key is missing. If it is false, four empty strings
        // are stored, which clears any address saved by the other flow.
        if (requireArguments().getBoolean(FROM_MAIN_MAKE_ORDER))
            viewModel.getSaveAddress()
        else
            viewModel.saveAddress("", "", "", "")

        val editTextStreet =
            requireView().findViewById<EditText>(R.id.edittext_street_delivery_address_shop)
        setTextChangedListener(editTextStreet)

        val editTextHome =
            requireView().findViewById<EditText>(R.id.edittext_home_delivery_address_shop)
        setTextChangedListener(editTextHome)

        val editTextZip =
            requireView().findViewById<EditText>(R.id.edittext_zip_delivery_address_shop)
        setTextChangedListener(editTextZip)

        val editTextRoom =
            requireView().findViewById<EditText>(R.id.edittext_room_delivery_address_shop)
        setTextChangedListener(editTextRoom)

        // The label TextView inside the included button layout is what carries the click listener.
        val toNext = requireView().findViewById<View>(R.id.choice_and_further_button_shop_delivery_address_shop)
            .findViewById<TextView>(R.id.text_choice_and_further_button_shop)

        with(toNext) {
            text = "Далее"
            setOnClickListener {
                // Nothing is saved and no navigation happens unless all four fields are non-empty.
                // For example, with the street filled and the zip empty, the zip turns red and the
                // click does nothing else.
                if (checkFilling()) {
                    val street = requireView().findViewById<EditText>(R.id.edittext_street_delivery_address_shop).text.toString()
                    val home = requireView().findViewById<EditText>(R.id.edittext_home_delivery_address_shop).text.toString()
                    val room = requireView().findViewById<EditText>(R.id.edittext_room_delivery_address_shop).text.toString()
                    val zip = requireView().findViewById<EditText>(R.id.edittext_zip_delivery_address_shop).text.toString()
                    // The address goes to the shared view model first and is then persisted
                    // through this fragment's view model.
                    commonMakingOrderViewModel.setDeliveryAddressData(DeliveryAddressData(street,home,room,zip))
                    viewModel.saveAddress(street,home,room,zip)

                    if (requireArguments().getBoolean(FROM_MAIN_MAKE_ORDER)) {
                        // POP_BACK_STACK_INCLUSIVE removes the named entry and everything above
                        // it, so the user returns to the screen beneath that entry.
                        requireActivity().supportFragmentManager.popBackStack(
                            "MainMakeOrderBackStack",
                            FragmentManager.POP_BACK_STACK_INCLUSIVE
                        )
                    } else
                        addFragmentWithBackStack(
                            R.id.main_container,
                            ContactInformationFragment.newInstance(),
                            FragmentTransaction.TRANSIT_FRAGMENT_FADE,
                            "DeliveryAddressBackStack"
                        )
                }
            }
        }
    }

    /**
     * Each result is stored before they are combined, so setBackground runs on all four fields and
     * every empty one turns red at once, instead of stopping at the first.
     */
    private fun checkFilling(): Boolean {
        val street = requireView().findViewById<EditText>(R.id.edittext_street_delivery_address_shop)
        val streetFilled = setBackground(street)

        val house = requireView().findViewById<EditText>(R.id.edittext_home_delivery_address_shop)
        val houseFilled = setBackground(house)

        val zip = requireView().findViewById<EditText>(R.id.edittext_zip_delivery_address_shop)
        val indexFilled = setBackground(zip)

        val room = requireView().findViewById<EditText>(R.id.edittext_room_delivery_address_shop)
        val roomFilled = setBackground(room)

        return streetFilled && houseFilled && indexFilled && roomFilled
    }

    /**
     * Only an empty string counts as unfilled, so text made of spaces passes. The border is
     * changed as a side effect alongside the returned result.
     */
    private fun setBackground(editText: EditText): Boolean {
        return if (editText.text.toString().isEmpty()) {
            editText.setBackgroundResource(R.drawable.bg_white_border_red_main_1_radius_8)
            false
        } else {
            editText.setBackgroundResource(R.drawable.bg_white_border_gray_8_1_radius_8)
            true
        }
    }

    /**
     * The listener only clears the red border. Deleting text back to empty does not turn the field
     * red again; that happens only when Next is pressed.
     */
    private fun setTextChangedListener(editText: EditText) {
        editText.addTextChangedListener(
            afterTextChanged = { s ->
                if (!s.isNullOrEmpty()) {
                    editText.setBackgroundResource(R.drawable.bg_white_border_gray_8_1_radius_8)
                }
            }
        )
    }

    private fun initToolbar() {
        val toolbar = requireView().findViewById<View>(R.id.include_delivery_address_shop_toolbar)
            .findViewById<Toolbar>(R.id.common_shop_toolbar)
        with(toolbar) {
            findViewById<TextView>(R.id.common_shop_toolbar_title).text = "Адрес доставки"
            setNavigationIcon(R.drawable.ic_arrow_left_black_66)
            setNavigationOnClickListener {
                // Pops the top entry of the activity's back stack, leaving the address unsaved.
                requireActivity().supportFragmentManager.popBackStack()
            }
        }
    }

    companion object {

        @JvmStatic
        fun newInstance(fromMainMakeOrder: Boolean = false) = DeliveryAddressFragment().apply {
            arguments = Bundle().apply {
                putBoolean(FROM_MAIN_MAKE_ORDER, fromMainMakeOrder)
            }
        }
    }
}
