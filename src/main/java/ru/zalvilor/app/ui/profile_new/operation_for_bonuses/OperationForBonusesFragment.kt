/*
 * Shows a loyalty card's bonus balance, which comes in as an argument, and its bonus operations
 * split over two tabs. onViewCreated builds the view model, wires the toolbar, info icon and tabs,
 * starts collecting the operation state and the effects while the view is started, and then asks
 * for the operations. Every state other than Loading redraws through showOperations, which also
 * runs on each tab selection. Both paths read the shared operations pair, so switching tabs before
 * any success shows an empty list. The info icon's text arrives later as an effect and is shown in
 * a dialog.
 */
package ru.zalvilor.app.ui.profile_new.operation_for_bonuses

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import kotlinx.coroutines.launch
import ru.zalvilor.app.R
import ru.zalvilor.app.common.recycler_view.AdapterDelegatesManager
import ru.zalvilor.app.common.recycler_view.DisplayableItem
import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.main_page.mvp.DataState
import ru.zalvilor.app.ui.profile.authorization.dataStore
import ru.zalvilor.app.ui.profile_new.adapter.OperationComplexAdapter
import ru.zalvilor.app.ui.profile_new.adapter.ProfileDateOperationAdapterDelegate
import ru.zalvilor.app.ui.profile_new.adapter.ProfileOperationAdapterDelegate
import ru.zalvilor.app.ui.profile_new.operation_for_bonuses.mvp.OperationForBonusesEffect
import ru.zalvilor.app.ui.profile_new.operation_for_bonuses.mvp.OperationForBonusesViewModel
import ru.zalvilor.app.ui.profile_new.operation_for_bonuses.mvp.OperationForBonusesViewModelFactory

/**
 * The loyalty card's bonus operations: the balance, then accruals or write-offs by tab, each day
 * under its date header. The info icon shows the configured description of the operations.
 */
class OperationForBonusesFragment : Fragment() {

    /**
     * Assigned in onViewCreated before any listener or collector that uses it is set up.
     */
    private lateinit var viewModel: OperationForBonusesViewModel

    /** Accruals (first) and write-offs (second), as the view model last delivered them. */
    private var operations: Pair<List<DisplayableItem>, List<DisplayableItem>> = Pair(emptyList(), emptyList())

    companion object {
        // Bundle keys for the arguments newInstance writes. The balance is read back with
        // requireArguments, which throws if the fragment was built without newInstance.
        private const val USER_ID = "USER_ID"
        private const val BALANCE = "BALANCE"

        @JvmStatic
        fun newInstance(userId: Long, balance: Int) = OperationForBonusesFragment().apply {
            arguments = Bundle().apply {
                putLong(USER_ID, userId)
                putInt(BALANCE, balance)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_operation_for_bonuses, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The factory is only used when this fragment has no view model yet, so an existing one is
        // kept across view recreation.
        viewModel = ViewModelProvider(
            this, OperationForBonusesViewModelFactory(UserPreferencesRepository(requireContext().dataStore))
        ).get(OperationForBonusesViewModel::class.java)

        view.findViewById<Toolbar>(R.id.operation_for_bonuses_toolbar).setNavigationOnClickListener {
            requireActivity().supportFragmentManager.popBackStack()
        }
        // The balance is shown as passed in and is not updated from the loaded operations.
        view.findViewById<TextView>(R.id.operation_for_bonuses_balance_textView).text =
            requireArguments().getInt(BALANCE).toString()
        view.findViewById<ImageView>(R.id.operation_for_bonuses_info_imageView).setOnClickListener {
            viewModel.getConfigurationsStrings()
        }
        view.findViewById<RecyclerView>(R.id.operation_for_bonuses_recyclerView).layoutManager = LinearLayoutManager(context)
        // Tab order matters: showOperations maps position 1 to operations.second (write-offs) and
        // every other position to operations.first (accruals).
        view.findViewById<TabLayout>(R.id.operation_for_bonuses_tabLayout).apply {
            addTab(newTab().setText(R.string.title_navigation_charges))
            addTab(newTab().setText(R.string.title_navigation_expenses))
            addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                // Only a new selection rebuilds the list; tapping the already selected tab does
                // nothing.
                override fun onTabSelected(tab: TabLayout.Tab) = showOperations()
                override fun onTabUnselected(tab: TabLayout.Tab) {}
                override fun onTabReselected(tab: TabLayout.Tab) {}
            })
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Cancels both collections when the view stops and starts them again on each start.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Needs its own coroutine because collect suspends: without it, the effect
                // collection below would never start.
                launch {
                    viewModel.stateListOperation.collect { state ->
                        view.findViewById<ProgressBar>(R.id.operation_for_bonuses_progressBar).visibility =
                            if (state is DataState.Loading) View.VISIBLE else View.GONE
                        // Only Success replaces the pair. After an Error the previous lists are
                        // drawn again, or the no-data text if none arrived.
                        if (state is DataState.Success) operations = state.data
                        // Loading only shows the spinner and leaves the current list on screen.
                        if (state !is DataState.Loading) showOperations()
                    }
                }
                viewModel.effectFlowOperationForBonuses.collect { effect ->
                    when (effect) {
                        is OperationForBonusesEffect.NotificationMessage ->
                            AlertDialog.Builder(requireContext()).setMessage(effect.text).setPositiveButton("OK", null).show()
                    }
                }
            }
        }
        // Runs on every view creation, including on return from the back stack, so the operations
        // are requested again each time.
        viewModel.getOperation()
    }

    /** Shows the list of the selected tab, or the no-operations text when it is empty. */
    private fun showOperations() {
        // Returns when the view is already destroyed, for example if a tab callback arrives late.
        val view = view ?: return
        val tab = view.findViewById<TabLayout>(R.id.operation_for_bonuses_tabLayout).selectedTabPosition
        // No selected tab gives -1, which falls to accruals.
        val list = if (tab == 1) operations.second else operations.first
        // A new adapter is built on every call, so the list scrolls back to the top on each
        // redraw.
        view.findViewById<RecyclerView>(R.id.operation_for_bonuses_recyclerView).adapter = OperationComplexAdapter(
            AdapterDelegatesManager(ProfileDateOperationAdapterDelegate(), ProfileOperationAdapterDelegate()), list
        )
        view.findViewById<View>(R.id.operation_for_bonuses_no_data).visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
    }
}
