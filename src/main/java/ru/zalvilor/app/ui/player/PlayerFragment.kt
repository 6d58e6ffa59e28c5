/*
 * Shows one player's card in a bottom sheet dialog: profile, season statistics, awards, media,
 * social profiles and a list of teammates. The fragment is built by newInstance with a player id,
 * which providePresenter passes to a Moxy PlayerPresenter. The presenter answers through
 * PlayerMvpView with dataLoaded, mediaLoaded or showError. onViewCreated hides the content and
 * wires the lists. dataLoaded fills every section and only then calls showPlaceholders(false),
 * which chooses what to reveal from the adapters that received data. Taps on media, social
 * profiles and teammates open other screens and log events to both Analytics and
 * FirebaseAnalytics.
 */
package ru.zalvilor.app.ui.player

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatDialog
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.firebase.analytics.FirebaseAnalytics
import com.rd.PageIndicatorView

import ru.zalvilor.app.R
import ru.zalvilor.app.analytics.Analytics
import ru.zalvilor.app.common.utils.GlideLoaderUtils
import ru.zalvilor.app.domain.analytics.EventMediaFileOpened
import ru.zalvilor.app.domain.analytics.EventPlayerClickedPlayer
import ru.zalvilor.app.domain.analytics.EventPlayerSocialProfileOpened
import ru.zalvilor.app.domain.team.Media
import ru.zalvilor.app.domain.team.Player
import ru.zalvilor.app.domain.team.PlayerCard
import ru.zalvilor.app.domain.team.PlayerStatistics
import ru.zalvilor.app.domain.team.Role
import ru.zalvilor.app.domain.team.ShortPlayerStatistics
import ru.zalvilor.app.extensions.showLink
import ru.zalvilor.app.extensions.toast
import ru.zalvilor.app.extensions.visible
import ru.zalvilor.app.ui.broadcast.BroadcastActivity
import ru.zalvilor.app.ui.gallery.GalleryActivity
import ru.zalvilor.app.ui.matchcenter.VideosActivity
import ru.zalvilor.app.ui.player.adapter.AwardsAdapter
import ru.zalvilor.app.ui.player.adapter.PlayerMediaAdapter
import ru.zalvilor.app.ui.player.adapter.SmallPlayerListAdapter
import ru.zalvilor.app.ui.player.adapter.SocialProfilesAdapter
import ru.zalvilor.app.ui.player.mvp.MvpBottomSheetDialogFragment
import ru.zalvilor.app.ui.player.mvp.PlayerMvpView
import ru.zalvilor.app.ui.player.mvp.PlayerPresenter
import ru.zalvilor.app.ui.team.adapter.TeamAdapter

