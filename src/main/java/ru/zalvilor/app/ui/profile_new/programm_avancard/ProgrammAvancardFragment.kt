/*
 * Shows the loyalty programme screen: a swipeable pager of four status cards, a status progress
 * row and a list of privileges for the card on screen. onViewCreated builds the view model, sets
 * up the views, then collects the view model's profile state while the view is at least started.
 * Each Success passes the user info to onLoadLoyalityInfo, which stores balance and id, moves the
 * pager to the user's card and fills both lists. Swiping the pager re-runs changeCard for the
 * shown status, which rewrites the status text and replaces the privileges list. Status ids run 1
 * to 4, and each one is shown on pager page id minus one.
 */
package ru.zalvilor.app.ui.profile_new.programm_avancard

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import kotlin.math.abs

import kotlinx.coroutines.launch

import ru.zalvilor.app.R
import ru.zalvilor.app.analytics.Analytics
import ru.zalvilor.app.domain.analytics.EventProfileLoyaltyBonusOperationsOpened
import ru.zalvilor.app.domain.analytics.EventProfileLoyaltyRulesOpened
import ru.zalvilor.app.domain.profile.UserInfo
import ru.zalvilor.app.extensions.visible
import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.main.MainActivity
import ru.zalvilor.app.ui.main_page.mvp.DataState
import ru.zalvilor.app.ui.profile.authorization.dataStore
import ru.zalvilor.app.ui.profile_new.HorizontalMarginItemDecoration
import ru.zalvilor.app.ui.profile_new.adapter.AvancardStatusData
import ru.zalvilor.app.ui.profile_new.adapter.AvancardStatusProgressAdapter
import ru.zalvilor.app.ui.profile_new.adapter.LoyaltyCardAdapter
import ru.zalvilor.app.ui.profile_new.adapter.StatusPrivilegesAdapter
import ru.zalvilor.app.ui.profile_new.adapter.StatusPrivilegesData
import ru.zalvilor.app.ui.profile_new.operation_for_bonuses.OperationForBonusesFragment
import ru.zalvilor.app.ui.profile_new.programm_avancard.mvp.ProgrammAvancardViewModel
import ru.zalvilor.app.ui.profile_new.programm_avancard.mvp.ProgrammAvancardViewModelFactory

class ProgrammAvancardFragment : Fragment() {
    lateinit var viewModel: ProgrammAvancardViewModel
    lateinit var cardAdapter: LoyaltyCardAdapter
    lateinit var pageTransformer: ViewPager2.PageTransformer
    lateinit var decor: RecyclerView.ItemDecoration
    lateinit var statusPrivilegesAdapter: StatusPrivilegesAdapter
    lateinit var avancardStatusProgressAdapter: AvancardStatusProgressAdapter
    /**
     * Hold -1 and 0 until the first successful load; the bonus operations click handler passes
     * whatever values they have at the moment of the click.
     */
    var userId = -1L
    var balance = 0
    /**
     * Kept so setCard can unregister the previous listener before adding a new one, because the
     * profile state may emit Success more than once.
     */
    private var pageChangeCallback: ViewPager2.OnPageChangeCallback? = null

    companion object {
        @JvmStatic
        fun newInstance() = ProgrammAvancardFragment().apply {
            arguments = Bundle().apply {}
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The activity is cast to MainActivity, so this fragment can only be hosted by that
        // activity; any other host throws a ClassCastException here.
        return (activity as MainActivity).getLocalInflater(inflater)
            .inflate(R.layout.fragment_programm_avancard, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The factory gives the view model a preferences repository built on the context's data
        // store.
        viewModel = ViewModelProvider(this,
            ProgrammAvancardViewModelFactory(
                UserPreferencesRepository(requireContext().dataStore)
            )
        ).get(ProgrammAvancardViewModel::class.java)
        // Views are set up before collection starts, so statusPrivilegesAdapter already exists
        // when a Success state reaches changeCard.
        initToolbar()
        initView()
        viewLifecycleOwner.lifecycleScope.launch {
            // repeatOnLifecycle cancels collection when the view drops below STARTED and restarts
            // it on return, so a new collection can deliver Success again, which reruns setCard.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.profileState.collect { state ->
                    when (state) {
                        is DataState.Default -> {
                            showLoading(false)
                        }
                        is DataState.Error -> {
                            showLoading(false)
                            onError(state.error)
                        }
                        is DataState.Loading -> {
                            showLoading(true)
                        }
                        is DataState.Success -> {
                            showLoading(false)
                            onLoadLoyalityInfo(state.data)
                        }
                    }
                }
            }
        }
    }

