/*
 * Screen for adding a child: the layout is inflated through the host activity's inflater, and
 * onViewCreated builds the view model, starts collecting its effects and then wires the views.
 * Tapping save passes the name text, birthday text and selected tab position to createChild and
 * sends one of two analytics events, chosen by the dark-theme preference. The view model answers
 * through effectFlow, and the fragment maps ToBack to a back-stack pop and Notification to a
 * toast. viewModel must be assigned before initView runs, because the click listeners read it.
 */
@file:JvmName("AddChildrenFragmentKt")

package ru.zalvilor.app.ui.profile_new.children.children_add

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputEditText
import java.util.Calendar
import kotlinx.coroutines.launch
import ru.zalvilor.app.R
import ru.zalvilor.app.analytics.Analytics
import ru.zalvilor.app.data.preferences.Preferences
import ru.zalvilor.app.domain.analytics.EventImonProfileAddKidSaved
import ru.zalvilor.app.domain.analytics.EventKidSavedClicked
import ru.zalvilor.app.extensions.toast
import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.main.MainActivity
import ru.zalvilor.app.ui.profile.authorization.dataStore
import ru.zalvilor.app.ui.profile_new.children.children_add.mvp.AddChildrenEffect
import ru.zalvilor.app.ui.profile_new.children.children_add.mvp.AddChildrenViewModel
import ru.zalvilor.app.ui.profile_new.children.children_add.mvp.AddChildrenViewModelFactory

/**
 * Bundle key under which newInstance stores the user id in the fragment's arguments.
 */
const val USER_ID = "USER_ID"

class AddChildrenFragment : Fragment() {

    lateinit var viewModel: AddChildrenViewModel

    companion object {
        @JvmStatic
        fun newInstance(userId: Int): AddChildrenFragment {
            val fragment = AddChildrenFragment()
            val args = Bundle()
            args.putInt(USER_ID, userId)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Works only while the host is MainActivity; the cast throws for any other activity.
        return (activity as MainActivity).getLocalInflater(inflater)
            .inflate(R.layout.fragment_add_children, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The provider is scoped to this fragment, so it returns the same view model across
        // configuration changes; the factory supplies a repository backed by the context's
        // dataStore.
        viewModel =
            ViewModelProvider(
                this,
                AddChildrenViewModelFactory(
                    UserPreferencesRepository(requireContext().dataStore)
                )
            ).get(
                AddChildrenViewModel::class.java
            )

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs only while the view is at least STARTED: it is cancelled on stop and
            // restarted on the next start.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.effectFlow.collect { value ->
                    when (value) {
                        is AddChildrenEffect.Navigation -> {
                            when (value) {
                                AddChildrenEffect.Navigation.ToBack -> {
                                    // Same action as the toolbar's navigation icon: it removes the
                                    // top entry of the activity's fragment manager.
                                    requireActivity().supportFragmentManager.popBackStack()
                                }
                            }
                        }
                        is AddChildrenEffect.Notification -> {
                            toast(value.message)
                        }
                    }
                }
            }
        }

        initView()
    }

    fun initView() {
        initToolbar()
        requireView().findViewById<TextView>(R.id.add_children_textView).setOnClickListener {
            // The birthday is passed as whatever text the field holds, which is dd.MM.yyyy after a
            // pick; selectedTabPosition is -1 if no tab is selected.
            viewModel.createChild(
                requireView().findViewById<TextInputEditText>(R.id.add_children_name_textInputEditText).text.toString(),
                requireView().findViewById<TextInputEditText>(R.id.add_children_birthday_textInputEditText).text.toString(),
                requireView().findViewById<TabLayout>(R.id.add_children_tabLayout).selectedTabPosition
            )
            // The event is sent on every tap, right after createChild is called, whatever that
            // call's outcome.
            if (Preferences(requireContext()).isDarkTheme()) {
                Analytics.sendEvent(EventImonProfileAddKidSaved())
            } else {
                Analytics.sendEvent(EventKidSavedClicked())
            }
        }

        // Catches only exceptions thrown while finding the field and registering the listener, not
        // those raised later inside the click handler.
        try {
            requireView().findViewById<TextInputEditText>(R.id.add_children_birthday_textInputEditText)
                .setOnClickListener {
                    // The picker always opens on today's date, not on the date already in the
                    // field.
                    val myCalendar = Calendar.getInstance()
                    val year = myCalendar[Calendar.YEAR]
                    val month = myCalendar[Calendar.MONTH]
                    val day = myCalendar[Calendar.DAY_OF_MONTH]

                    // Writes the picked date as dd.MM.yyyy
                    val dpd = DatePickerDialog(
                        requireActivity(),
                        if (Preferences(requireContext()).isDarkTheme()) R.style.AlertDialogThemeNight else R.style.AlertDialogTheme,
                        { view, year, monthOfYear, dayOfMonth ->
                            val dayStr =
                                if (dayOfMonth < 10) "0$dayOfMonth" else dayOfMonth.toString()
                            // monthOfYear is zero-based, so one is added and padding applies below
                            // index 9; day 5 with monthOfYear 2 gives the prefix 05.03. The
                            // lambda's year shadows the outer year.
                            val monthStr = if (monthOfYear < 9) "0${monthOfYear + 1}" else (monthOfYear + 1).toString()
                            requireView().findViewById<TextInputEditText>(R.id.add_children_birthday_textInputEditText)
                                .setText("$dayStr.$monthStr.${year}")
                        },
                        year,
                        month,
                        day
                    )
                    dpd.show()

                }
        } catch (e: Exception) {
        }
    }

    fun initToolbar() {
        val toolbar = requireView().findViewById<Toolbar>(R.id.add_children_toolbar)
        // The navigation icon pops the back stack directly, without going through the view model.
        toolbar.setNavigationOnClickListener {
            requireActivity().supportFragmentManager.popBackStack()
        }
    }
}