class PlayerFragment : MvpBottomSheetDialogFragment(),
    PlayerMvpView,
    TeamAdapter.TeamClickListener {
    /**
     * Moxy assigns this through PlayerFragment$$PresentersBinder, using the instance that
     * providePresenter builds.
     */
    @InjectPresenter
    lateinit var presenter: PlayerPresenter

    /**
     * Filled in showAwards. Whether it is attached to the pager later decides whether the awards
     * pager is shown at all.
     */
    private val awardsAdapter = AwardsAdapter()

    /**
     * Reads the id stored by newInstance. The !! throws if the fragment was created without
     * arguments, so newInstance is the way to build it.
     */
    @ProvidePresenter
    fun providePresenter(): PlayerPresenter {
        return PlayerPresenter(arguments?.getInt(PLAYER_ID)!!, requireContext())
    }

    /**
     * Click handler for media items. A null video_url means a photo and opens the gallery. Any
     * non-null video_url counts as video, and a blank one falls back to parsing iframe_code for
     * its src attribute.
     */
    private val mediaAdapter = object : PlayerMediaAdapter({ media: Media ->
        if (media.video_url == null) {
            GalleryActivity.open(requireContext(), media.id)
            Analytics.sendEvent(EventMediaFileOpened("photo", media.title))
            firebaseAnalytics.logEvent(
                "media_opened",
                setMultipleParams(
                    listOf(
                        "source" to "players",
                        "content_type_" to "photo",
                        "content_name_" to media.title
                    )
                )
            )
        } else {
            // Example: iframe_code <iframe src="abc" w="1"> gives src = src="abc" w="1">, then url
            // = abc" w="1">, and the text before the next quote, abc, is what gets opened.
            if (media.video_url.isNullOrBlank()) {
                // indexOf returns -1 when nothing is found, so both steps fall back to an empty
                // string instead of calling substring with a negative index.
                val srcStart = media.iframe_code.indexOf("src")
                val src = if (srcStart < 0) "" else media.iframe_code
                    .substring(srcStart, media.iframe_code.length)
                //Отрезаем всё до src, затем берём текст после первой кавычки - начало урла
                val quoteStart = src.indexOf("\"")
                val url = if (quoteStart < 0) "" else src.substring(quoteStart + 1, src.length)
                //Если это Ютуб - открываем как обычно
                if (url.indexOf("\"") < 0) {
                    // An embed without a quoted src opens nothing.
                } else if (url.contains("youtube")) {
                    // A URL containing youtube is handed to the system as ACTION_VIEW, so any app
                    // that handles it can open it.
                    requireContext().startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(url.substring(0, url.indexOf("\"")))
                        )
                    )
                    //Иначе открываем экран трансляции
                } else {
                    // Any other embed URL goes to the in-app broadcast screen with a fixed title.
                    BroadcastActivity.newInstance(
                        requireContext(),
                        url.substring(0, url.indexOf("\"")),
                        "Трансляция"
                    )
                }
            } else VideosActivity.open(requireContext(), media.video_url!!)
            // The video event is logged on both the iframe path and the VideosActivity path,
            // including when the embed had no usable src.
            Analytics.sendEvent(EventMediaFileOpened("video", media.title))
            firebaseAnalytics.logEvent(
                "media_opened",
                setMultipleParams(
                    listOf(
                        "source" to "players",
                        "content_type_" to "video",
                        "content_name_" to media.title
                    )
                )
            )
        }
    }) {
        // The adapter calls this to ask for more media. The presenter's answer arrives in
        // mediaLoaded, which appends it.
        override fun loadMedia() {
            presenter.mediaScroll()
        }
    }


    /**
     * Set in dataLoaded. The social profile click handler reads it, and profile items only exist
     * after dataLoaded has set it.
     */
    lateinit var player: Player
    /**
     * Receives this fragment as its TeamClickListener, so taps on teammates arrive in
     * onPlayerClicked.
     */
    private val anotherPlayersAdapter = SmallPlayerListAdapter(this)
    /**
     * Logs the player as "lastName name" to both analytics sinks, then opens the tapped profile's
     * url through the showLink extension.
     */
    private val socialProfilesAdapted = SocialProfilesAdapter {
        Analytics.sendEvent(EventPlayerSocialProfileOpened("${player.lastName} ${player.name}"))
        firebaseAnalytics.logEvent(
            "social_players_clicked",
            setParams("content_name_", ("${player.lastName} ${player.name}"))
        )
        requireActivity().showLink(it.url)
    }
    /**
     * Read from arguments in onAttach. The presenter gets the same id separately in
     * providePresenter.
     */
    private var playerId = -1
    /**
     * Created in onCreateView. Every logEvent call here runs from a click on a view, so it runs
     * after this field is set.
     */
    lateinit var firebaseAnalytics: FirebaseAnalytics

    /**
     * Applies the bottom sheet dialog style to the dialog this fragment creates.
     */
    override fun getTheme(): Int = R.style.BottomSheetDialogTheme

    /**
     * Builds a bundle with a single key and value through Analytics.setParams.
     */
    internal fun setParams(key: String, params: String): Bundle = Analytics.setParams(key, params)

    /**
     * Builds an event bundle from several pairs. Each value is stored as Analytics.fit returns it
     * for that key. A repeated key keeps its last value because putString overwrites, and an empty
     * list gives an empty bundle.
     */
    internal fun setMultipleParams(params: List<Pair<String, String>>): Bundle {
        val bundle = Bundle()
        for ((key, value) in params) {
            val trimmed = Analytics.fit(key, value)
            bundle.putString(key, trimmed)
        }
        return bundle
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // requireArguments throws if no arguments were set.
        playerId = requireArguments().getInt(PLAYER_ID)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates without attaching (attachToRoot false), since the dialog attaches the view
        // itself.
        return inflater.inflate(R.layout.fragment_player, container, false)
            .apply { firebaseAnalytics = FirebaseAnalytics.getInstance(requireContext()) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs once the dialog is shown and the sheet has been measured. Setting peekHeight to the
        // sheet's full height makes it open with all of its content instead of a partial peek, and
        // requestLayout applies the new height.
        dialog!!.setOnShowListener { dialog: DialogInterface ->
            val bottomSheetDialog = dialog as AppCompatDialog
            val bottomSheet: FrameLayout =
                bottomSheetDialog.findViewById(R.id.design_bottom_sheet)!!
            val coordinatorLayout = bottomSheet.parent as CoordinatorLayout
            val behaviour = BottomSheetBehavior.from(bottomSheet)
            behaviour.peekHeight = bottomSheet.height
            coordinatorLayout.parent.requestLayout()
        }

        // Content stays INVISIBLE, keeping its space, until showPlaceholders(false) reveals it
        // after data arrives.
        requireView().findViewById<TextView>(R.id.player_number).visibility = View.INVISIBLE
        requireView().findViewById<ImageView>(R.id.player_large_photo).visibility = View.INVISIBLE
        requireView().findViewById<TextView>(R.id.player_name_text_view).visibility = View.INVISIBLE
        requireView().findViewById<TextView>(R.id.player_country).visibility = View.INVISIBLE
        requireView().findViewById<ImageView>(R.id.player_country_flag).visibility = View.INVISIBLE
        requireView().findViewById<TextView>(R.id.player_title_position).visibility =
            View.INVISIBLE
        requireView().findViewById<ViewPager>(R.id.player_awards_view_pager).visibility =
            View.INVISIBLE
        requireView().findViewById<RecyclerView>(R.id.another_players_list).visibility =
            View.INVISIBLE

        // The horizontal media strip gets its adapter before any data, so later setMedia and
        // addMedia calls update it in place.
        requireView().findViewById<RecyclerView>(R.id.player_media_list).apply {
            scrollToPosition(0)
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = mediaAdapter
            mediaAdapter.notifyDataSetChanged()
            invalidate()
        }

        requireView().findViewById<RecyclerView>(R.id.another_players_list).apply {
            scrollToPosition(0)
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = anotherPlayersAdapter
        }
        // Only the adapter is set here, so this list uses whatever layout manager the layout file
        // gives it.
        requireView().findViewById<RecyclerView>(R.id.social_profiles_recycler_view).apply {
            scrollToPosition(0)
            adapter = socialProfilesAdapted
        }
        // Links the awards indicator to the pager. showAwards links it again after giving the
        // pager its adapter.
        requireView().findViewById<PageIndicatorView>(R.id.player_awards_indicator)
            .setViewPager(requireView().findViewById(R.id.player_awards_view_pager))

        // Uses the platform action bar. The safe calls do nothing when the activity has none.
        requireActivity().actionBar?.setDisplayShowTitleEnabled(false)
        requireActivity().actionBar?.setDisplayHomeAsUpEnabled(true)
    }

    /**
     * Fills every section from the presenter's result.
     */
    override fun dataLoaded(data: PlayerCard) {
        player = data.player
        showPlayer(data.player)
        showStatistics(data.stats, data.player)
        showAwards(data)
        anotherPlayersAdapter.setPlayers(sortList(data.team, data.player))
        // With empty media the adapter keeps its current items. If it has none, showPlaceholders
        // then hides the media section.
        if (data.media.isNotEmpty()) mediaAdapter.setMedia(data.media)
        // Facebook and Instagram entries are left out. The rest are copied into a new ArrayList
        // for the adapter.
        socialProfilesAdapted.setItems(
            ArrayList(data.player.social
                .filter { it.social_network != "facebook" && it.social_network != "instagram" })
        )
        // Must stay last: showPlaceholders reads the awards pager adapter and the media item count
        // set above.
        showPlaceholders(false)
    }

    override fun mediaLoaded(list: List<Media>) {
        // Appends the next batch requested through presenter.mediaScroll to the items already
        // shown.
        mediaAdapter.addMedia(list)
    }

    /**
     * On error a toast appears, the media adapter is detached and the placeholders stay visible.
     * With show false it only hides the placeholders.
     */
    override fun showError(show: Boolean) {
        if (show) {
            toast(resources.getString(R.string.error_load_player))
            // With the adapter null, a later showPlaceholders(false) takes its else branch and
            // shows the media list and title.
            requireView().findViewById<RecyclerView>(R.id.player_media_list).adapter = null
        }
        showPlaceholders(show)
    }

    /**
     * Closes this sheet and shows a new one for the tapped teammate on the activity's fragment
     * manager, then logs "lastName name number".
     */
    override fun onPlayerClicked(player: Player) {
        dismiss()
        newInstance(player.id).show(requireActivity().supportFragmentManager, null)
        Analytics.sendEvent(EventPlayerClickedPlayer(player))
        firebaseAnalytics.logEvent(
            "roster_opened_from_player",
            setParams("player_", (player.lastName + " " + player.name + " " + player.number))
        )
    }

    /**
     * Attaches an adapter only when there are awards. With none, the pager keeps a null adapter,
     * which showPlaceholders reads to hide both the pager and its indicator. toSet removes
     * duplicate awards before they reach the adapter.
     */
    private fun showAwards(data: PlayerCard) {
        if (data.facts.award.isNotEmpty()) {
            awardsAdapter.setItems(data.facts.award.toSet())
            requireView().findViewById<ViewPager>(R.id.player_awards_view_pager).apply {
                adapter = awardsAdapter
                // The padding and page margin are raw pixels, not dp.
                setPadding(32, 32, 32, 32)
                pageMargin = 32
                currentItem = 0
            }
            requireView().findViewById<PageIndicatorView>(R.id.player_awards_indicator)
                .setViewPager(requireView().findViewById(R.id.player_awards_view_pager))
        }
    }

    private fun showPlayer(player: Player) {
        requireView().findViewById<TextView>(R.id.player_title_position).visibility = View.VISIBLE
        GlideLoaderUtils.loadCircleImage(
            requireView().findViewById(R.id.player_small_image),
            player.listImage
        )

        // An empty image string shows the large-photo placeholder instead of loading a photo.
        if (player.image.isNotEmpty()) {
            GlideLoaderUtils.loadCenterCrop(
                requireView().findViewById(R.id.player_large_photo),
                player.image
            )
            requireView().findViewById<ImageView>(R.id.player_large_photo_placeholder)
                .visible(false)
        } else requireView().findViewById<ImageView>(R.id.player_large_photo_placeholder)
            .visible(true)

        // Without a flag URL, nothing is loaded into the flag view.
        if (player.country?.flag_png != null) {
            GlideLoaderUtils.loadCircleImage(
                requireView().findViewById(R.id.player_country_flag),
                player.country!!.flag_png
            )
        }
        // Each space becomes a line break, so a three-word name shows on three lines.
        requireView().findViewById<TextView>(R.id.player_name_text_view).text =
            player.fullName.replace(" ", "\n")
        requireView().findViewById<TextView>(R.id.player_position).text = player.role.roleName
        requireView().findViewById<TextView>(R.id.player_age).text = player.age
        // A null country sets null text, which a TextView shows as empty.
        requireView().findViewById<TextView>(R.id.player_country).text = player.country?.name
        requireView().findViewById<TextView>(R.id.player_number)
            .text = player.number.toString()
        requireView().findViewById<TextView>(R.id.player_height).text =
            player.height.toString()
        requireView().findViewById<TextView>(R.id.player_weight).text =
            player.weight.toString()
        requireView().findViewById<TextView>(R.id.player_stick)
            .text = player.stick
    }

    /**
     * Orders teammates as goalkeepers, then defenders, then forwards, keeping the input order
     * within each group and dropping entries with any other role. It then keeps only the entries
     * after mainPlayer. Example: sorted [G1, D1, M, F1, F2] gives [F1, F2]. If mainPlayer is
     * missing, everything sorted is kept.
     */
    private fun sortList(list: List<ShortPlayerStatistics>, mainPlayer: Player): List<ShortPlayerStatistics> {
        val sorted = mutableListOf<ShortPlayerStatistics>()
        val finalList = mutableListOf<ShortPlayerStatistics>()
        list.forEach {
            when (it.player.role) {
                Role.GOALKEEPER -> sorted.add(it)
                else -> {}
            }
        }
        list.forEach {
            when (it.player.role) {
                Role.DEFENDER -> sorted.add(it)
                else -> {}
            }
        }
        list.forEach {
            when (it.player.role) {
                Role.FORWARD -> sorted.add(it)
                else -> {}
            }
        }

        for (i in 0 until sorted.size)
            // Clearing on a match, rather than skipping it, is what discards every entry before
            // mainPlayer.
            if (sorted[i].player.id != mainPlayer.id) finalList.add(sorted[i]) else finalList.clear()

        // Reached when mainPlayer is the last entry or no entry had one of the three roles. In
        // that case the whole sorted list is returned, mainPlayer included.
        if (finalList.size < 1)
            finalList.addAll(sorted)
        return finalList
    }

    /**
     * Fills the statistics tiles. Without statistics, every value shows 0 and the layout's default
     * labels stay. With statistics, goalkeepers get their tiles relabelled and given new icons in
     * place, so the same views carry different figures by role.
     */
    private fun showStatistics(stats: PlayerStatistics?, player: Player) {
        if (stats?.statistics == null) {
            requireView().findViewById<TextView>(R.id.goals_count).text = "0"
            requireView().findViewById<TextView>(R.id.passes_count).text = "0"
            requireView().findViewById<TextView>(R.id.percent_of_throws).text = "0%"
            requireView().findViewById<TextView>(R.id.plus_minus_stats).text = "0"
            requireView().findViewById<TextView>(R.id.fine_stats).text = "0"
            requireView().findViewById<TextView>(R.id.throws_stats).text = "0"
            requireView().findViewById<TextView>(R.id.pucks_stats).text = "0"
            requireView().findViewById<TextView>(R.id.games_count).text = "0"
            requireView().findViewById<TextView>(R.id.seasons_stats).text = "0"

        } else {
            // The season label uses only the first entry, formatted as start_year/end_year.
            if (stats.available_seasons != null && stats.available_seasons.isNotEmpty())
                requireView().findViewById<TextView>(R.id.player_season_statistic).text =
                    "${stats.available_seasons.first().start_year}/${stats.available_seasons.first().end_year}"
            requireView().findViewById<TextView>(R.id.games_count).text =
                stats.statistics.gp.toString()

            // Field players keep the layout's labels and icons; only the values are written.
            if (player.role != Role.GOALKEEPER)
                with(requireView()) {
                    findViewById<TextView>(R.id.goals_count).text = stats.statistics.g.toString()
                    findViewById<TextView>(R.id.passes_count).text = stats.statistics.a.toString()
                    findViewById<TextView>(R.id.percent_of_throws).text =
                        stats.statistics.sog_pct.toString() + "%"
                    findViewById<TextView>(R.id.plus_minus_stats).text = stats.statistics.pm.toString()
                    findViewById<TextView>(R.id.fine_stats).text = stats.statistics.pim.toString()
                    findViewById<TextView>(R.id.throws_stats).text = stats.statistics.sog.toString()
                    findViewById<TextView>(R.id.pucks_stats).text = stats.statistics.gwg.toString()

                    // The seasons tile shows how many entries available_seasons has.
                    var counter = 0
                    for (i in stats.available_seasons) counter++
                    findViewById<TextView>(R.id.seasons_stats).text = counter.toString()

                }
            else
                with(requireView()) {

                    // In the goalkeeper branch the seasons tile is hidden, and the remaining tiles
                    // get goalkeeper figures along with the captions and icons set below.
                    findViewById<TextView>(R.id.seasons).visibility = View.GONE //Сезоны
                    findViewById<TextView>(R.id.goals_count).text =
                        stats.statistics.sv_pct.toString() //%отражённых бросков

                    findViewById<TextView>(R.id.goals).text =
                        "%отражённых\nбросков"

                    findViewById<TextView>(R.id.passes_count).text =
                        stats.statistics.gaa.toString() //Коэффициент надёжности

                    findViewById<TextView>(R.id.passes).text =
                        "Коэффициент\nнадёжности"

                    findViewById<ImageView>(R.id.passes_image).setImageResource(R.drawable.ic_statistic_power)

                    findViewById<TextView>(R.id.percent_of_throws).text =
                        stats.statistics.so.toString() //Сухие матчи

                    findViewById<TextView>(R.id.plus_minus_stats).text =
                        stats.statistics.w.toString() //Выигрыши

                    findViewById<TextView>(R.id.plus_minus).text =
                        "Выигрыши"

                    findViewById<TextView>(R.id.fine_stats).text =
                        stats.statistics.l.toString() //Проигрыши

                    findViewById<TextView>(R.id.fine).text =
                        "Проигрыши"

                    findViewById<TextView>(R.id.throws_stats).text =
                        stats.statistics.sog.toString() //Броски в створ

                    findViewById<TextView>(R.id.throws_title).text =
                        "Броски в створ"

                    findViewById<TextView>(R.id.pucks_stats).text =
                        stats.statistics.ga.toString() //Пропущенные шайбы

                    findViewById<TextView>(R.id.pucks).text =
                        "Пропущенные шайбы"

                    findViewById<ImageView>(R.id.goals_image)
                        .setImageResource(R.drawable.ic_statistic_shield)
                    findViewById<TextView>(R.id.score_title).text = "Игры на ноль"
                    findViewById<ImageView>(R.id.accuracy_image)
                        .setImageResource(R.drawable.ic_zero_games)

                }
        }
    }


    /**
     * Switches between a loading skeleton and the real content. Placeholders get the show state
     * and content gets the opposite. While loading, content is INVISIBLE rather than GONE, so the
     * layout keeps its size.
     */
    private fun showPlaceholders(show: Boolean) {
        requireView().findViewById<LinearLayout>(R.id.player_media_list_placeholder).visible(show)
        requireView().findViewById<ImageView>(R.id.surename_placeholder).visible(show)
        requireView().findViewById<ImageView>(R.id.name_placeholder).visible(show)
        requireView().findViewById<ImageView>(R.id.player_country_placeholder).visible(show)
        requireView().findViewById<ImageView>(R.id.player_country_flag_placeholder).visible(show)
        requireView().findViewById<LinearLayout>(R.id.player_media_list_placeholder).visible(show)
        requireView().findViewById<ImageView>(R.id.surename_placeholder).visible(show)
        requireView().findViewById<ImageView>(R.id.name_placeholder).visible(show)
        requireView().findViewById<ImageView>(R.id.player_country_placeholder).visible(show)
        requireView().findViewById<ImageView>(R.id.player_country_flag_placeholder).visible(show)
        requireView().findViewById<ImageView>(R.id.player_small_image_placeholder).visible(show)
        requireView().findViewById<ImageView>(R.id.player_title_position_placeholder).visible(show)
        requireView().findViewById<ImageView>(R.id.player_position_type_placeholder).visible(show)
        requireView().findViewById<ImageView>(R.id.player_stick_title_placeholder).visible(show)
        requireView().findViewById<ImageView>(R.id.player_stick_type_placeholder).visible(show)
        requireView().findViewById<ImageView>(R.id.player_height_title_placeholder).visible(show)
        requireView().findViewById<ImageView>(R.id.player_height_placeholder).visible(show)
        requireView().findViewById<ImageView>(R.id.player_weight_title_placeholder).visible(show)
        requireView().findViewById<ImageView>(R.id.player_weight_placeholder).visible(show)
        requireView().findViewById<ImageView>(R.id.player_age_title_placeholder).visible(show)
        requireView().findViewById<ImageView>(R.id.player_age_placeholder).visible(show)
        requireView().findViewById<ImageView>(R.id.player_awards_placeholder).visible(show)
        requireView().findViewById<ImageView>(R.id.player_media_title_placeholder).visible(show)
        requireView().findViewById<ImageView>(R.id.player_statistic_title_placeholder)
            .visible(show)
        requireView().findViewById<ImageView>(R.id.player_season_placeholder).visible(show)
        requireView().findViewById<ImageView>(R.id.another_players_list_first_placeholder)
            .visible(show)
        requireView().findViewById<ImageView>(R.id.another_players_list_second_placeholder)
            .visible(show)

        if (!show) {
            // Showing content: the awards pager and the media list are revealed only under the
            // conditions below, and the rest are simply made visible.
            requireView().findViewById<TextView>(R.id.player_number).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.player_large_photo).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.player_name_text_view).visibility =
                View.VISIBLE


            // A null adapter means showAwards found no awards, so the pager and its indicator are
            // removed from the layout.
            if (requireView().findViewById<ViewPager>(R.id.player_awards_view_pager).adapter != null)
                requireView().findViewById<ViewPager>(R.id.player_awards_view_pager).visibility =
                    View.VISIBLE
            else {
                requireView().findViewById<ViewPager>(R.id.player_awards_view_pager).visibility =
                    View.GONE
                requireView().findViewById<PageIndicatorView>(R.id.player_awards_indicator).visibility =
                    View.GONE
            }

            requireView().findViewById<TextView>(R.id.player_country).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.player_country_flag).visibility =
                View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.another_players_list).visibility =
                View.VISIBLE
            // The media section is removed only when an adapter is attached and has zero items. A
            // null adapter, as left by showError, keeps it visible.
            if (requireView().findViewById<RecyclerView>(R.id.player_media_list).adapter != null &&
                requireView().findViewById<RecyclerView>(R.id.player_media_list).adapter!!.itemCount == 0
            ) {
                requireView().findViewById<TextView>(R.id.player_media_title).visibility =
                    View.GONE
                requireView().findViewById<RecyclerView>(R.id.player_media_list).visibility =
                    View.GONE
            } else {
                requireView().findViewById<RecyclerView>(R.id.player_media_list).visibility =
                    View.VISIBLE
                requireView().findViewById<TextView>(R.id.player_media_title).visibility =
                    View.VISIBLE
            }
            requireView().findViewById<TextView>(R.id.player_height).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.player_weight).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.player_small_image).visibility =
                View.VISIBLE

        }
        else {
            // Back to loading: the same content views are hidden again with INVISIBLE.
            requireView().findViewById<TextView>(R.id.player_number).visibility = View.INVISIBLE
            requireView().findViewById<ImageView>(R.id.player_large_photo).visibility =
                View.INVISIBLE
            requireView().findViewById<TextView>(R.id.player_name_text_view).visibility =
                View.INVISIBLE
            requireView().findViewById<ViewPager>(R.id.player_awards_view_pager).visibility =
                View.INVISIBLE
            requireView().findViewById<TextView>(R.id.player_country).visibility = View.INVISIBLE
            requireView().findViewById<ImageView>(R.id.player_country_flag).visibility =
                View.INVISIBLE
            requireView().findViewById<RecyclerView>(R.id.another_players_list).visibility =
                View.INVISIBLE
            requireView().findViewById<RecyclerView>(R.id.player_media_list).visibility =
                View.INVISIBLE
            requireView().findViewById<TextView>(R.id.player_height).visibility = View.INVISIBLE
            requireView().findViewById<TextView>(R.id.player_weight).visibility = View.INVISIBLE
            requireView().findViewById<ImageView>(R.id.player_small_image).visibility =
                View.INVISIBLE
        }

        // Clears the foreground drawables of the statistics views once content is shown.
        // setForeground is available on every View only from API 23, hence the version check;
        // below it the foregrounds stay.
        if (!show && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requireView().findViewById<ImageView>(R.id.games_image).foreground = null
            requireView().findViewById<ImageView>(R.id.goals_image).foreground = null
            requireView().findViewById<ImageView>(R.id.passes_image).foreground = null
            requireView().findViewById<ImageView>(R.id.accuracy_image).setForeground(null)
            requireView().findViewById<TextView>(R.id.games).foreground = null
            requireView().findViewById<TextView>(R.id.goals).foreground = null
            requireView().findViewById<TextView>(R.id.passes).foreground = null
            requireView().findViewById<TextView>(R.id.score_title).foreground = null
            requireView().findViewById<TextView>(R.id.games_count).foreground = null
            requireView().findViewById<TextView>(R.id.goals_count).foreground = null
            requireView().findViewById<TextView>(R.id.passes_count).foreground = null
            requireView().findViewById<TextView>(R.id.percent_of_throws).setForeground(null)
            requireView().findViewById<LinearLayout>(R.id.plus_minus_container).foreground = null
            requireView().findViewById<LinearLayout>(R.id.fine_container).foreground = null
            requireView().findViewById<LinearLayout>(R.id.throws_container).foreground = null
            requireView().findViewById<LinearLayout>(R.id.win_pucks).foreground = null
            requireView().findViewById<LinearLayout>(R.id.seasons_container).foreground = null
            requireView().findViewById<TextView>(R.id.another_players_title).foreground = null
        }
    }

    /**
     * newInstance stores the id under PLAYER_ID, which both onAttach and providePresenter read
     * back.
     */
    companion object {
        private const val PLAYER_ID = "playerId"
        @JvmStatic
        fun newInstance(playerId: Int) = PlayerFragment().apply {
            arguments = Bundle().apply {
                putInt(PLAYER_ID, playerId)
            }
        }
    }
}
