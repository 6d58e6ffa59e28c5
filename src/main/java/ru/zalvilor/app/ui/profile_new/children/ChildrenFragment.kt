/*
 * Shows a user's list of children and lets the user open the add-child screen, delete a child or
 * edit one. onViewCreated builds the view model with a repository over the DataStore and collects
 * its UI state to switch between the progress bar and the list. initView then starts the fetch,
 * wires the add button and collects one-off effects to show notice dialogs. The adapter's delete
 * and edit callbacks go straight to the view model. The analytics event sent for add and delete
 * clicks depends on whether the dark theme is on.
 */
@file:JvmName("ChildrenFragmentKt")

package ru.zalvilor.app.ui.profile_new.children

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import kotlinx.coroutines.launch

import ru.zalvilor.app.R
import ru.zalvilor.app.analytics.Analytics
import ru.zalvilor.app.common.showCustomDialogNotice
import ru.zalvilor.app.domain.analytics.EventAddKidClicked
import ru.zalvilor.app.domain.analytics.EventImonArenaProfileAddKidClicked
import ru.zalvilor.app.domain.analytics.EventImonProfileRemoveKidClicked
import ru.zalvilor.app.domain.analytics.EventRemoveKidClicked
import ru.zalvilor.app.domain.child.Child
import ru.zalvilor.app.data.preferences.Preferences
import ru.zalvilor.app.extensions.visible
import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.main.MainActivity
import ru.zalvilor.app.ui.main_page.mvp.DataState
import ru.zalvilor.app.ui.profile.authorization.getDataStore
import ru.zalvilor.app.ui.profile_new.children.adapter.ChildrenAdapter
import ru.zalvilor.app.ui.profile_new.children.children_add.AddChildrenFragment
import ru.zalvilor.app.ui.profile_new.children.mvp.ChildrenInfoEffect
import ru.zalvilor.app.ui.profile_new.children.mvp.ChildrenViewModel
import ru.zalvilor.app.ui.profile_new.children.mvp.ChildrenViewModelFactory

/**
 * Bundle key for the user id: newInstance writes it, and initView reads it when it opens the
 * add-child screen.
 */
const val USER_ID = "USER_ID"

class ChildrenFragment : Fragment() {

    lateinit var viewModel: ChildrenViewModel
    private lateinit var adapter: ChildrenAdapter

    companion object {
        @JvmStatic
        fun newInstance(userId: Int): ChildrenFragment  {
            // The id goes into the arguments, not a field, so the framework restores it when it
            // recreates the fragment.
            return ChildrenFragment().apply {
                arguments = Bundle().apply {
                    putInt(USER_ID, userId)
                }
            }
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // The host must be MainActivity; any other activity makes this cast throw
        // ClassCastException.
        return (activity as MainActivity).getLocalInflater(inflater)
            .inflate(R.layout.fragment_children, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val dataStore = requireContext().getDataStore()
        val userPreferencesRepository = UserPreferencesRepository(dataStore)
        // The fragment is the owner, so the same view model is returned across configuration
        // changes. The factory is needed because the view model's constructor takes the
        // repository.
        viewModel = ViewModelProvider(this, ChildrenViewModelFactory(userPreferencesRepository)).get(ChildrenViewModel::class.java)

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs only while the view is at least STARTED. It is cancelled on stop and
            // restarted on start, so the UI is never touched after the view is destroyed.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiState.collect { uiState ->

                    when (uiState.children) {

                        is DataState.Default -> {

                        }
                        is DataState.Loading -> {

                            // Default leaves visibility as it is, so the loader that initView
                            // showed stays until a Loading, Success or Error state arrives.
                            showLoading(true)
                        }
                        is DataState.Success -> {
                            showLoading(false)
                            // Every Success builds a new adapter and list from the full list of
                            // children.
                            onLoadChildren(uiState.children.data)
                        }
                        is DataState.Error -> {
                            // On error only the loader is hidden; the list keeps whatever it
                            // showed before.
                            showLoading(false)
                            onError()
                        }
                    }

                }
            }
        }
        initView()
    }

    fun initView() {
        initToolbar()

        // The content is hidden before the request, so a stale list is not shown while the
        // children load.
        showLoading(true)
        viewModel.fetchChildren()

        // Replacing main_container with a back stack entry lets Back return to this list.
        // requireArguments throws if the fragment was not created through newInstance.
        requireView().findViewById<LinearLayout>(R.id.go_to_children_add_linearLayout).setOnClickListener {
            requireActivity().supportFragmentManager.beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .replace(R.id.main_container, AddChildrenFragment.newInstance(requireArguments().getInt(USER_ID)))
                .addToBackStack("")
                .commit()

            // The event sent depends on the theme: dark theme sends one event, and the light theme
            // sends another.
            if(Preferences(requireContext()).isDarkTheme()) {
                Analytics.sendEvent(EventImonArenaProfileAddKidClicked())
            } else {
                Analytics.sendEvent(EventAddKidClicked())
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Effects are collected only while RESUMED, so notice dialogs appear only while the
            // fragment is in the foreground.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.effectFlow.collect { effect ->
                    when (effect) {
                        is ChildrenInfoEffect.Notification -> {
                            showNotification(effect.text)
                        }
                    }

                }
            }
        }
    }

    private fun showNotification(text: String) {
        // The dialog title is fixed; only the body text comes from the effect.
        showCustomDialogNotice(
            "Изменения сохранены",
            text,
            requireActivity().supportFragmentManager
        )
    }


    fun initToolbar() {

        requireView().findViewById<Toolbar>(R.id.children_toolbar).setNavigationOnClickListener {
            // The toolbar's navigation icon pops the back stack, just like the Back button.
            requireActivity().supportFragmentManager.popBackStack()
        }
    }

    fun showLoading(isShow: Boolean) {
        // The scroll view and progress bar always have opposite visibility, so exactly one of them
        // shows.
        requireView().findViewById<NestedScrollView>(R.id.children_scrollView).visible(!isShow)
        requireView().findViewById<ProgressBar>(R.id.children_progressBar).visible(isShow)
    }

    private fun onLoadChildren(items: List<Child>) {

        // Delete passes the adapter position, not the child id, to the view model. Edit passes the
        // edited child's id and fields.
        adapter = ChildrenAdapter(
            clickDelete = { position ->
                viewModel.deleteChild(position)

                if(Preferences(requireContext()).isDarkTheme()) {
                    Analytics.sendEvent(EventImonProfileRemoveKidClicked())
                } else {
                    Analytics.sendEvent(EventRemoveKidClicked())
                }
            },
            updateChildren = { child ->
                viewModel.updateChildren(
                    childId = child.id,
                    firstName = child.firstName,
                    birthday = child.birthday,
                    gender = child.gender
                )}
        )

        // The layout manager and adapter are set again on every load, so the new adapter replaces
        // the old one.
        requireView().findViewById<RecyclerView>(R.id.children_recyclerView).layoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.children_recyclerView).adapter = adapter
        adapter.setChildrenItems(items)
    }

    fun onError() {

    }


}
