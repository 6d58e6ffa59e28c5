/*
 * Shows the play-off list through the PlayOffMvpView callbacks of a presenter. When the view is
 * created it wires pull-to-refresh and a refresh button and attaches the presenter. It then starts
 * a load only if a network is connected, and otherwise shows the offline view. showProgress,
 * showList, showEmptyListView and showError toggle the spinner and switch between the list, the
 * empty-playoff view and the offline view. Tapping a match pair opens a pair-matches screen on top
 * of the main container.
 */
package ru.zalvilor.app.ui.tournament.play_off

import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.arellomobile.mvp.MvpAppCompatFragment
import com.arellomobile.mvp.presenter.InjectPresenter
import com.google.android.material.button.MaterialButton
import ru.zalvilor.app.R
import ru.zalvilor.app.common.recycler_view.IBaseListItem
import ru.zalvilor.app.domain.games.Game
import ru.zalvilor.app.extensions.toast
import ru.zalvilor.app.extensions.visible
import ru.zalvilor.app.ui.playoff_pair_matches.PairMatchesFragment
import ru.zalvilor.app.ui.tournament.play_off.mvp.PlayOffMvpView
import ru.zalvilor.app.ui.tournament.play_off.mvp.PlayOffPresenter

class PlayOffFragment : MvpAppCompatFragment(),
    PlayOffMvpView,
    PlayOffAdapter.ClickListener {

    /**
     * Set by the binder's bind method; reading this lateinit property before then throws
     * UninitializedPropertyAccessException.
     */
    @InjectPresenter
    lateinit var presenter: PlayOffPresenter

    /**
     * Created once with the fragment, so the same adapter is set on each new RecyclerView when the
     * view is recreated.
     */
    private val adapter = PlayOffAdapter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_play_off, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Starts in the list state: the empty-playoff view is hidden and the RecyclerView is
        // shown.
        showEmptyListView(false)

        // With no connection the pull only stops the spinner, and the offline view stays up.
        requireView().findViewById<SwipeRefreshLayout>(R.id.match_center_swipe_refresh)
            .setOnRefreshListener {
                // Если пользователь потянул вниз на экране, то проверяем, подключен ли он к интернету
                if (isInternetAvailable(requireContext())) {
                    requireView().findViewById<View>(R.id.no_internet).visibility = View.GONE
                    presenter.loadMatches()
                    requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility =
                        View.VISIBLE
                } else {
                    showProgress(false)
                }
            }

        // Unlike the pull-to-refresh, a tap while offline does nothing, so the offline view stays
        // in place.
        requireView().findViewById<MaterialButton>(R.id.refreshButton).setOnClickListener {
            // Если пользователь нажал на кнопку обновления, то проверяем, подключен ли он к интернету
            if (isInternetAvailable(requireContext())) {
                requireView().findViewById<View>(R.id.no_internet).visibility = View.GONE
                presenter.loadMatches()
                requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility =
                    View.VISIBLE
            }
        }

        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        // Called here, before the initial loadMatches, so the presenter already has this view when
        // the load starts.
        presenter.attachView(this)

        // Проверяем подключение к интернету при загрузке фрагмента
        if (isInternetAvailable(requireContext())) {
            // Если интернет есть, загружаем список матчей
            presenter.loadMatches()
        } else {
            // Если интернета нет, показываем ошибку
            showError()
        }
    }

    override fun showProgress(show: Boolean) {
        requireView().findViewById<SwipeRefreshLayout>(R.id.match_center_swipe_refresh).isRefreshing =
            show
    }

    override fun showError() {
        // Выводим сообщение об ошибке при недоступности интернета или ошибке загрузки данных
        toast(getString(R.string.error_load_data))
        // Swaps the list for the offline view; the refresh handlers above reverse this when they
        // find a connection.
        requireView().findViewById<View>(R.id.no_internet).visibility = View.VISIBLE
        requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
    }

    override fun showList(list: List<IBaseListItem>) {
        adapter.setList(list)
    }

    override fun showEmptyListView(show: Boolean) {
        // The two views get opposite values: the empty-playoff view is passed show and the list
        // its negation.
        requireView().findViewById<View>(R.id.no_playoff).visible(show)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).visible(!show)
    }

    override fun onPairClicked(list: List<Game>, team1: String, team2: String) {
        val manager = requireActivity().supportFragmentManager
        val transaction = manager.beginTransaction()

        // Uses add rather than replace, so this fragment stays underneath; the back-stack entry
        // lets Back remove the pair screen and return here.
        transaction.addToBackStack(null)
        transaction.add(
            R.id.main_container,
            PairMatchesFragment.newInstance(list.toTypedArray(), team1, team2)
        )
        transaction.commit()
    }

    /**
     * Returns true only when the system reports an active network that is connected; with no
     * active network activeNetworkInfo is null and the result is false.
     */
    private fun isInternetAvailable(context: Context): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        return activeNetworkInfo != null && activeNetworkInfo.isConnected
    }
}
