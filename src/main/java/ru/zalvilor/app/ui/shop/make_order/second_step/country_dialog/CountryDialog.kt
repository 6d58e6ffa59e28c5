/*
 * Shows a bottom sheet that loads the country list and hands the picked country to the fragment
 * that opened it. Once the view exists, it reads the stored token and asks the presenter for
 * countries. The presenter answers through onLoadCountry, which sets up the list and its adapter.
 * A tap notifies the target fragment's CountryListener and then dismisses the dialog.
 */
package ru.zalvilor.app.ui.shop.make_order.second_step.country_dialog

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.arellomobile.mvp.presenter.InjectPresenter

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

import ru.zalvilor.app.R
import ru.zalvilor.app.domain.shop.CountryResponse
import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.player.mvp.MvpBottomSheetDialogFragment
import ru.zalvilor.app.ui.profile.authorization.getDataStore
import ru.zalvilor.app.ui.shop.make_order.second_step.CountryListener
import ru.zalvilor.app.ui.shop.make_order.second_step.country_dialog.mvp.CountryMvpView
import ru.zalvilor.app.ui.shop.make_order.second_step.country_dialog.mvp.CountryPresenter

class CountryDialog : MvpBottomSheetDialogFragment(), CountryMvpView {

    @InjectPresenter
    lateinit var presenter: CountryPresenter

    lateinit var adapter: CountryAdapter


    companion object {
        fun newInstance(): CountryDialog = CountryDialog()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // This sets the host activity's window status bar to white, not the dialog's own.
        requireActivity().window.statusBarColor = Color.WHITE
        return inflater.inflate(R.layout.country_dialog, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Loads the country list with the stored auth token
        viewLifecycleOwner.lifecycleScope.launch {
            // first() suspends until the data store emits a token, so the request waits for that
            // read. The launch is tied to the view lifecycle and is cancelled if the view is
            // destroyed first.
            presenter.getCountryList(
                UserPreferencesRepository(
                    requireContext().getDataStore()
                ).getToken().first()
            )
        }
    }

    override fun onLoadCountry(list: List<CountryResponse>) {
        requireView().findViewById<RecyclerView>(R.id.country_recyclerViwe).layoutManager =
            LinearLayoutManager(context)

        adapter = CountryAdapter(list) {
            (targetFragment as CountryListener?)?.selectedCountry(it)
            dismiss()
        }

        requireView().findViewById<RecyclerView>(R.id.country_recyclerViwe).adapter = adapter
    }

    override fun onError() {
    }

    override fun getTheme(): Int {
        return R.style.BottomSheetDialogTheme
    }
}
