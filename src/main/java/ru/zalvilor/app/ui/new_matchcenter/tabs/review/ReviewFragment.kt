/*
 * Shows one game's review as a single scrolling list. On view creation it reads the Game that
 * newInstance stored in the arguments and asks the view model for that game's data. While the view
 * is at least STARTED it collects two flows. From uiState it builds the ordered list of sections
 * for the delegate adapter and hides the progress bar. From effectFlowReview, a Notification hides
 * the progress bar and shows the no-data view only when the adapter holds no items.
 */
package ru.zalvilor.app.ui.new_matchcenter.tabs.review

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.launch
import ru.zalvilor.app.R
import ru.zalvilor.app.domain.games.Game
import ru.zalvilor.app.extensions.visible
import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.new_matchcenter.adapter.StatisticDelegateAdapter
import ru.zalvilor.app.ui.profile.authorization.getDataStore

/**
 * Argument key: newInstance writes the Game under it and onViewCreated reads it back.
 */
private const val GAME = "GAME"

/**
 * The review tab of the match centre: score by periods, the events of the game, the teams'
 * statistics, the line-ups and the match information, in one list.
 */
class ReviewFragment : Fragment(R.layout.fragment_review) {

    /**
     * The view model is created lazily on first access, which is in onViewCreated, and is scoped
     * to the fragment, so the initializer runs only when no instance exists yet.
     */
    private val viewModel: ReviewViewModel by viewModels {
        viewModelFactory {
            initializer { ReviewViewModel(UserPreferencesRepository(requireContext().getDataStore())) }
        }
    }

    /**
     * The adapter is created once per fragment instance and is attached again to each newly
     * created RecyclerView.
     */
    private val adapter = StatisticDelegateAdapter()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.review_rv).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@ReviewFragment.adapter
        }

        // This runs on every view creation, including after the view is recreated; without a Game
        // argument no data is requested.
        requireArguments().getParcelable<Game>(GAME)?.let { viewModel.getData(it.id) }

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection is cancelled when the view drops below STARTED and starts again when it
            // returns.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // collect suspends, so uiState gets its own coroutine; without it the effect
                // collector below would never start.
                launch {
                    viewModel.uiState.collect { state ->
                        // Every section stays null until the review has loaded.
                        if (state.gameStatistic != null) {
                            // Sections appear in a fixed order, and null sections are dropped. For
                            // example, 3 timeline events with a null statistic give the score
                            // section, the 3 events, the players, then the match information.
                            adapter.setItems(
                                listOfNotNull(state.gameStatistic) +
                                    state.timeLine.orEmpty() +
                                    listOfNotNull(state.statistic, state.players) +
                                    state.matchInformation.orEmpty()
                            )
                            showProgress(false)
                        }
                    }
                }
                viewModel.effectFlowReview.collect { effect ->
                    when (effect) {
                        is EffectReview.Notification -> {
                            showProgress(false)
                            // The no-data view depends on what uiState has already put in the
                            // adapter, so a notification after a successful load leaves the list
                            // showing.
                            requireView().findViewById<View>(R.id.review_no_data).visible(adapter.itemCount == 0)
                        }
                    }
                }
            }
        }
    }

    /**
     * The view is looked up on each call; the callers run only while the view exists.
     */
    private fun showProgress(show: Boolean) {
        requireView().findViewById<ProgressBar>(R.id.review_progress).visible(show)
    }

    /**
     * The game is stored in the arguments, so it is restored whenever the fragment is recreated.
     */
    companion object {
        @JvmStatic
        fun newInstance(game: Game) = ReviewFragment().apply {
            arguments = Bundle().apply { putParcelable(GAME, game) }
        }
    }
}