    private fun initToolbar() {
        requireView().findViewById<Toolbar>(R.id.programm_avancard_toolbar)
            .setNavigationOnClickListener {
                // Pops the activity's back stack, which undoes replace transactions that were
                // committed with addToBackStack, like the one for bonus operations.
                requireActivity().supportFragmentManager.popBackStack()
            }
    }

    fun showLoading(isShow: Boolean) {
        // The progress bar and the scroll container always get opposite visibility, so content is
        // hidden while loading.
        requireView().findViewById<ProgressBar>(R.id.programm_avancard_progressBar).visible(isShow)
        requireView().findViewById<NestedScrollView>(R.id.programm_avancard_container_scrollView)
            .visible(!isShow)
    }

    fun initView() {
        showLoading(true)
        // Установка viewPager
        val viewPager2 = requireView().findViewById<ViewPager2>(R.id.programm_avancard_card_viewPager)
        setViewPager(viewPager2)
        requireView().findViewById<LinearLayout>(R.id.profile_operation_for_bonuses_navigate_linearLayout)
            .setOnClickListener {
            // Replaces the main container and adds the transaction to the back stack, so the
            // toolbar's back action returns here.
            requireActivity().supportFragmentManager.beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .replace(
                    R.id.main_container,
                    OperationForBonusesFragment.newInstance(
                        userId, balance
                    )
                )
                .addToBackStack("")
                .commit()
                Analytics.sendEvent(EventProfileLoyaltyBonusOperationsOpened())
            }
        // Loading is requested before the privileges adapter is created; results are only handled
        // once the collector in onViewCreated runs, which is after initView returns.
        viewModel.loadData()
        requireView().findViewById<TextView>(R.id.text_rulles_programm).setOnClickListener {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://loyalty.club.example/rules.pdf")
                )
            )
            Analytics.sendEvent(EventProfileLoyaltyRulesOpened())
        }
        statusPrivilegesAdapter = StatusPrivilegesAdapter()

    }

    fun setCard(statusId: Int, userInfo: UserInfo) {
        // Status 4 is the last card, so the next-status and explanation texts are hidden and a
        // congratulation text is shown instead.
        if (statusId == 4) {
            requireView().findViewById<TextView>(R.id.programm_avancard_max_status_textView).text =
                "Поздравляем, у вас максимальный статус!"
            requireView().findViewById<TextView>(R.id.programm_avancard_next_status_textView)
                .visible(false)
            requireView().findViewById<TextView>(R.id.programm_avancard_who_this_textView)
                .visible(false)
        }
        val myStatusId = statusId
        // Pages are zero-based and statuses start at 1, so status 2 selects page 1. The jump
        // happens before the new callback is registered, so this call does not trigger that
        // callback.
        requireView().findViewById<ViewPager2>(R.id.programm_avancard_card_viewPager)
            .setCurrentItem(statusId - 1, false)
        pageChangeCallback?.let {
            requireView().findViewById<ViewPager2>(R.id.programm_avancard_card_viewPager)
                .unregisterOnPageChangeCallback(it)
        }
        // position + 1 turns the page back into a status id; myStatusId stays fixed to the user's
        // real status, so changeCard can compare the viewed card with it.
        val callback = object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    changeCard(
                        userInfo, position + 1, myStatusId,
                        listOf("Новичок", "Игрок", "Ассистент", "Капитан")
                    )
                    super.onPageSelected(position)
                }
            }
        pageChangeCallback = callback
        requireView().findViewById<ViewPager2>(R.id.programm_avancard_card_viewPager)
            .registerOnPageChangeCallback(callback)
    }

    // Настройка viewPager, настраиваем внешний вид
    fun setViewPager(viewPager2: ViewPager2) {
        val cards = mutableListOf(
            R.drawable.ic_card_beginner,
            R.drawable.ic_card_gamer,
            R.drawable.ic_card_assistant,
            R.drawable.ic_card_captain
        )
        cardAdapter = LoyaltyCardAdapter(cards)
        viewPager2.adapter = cardAdapter
        // Keeps one page on each side laid out, so neighbouring cards are drawn next to the
        // current one.
        viewPager2.offscreenPageLimit = 1
        val offsetPx = 26 + resources.getDimension(R.dimen.viewpager_current_item_horizontal_margin)
        // Position is 0 for the centred page and ±1 for its neighbours: a neighbour at 1 is moved
        // left by offsetPx and drawn at 1 - 0.25 = 0.75 of its height, so it peeks in smaller from
        // the edge.
        pageTransformer = ViewPager2.PageTransformer { page, position ->
            page.translationX = -offsetPx * position
            page.scaleY = 1 - (0.25f * abs(position))
        }
        viewPager2.setPageTransformer(pageTransformer)
        decor = HorizontalMarginItemDecoration(
            requireContext(),
            R.dimen.viewpager_current_item_horizontal_margin
        )
        viewPager2.addItemDecoration(decor)

    }

    override fun onStop() {
        super.onStop()
    }

    fun onLoadLoyalityInfo(userInfo: UserInfo) {
        // A missing balance becomes 0. id is force-unwrapped, so a profile without an id throws
        // here.
        balance = userInfo.loyalty?.balance?.toInt() ?: 0
        userId = userInfo.id!!.toLong()
        showLoading(false)
        val ticket =
            userInfo.loyalty?.pointsToNextStatus?.toInt() == 1 || userInfo.loyalty?.pointsToNextStatus?.toInt()?.rem(10) == 1
        // Only exact values pick a form: 1 gives the singular, 2 to 4 the second form, and
        // everything else, such as 0, 11 or 21, the third.
        val ticketPlural = when (userInfo.loyalty?.passesToNextStatusTotal) {
            1 -> "посещение"
            2, 3, 4 -> "посещения"
            else -> "посещений"
        }
        requireView().findViewById<TextView>(R.id.programm_avancard_next_status_textView).text =
            "${userInfo.loyalty?.passesToNextStatusTotal} $ticketPlural"
        // A missing status becomes 0, which is passed on unchanged to setCard, changeCard and the
        // progress adapter.
        setCard(userInfo.loyalty?.statusId?.toInt() ?: 0, userInfo)
        // Called directly because setCard's page jump happens before its callback is registered,
        // so the user's own card needs its text and privileges filled here.
        changeCard(
            userInfo,
            userInfo.loyalty?.statusId?.toInt() ?: 0,
            userInfo.loyalty?.statusId?.toInt() ?: 0,
            listOf("Новичек", "Игрок", "Ассистент", "Капитан")
        )
        val statusList = listOf(
            AvancardStatusData(1, "Новичок"),
            AvancardStatusData(2, "Игрок"),
            AvancardStatusData(3, "Ассистент"),
            AvancardStatusData(4, "Капитан")
        )
        avancardStatusProgressAdapter =
            AvancardStatusProgressAdapter(statusList, userInfo.loyalty?.statusId?.toInt() ?: 0)
        requireView().findViewById<RecyclerView>(R.id.programm_avancard_current_status_progress_recyclerView).adapter =
            avancardStatusProgressAdapter
        requireView().findViewById<RecyclerView>(R.id.programm_avancard_current_status_progress_recyclerView).layoutManager =
            GridLayoutManager(requireContext(), 4)

        requireView().findViewById<RecyclerView>(R.id.status_privileges_recyclerView).layoutManager =
            LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.status_privileges_recyclerView).adapter =
            statusPrivilegesAdapter

    }

    fun onError(message: String) {
    }

    // Загрузка списка привилегий для текущего статуса
    private fun loadStatusPrivileges(statusId: Int): MutableList<StatusPrivilegesData> {
        var priceSpent = ""
        var priceOnlineSpent = ""
        var bonus = ""
        // Добавление привилегий в зависимости от статуса пользователя
        // Новичок(1) - Игрок(2) - Ассистент(3) - Капитан(4)
        when (statusId) {
            1 -> {
                priceSpent = "0"
                priceOnlineSpent = "0"
                bonus = "2%"
            }
            2 -> {
                priceSpent = "3%"
                priceOnlineSpent = " 5%"
                bonus = "3%"
            }
            3 -> {
                priceSpent = "5%"
                priceOnlineSpent = "10%"
                bonus = "4%"
            }
            4 -> {
                priceSpent = "7%"
                priceOnlineSpent = "15%"
                bonus = "5%"
            }
        }
        // Order matters: the two discount rows come first, so the status 1 branch below can remove
        // them from the front.
        val priv = mutableListOf(
            StatusPrivilegesData(
                "Скидка",
                R.drawable.ic_profile_percent,
                "Покупка билетов, абонементов и атрибутики со скидкой",
                priceOnlineSpent
            ),
            StatusPrivilegesData(
                "Скидка",
                R.drawable.ic_profile_percent,
                "Покупка билетов в бизнес-клубы, ресторан, Ice Bunker Club и ложи со скидкой",
                priceSpent
            ),
            StatusPrivilegesData(
                "Кэшбэк",
                R.drawable.ic_profile_cashback,
                if (statusId == 1) "Возвращайте баллами за покупи атрибутики и еды" else "Возвращайте баллами за покупки билетов, абонементов, атрибутики и еды",
                bonus
            ),
            StatusPrivilegesData(
                "Списание с помощью баллов",
                R.drawable.ic_profile_pay_with_points,
                "Используйте баллы на покупку билетов, абонементов и атрибутики",
                "до 50%"
            )
        )
        // Each removal takes index 0, so after two calls only the cashback and points spending
        // rows are left for status 1.
        if (statusId == 1) {
            priv.removeAt(priv.indexOf(priv.first()))
            priv.removeAt(priv.indexOf(priv.first()))
        }
        return priv
    }

    fun changeCard(userInfo: UserInfo, statusId: Int, myStatusId: Int, listStatus: List<String>) {
        // Three cases compare the viewed card with the user's status: the same card, a lower card
        // that has already been passed, or a higher card that still needs visits.
        if (myStatusId == statusId) {
            requireView().findViewById<TextView>(R.id.programm_avancard_current_status_info_textView).text =
                "Статус ${listStatus.getOrElse(statusId - 1) { "" }} подтвержден.\nДействует на сезон с 01.03.2022"
        } else if (myStatusId > statusId) {
            requireView().findViewById<TextView>(R.id.programm_avancard_current_status_info_textView).text =
                "Статус ${listStatus[statusId - 1]} уже пройдет.\nСейчас для вас действует статус ${listStatus[myStatusId - 1]}."
        } else {
            val pointsEndInOne = userInfo.loyalty?.pointsToNextStatus?.toInt() == 1
                || userInfo.loyalty?.pointsToNextStatus?.toInt()?.rem(10) == 1
            var passes = 0
            // Visits still needed are the threshold for the viewed status minus the season's
            // visits: 1, 5 and 20 for statuses 2, 3 and 4. For example, 3 visits while viewing
            // status 3 gives 5 - 3 = 2 and the text "2 посещения". Status 1 shows the visit count
            // itself, and a missing count leaves 0.
            if (userInfo.loyalty?.seasonPasses != null) {
                when (statusId) {
                    1 -> passes = userInfo.loyalty?.seasonPasses!!
                    2 -> passes = 1 - userInfo.loyalty?.seasonPasses!!
                    3 -> passes = 5 - userInfo.loyalty?.seasonPasses!!
                    4 -> passes = 20 - userInfo.loyalty?.seasonPasses!!
                }
            }
            val ticketPlural = when (passes) {
                1 -> "посещение"
                2, 3, 4 -> "посещения"
                else -> "посещений"
            }
            var points: Any = when {
                myStatusId + 1 == statusId -> userInfo.loyalty?.pointsToNextStatus ?: 0
                statusId in 1..4 -> userInfo.loyalty?.balance?.toInt() ?: 0
                else -> {
                }
            }

            requireView().findViewById<TextView>(R.id.programm_avancard_current_status_info_textView).text =
                "До статуса ${listStatus[statusId - 1]} осталось:\n$passes $ticketPlural"

        }
        // Runs in every branch, so the privileges list always matches the card being viewed, not
        // the user's own status.
        statusPrivilegesAdapter.setItemsStatus(loadStatusPrivileges(statusId))
    }

}
