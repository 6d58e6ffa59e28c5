/*
 * Shows one player's card as a bottom sheet. Its arguments give the player id, a team image and
 * whether he plays for the club. onViewCreated expands the sheet, asks PlayerViewModel for the
 * card and, while the view is STARTED, collects two flows. playerInfo drives the progress bar,
 * fills the card or closes the sheet, and for a club player then asks for teammates. effectFlow
 * delivers those teammates to the horizontal list, where a tap replaces this sheet with a new one.
 */
package ru.zalvilor.app.ui.new_matchcenter.player

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.coroutines.launch
import ru.zalvilor.app.R
import ru.zalvilor.app.common.utils.GlideLoaderUtils
import ru.zalvilor.app.domain.match_center.NewPlayerCard
import ru.zalvilor.app.extensions.toast
import ru.zalvilor.app.extensions.visible
import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.main_page.mvp.DataState
import ru.zalvilor.app.ui.new_matchcenter.player.adapter.AnotherPlayerAdapter
import ru.zalvilor.app.ui.new_matchcenter.player.adapter.PlayerSeasonStatisticAdapter
import ru.zalvilor.app.ui.new_matchcenter.player.adapter.PlayerStatisticLeftPartAdapter
import ru.zalvilor.app.ui.new_matchcenter.player.adapter.PlayerStatisticRightPartAdapter
import ru.zalvilor.app.ui.new_matchcenter.player.adapter.PlayerStatisticSeasonLeftPart
import ru.zalvilor.app.ui.new_matchcenter.player.adapter.PlayerStatisticSeasonRightPart
import ru.zalvilor.app.ui.profile.authorization.getDataStore

/**
 * Argument keys written by newInstance and read in onViewCreated and in the teammate click.
 */
private const val PLAYER_ID = "PLAYER_ID"
private const val PHOTO = "PHOTO"
private const val IS_IN_AVANGARD = "IS_IN_AVANGARD"

/**
 * The new player card, a bottom sheet: the player, the totals of his career, his seasons one a
 * row, and, for a player of the club, his teammates.
 */
class NewPlayerFragment : BottomSheetDialogFragment() {

    /**
     * The repository is built over the DataStore through requireContext, so the view model can be
     * created only once the fragment is attached. viewModels creates it on first access.
     */
    private val viewModel: PlayerViewModel by viewModels {
        viewModelFactory {
            initializer { PlayerViewModel(UserPreferencesRepository(requireContext().getDataStore())) }
        }
    }

    private val anotherPlayerAdapter = AnotherPlayerAdapter { playerId ->
        // As in the legacy card, another player opens in a fresh sheet.
        dismiss()
        // The new sheet reuses this sheet's PHOTO and is always marked as a club player. It is
        // shown on the activity's fragment manager because this sheet is being dismissed.
        newInstance(playerId, requireArguments().getString(PHOTO), true)
            .show(requireActivity().supportFragmentManager, null)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_new_player, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (dialog as? BottomSheetDialog)?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED
        GlideLoaderUtils.loadCenterInside(view.findViewById(R.id.new_player_team_iv), requireArguments().getString(PHOTO) ?: "")
        view.findViewById<RecyclerView>(R.id.new_player_another_rv).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = anotherPlayerAdapter
        }

        val isInAvangard = requireArguments().getBoolean(IS_IN_AVANGARD)
        // Requested on every view creation, so a recreated view asks for the card again.
        viewModel.getPlayerInfo(requireArguments().getInt(PLAYER_ID), isInAvangard)

        // Collection runs only while the view is at least STARTED, and starts over each time it
        // returns there.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // playerInfo gets its own child coroutine because collect suspends until the flow
                // ends, which would otherwise hold back the effectFlow collection below.
                launch {
                    // Every state sets the progress bar, so it is visible only for Loading and
                    // hidden for any other state.
                    viewModel.playerInfo.collect { state ->
                        requireView().findViewById<ProgressBar>(R.id.new_player_progress).visible(state is DataState.Loading)
                        when (state) {
                            is DataState.Success -> {
                                showPlayer(state.data)
                                // For a club player, teammates are requested after each Success,
                                // by the avangard_profile id. With no profile, 0 is sent.
                                if (isInAvangard) viewModel.getAnotherPlayerInfo(state.data.avangard_profile?.id ?: 0)
                            }
                            is DataState.Error -> {
                                toast(getString(R.string.error_load_player))
                                dismiss()
                            }
                            else -> {}
                        }
                    }
                }
                viewModel.effectFlow.collect { effect ->
                    when (effect) {
                        is NewPlayerInfoEffect.AnotherPlayerInfo -> {
                            // The team list replaces the adapter's rows. With an empty team, the
                            // title above the list stays hidden.
                            val players = effect.anotherPlayerCard.team
                            anotherPlayerAdapter.setPlayers(players)
                            requireView().findViewById<View>(R.id.new_player_another_title).visible(players.isNotEmpty())
                        }
                    }
                }
            }
        }
    }

    private fun showPlayer(card: NewPlayerCard) {
        val profile = card.avangard_profile
        val view = requireView()
        // Profile data is preferred for the photo, while card fields win for name, number and
        // position, with the profile as fallback.
        GlideLoaderUtils.loadCenterInside(view.findViewById<ImageView>(R.id.new_player_photo_iv), profile?.image ?: card.khl_image_link ?: "")
        view.findViewById<TextView>(R.id.new_player_name_tv).text =
            "${card.first_name ?: profile?.name ?: ""} ${card.last_name ?: profile?.surname ?: ""}"
        view.findViewById<TextView>(R.id.new_player_number_tv).text = (card.number ?: profile?.number)?.toString() ?: ""
        view.findViewById<TextView>(R.id.new_player_position_tv).text = card.position ?: profile?.position ?: ""
        // Only the fields present become lines, joined by newlines. A card with just height 180
        // and weight 80 shows two lines: "Рост: 180 см" and "Вес: 80 кг".
        view.findViewById<TextView>(R.id.new_player_info_tv).text = listOfNotNull(
            card.birth_date?.let { "Дата рождения: $it" },
            card.nationality?.let { "Гражданство: $it" },
            card.height?.let { "Рост: $it см" },
            card.weight?.let { "Вес: $it кг" },
            card.stick?.let { "Хват: $it" },
        ).joinToString("\n")

        // The adapters tell goalies from skaters by this text: "вратарь" or "goalie".
        val role = card.position ?: profile?.role ?: ""
        val stats = card.season_stats.orEmpty()
        view.findViewById<RecyclerView>(R.id.new_player_total_rv).apply {
            layoutManager = LinearLayoutManager(context)
            // Rows with khl_total_stat true form the career totals. Every other row, including
            // those where the flag is null, counts as a season.
            adapter = PlayerSeasonStatisticAdapter(stats.filter { it.khl_total_stat == true }, role)
        }
        val seasons = stats.filter { it.khl_total_stat != true }
        // Labels on the left and statistics on the right are built from the same filtered list in
        // the same order, so row i on each side is the same season.
        view.findViewById<RecyclerView>(R.id.new_player_seasons_left_rv).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = PlayerStatisticLeftPartAdapter(seasons.map { PlayerStatisticSeasonLeftPart(it.formatted_season ?: "") })
        }
        view.findViewById<RecyclerView>(R.id.new_player_seasons_right_rv).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = PlayerStatisticRightPartAdapter(seasons.map {
                PlayerStatisticSeasonRightPart(
                    teamName = it.team_name, gp = it.gp, ga = it.ga, g = it.g, a = it.a, w = it.w, l = it.l,
                    so = it.so, sog = it.sog, pim = it.pim, gwg = it.gwg, pm = it.pm,
                    sogPct = it.sog_pct, svPct = it.sv_pct, gaa = it.gaa, toiAvg = it.toi_avg, toi = it.toi,
                )
            }, role)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(playerId: Int, photo: String?, isInAvangard: Boolean) = NewPlayerFragment().apply {
            arguments = Bundle().apply {
                putInt(PLAYER_ID, playerId)
                putString(PHOTO, photo)
                putBoolean(IS_IN_AVANGARD, isInAvangard)
            }
        }
    }
}
