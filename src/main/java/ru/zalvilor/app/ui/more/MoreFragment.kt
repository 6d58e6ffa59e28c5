/*
 * Builds the "more" screen: a header that shows either a sign-in prompt or the user's name and
 * avatar, a banner, and a menu list whose items open fragments, activities or external links.
 * State comes from MoreViewModel, whose uiState is collected while the view is at least STARTED.
 * Each emission updates the progress indicator, header, avatar and banner, then rebuilds the menu
 * for the current theme and authorization. Feature flags read once from the preferences data store
 * decide whether the profile opens, which tickets screen is used and which menu items are dropped.
 * onResume asks the view model to fetch again, so every return to the screen produces fresh
 * emissions.
 */
package ru.zalvilor.app.ui.more

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.request.RequestOptions
import com.google.firebase.analytics.FirebaseAnalytics

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

import ru.zalvilor.app.R
import ru.zalvilor.app.analytics.Analytics
import ru.zalvilor.app.common.showCustomDialogNotice
import ru.zalvilor.app.data.preferences.Preferences
import ru.zalvilor.app.domain.analytics.EventBoardsOfDirectorsOpened
import ru.zalvilor.app.domain.analytics.EventExtraAcademyOpened
import ru.zalvilor.app.domain.analytics.EventExtraAllNewsOpened
import ru.zalvilor.app.domain.analytics.EventExtraAvangardTVOpened
import ru.zalvilor.app.domain.analytics.EventExtraBugreportOpened
import ru.zalvilor.app.domain.analytics.EventExtraContactsOpened
import ru.zalvilor.app.domain.analytics.EventExtraContactusOpened
import ru.zalvilor.app.domain.analytics.EventExtraFaqOpened
import ru.zalvilor.app.domain.analytics.EventExtraNotificationsOpened
import ru.zalvilor.app.domain.analytics.EventExtraRosterOpened
import ru.zalvilor.app.domain.analytics.EventExtraTicketsOpened
import ru.zalvilor.app.domain.analytics.EventImonArenaExtraBugreportClicked
import ru.zalvilor.app.domain.analytics.EventImonArenaExtraContactsClicked
import ru.zalvilor.app.domain.analytics.EventImonArenaExtraContactusClicked
import ru.zalvilor.app.domain.analytics.EventImonArenaExtraFaqClicked
import ru.zalvilor.app.domain.analytics.EventImonArenaExtraMyOrdersClicked
import ru.zalvilor.app.domain.analytics.EventImonArenaExtraMyProfileClicked
import ru.zalvilor.app.domain.analytics.EventImonArenaExtraNotificationClicked
import ru.zalvilor.app.domain.analytics.EventImonArenaExtraVisitingRulesClicked
import ru.zalvilor.app.domain.analytics.EventLoginpageOpened
import ru.zalvilor.app.domain.analytics.EventProfileOpened
import ru.zalvilor.app.domain.profile.AvatarBody
import ru.zalvilor.app.domain.profile.UserInfo
import ru.zalvilor.app.extensions.addFragment
import ru.zalvilor.app.extensions.showLink
import ru.zalvilor.app.extensions.visible
import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.arena_video.CommonWebViewFragment
import ru.zalvilor.app.ui.ask_question.AskQuestionFragment
import ru.zalvilor.app.ui.ask_question.report_bug_history.ReportBugFragment
import ru.zalvilor.app.ui.contacts.ContactsFragment
import ru.zalvilor.app.ui.legal_documentation.LegalDocumentationFragment
import ru.zalvilor.app.ui.main.MainActivity
import ru.zalvilor.app.ui.main_page.mvp.DataState
import ru.zalvilor.app.ui.management.ManagementFragment
import ru.zalvilor.app.ui.more.mvp.MoreViewModel
import ru.zalvilor.app.ui.more.mvp.MoreViewModelFactory
import ru.zalvilor.app.ui.news_fragment.NewsFragment
import ru.zalvilor.app.ui.notification.NotificationActivity
import ru.zalvilor.app.ui.profile.authorization.AuthorizationActivity
import ru.zalvilor.app.ui.profile.authorization.getDataStore
import ru.zalvilor.app.ui.profile_new.ProfileFragment
import ru.zalvilor.app.ui.profile_new.orders.OrdersFragment
import ru.zalvilor.app.ui.team.TeamActivity
import ru.zalvilor.app.ui.tickets.MainTicketsFragment
import ru.zalvilor.app.ui.tickets.season_ticket.MainSeasonTicketsFragment
import ru.zalvilor.app.ui.webview.WebViewActivity
import ru.zalvilor.app.ui.webview.WebViewFragment

/**
 * Must be hosted by MainActivity: onCreateView, onStop and onResume cast activity to it, and the
 * cast throws ClassCastException under any other host.
 */
class MoreFragment : Fragment() {
    /**
     * Copied from each state emission after the menu is rebuilt. It is read only later, when the
     * tickets item is clicked, to choose between the tickets screens and the sign-in activity.
     */
    private var isAuthorized = false
    private lateinit var firebaseAnalytics: FirebaseAnalytics

    lateinit var viewModel: MoreViewModel
    /**
     * Set to true when a non-empty avatar URL is handed to Glide; nothing in this class sets it
     * back to false.
     */
    private var isAvatarSetted = false
    private var userInfo: UserInfo? = null
    /**
     * These four flags start at true and are overwritten by the data-store read launched in
     * onViewCreated. Until that read finishes, clicks and menu builds see the defaults, and a
     * finished read reaches the menu only the next time moreMenu runs.
     */
    private var enableFeedbackSection = true
    private var userCabinetIsEnabled = true
    private var nativeTicketsIsEnabled = true
    private var enableSeasonTickets = true

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Fetched here, before onViewCreated registers the click handlers that log to it.
        firebaseAnalytics = FirebaseAnalytics.getInstance(requireContext())
        // Inflates through the host's getLocalInflater. attachToRoot is false because the fragment
        // manager attaches the returned view itself.
        return (activity as MainActivity).getLocalInflater(inflater)
            .inflate(R.layout.fragment_more, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The repository wraps the context's data store and goes to the factory. The provider is
        // scoped to this fragment, so the view model is created on the first request and reused
        // afterwards.
        val userPreferencesRepository = requireContext().getDataStore().let {
            UserPreferencesRepository(
                it
            )
        }
        viewModel = ViewModelProvider(
            this, MoreViewModelFactory(userPreferencesRepository)
        )[MoreViewModel::class.java]



        // Launched in the view's lifecycle scope so it is cancelled when the view is destroyed.
        // repeatOnLifecycle stops collecting below STARTED and restarts on return, and each
        // restart collects the current state again.
        viewLifecycleOwner.lifecycleScope.launch {

            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Per emission the order is: progress and header from userInfo, then avatar,
                // banner, menu rebuild, and last the isAuthorized field.
                viewModel.uiState.collect { moreState ->
                    when (moreState.userInfo) {
                        is DataState.Default -> inProgress(false)
                        is DataState.Error -> {
                            // An error switches the header back to the sign-in prompt and hides
                            // the progress bar.
                            onError()
                            inProgress(false)
                        }
                        is DataState.Loading -> inProgress(true)
                        is DataState.Success -> {
                            // The progress bar is hidden first, so the container holding the
                            // header is visible when the name is filled in.
                            inProgress(false)
                            userLoaded(moreState.userInfo.data)
                        }
                    }

                    // Only Success changes the avatar. Default, Error and Loading leave whatever
                    // image is already shown.
                    when (moreState.avatarBody) {
                        is DataState.Default -> {}
                        is DataState.Error -> {}
                        is DataState.Loading -> {}
                        is DataState.Success -> {
                            onSuccessAvatarGet(moreState.avatarBody.data)
                        }
                    }
                    onShowBanner(moreState.isShowBanner)
                    // moreMenu takes the flag as an argument, so it does not depend on the field
                    // assigned on the next line.
                    moreMenu(moreState.screenType.isAuthorized)
                    isAuthorized = moreState.screenType.isAuthorized
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // Uses a second repository over the same data store. first() takes the current value
            // and stops collecting, so later flag changes are not seen until the view is created
            // again.
            val activeMethods =
                UserPreferencesRepository(requireContext().getDataStore()).getActiveMethods.first()
            enableFeedbackSection = activeMethods.enable_feedback_section
            userCabinetIsEnabled = activeMethods.user_cabinet_is_enabled
            nativeTicketsIsEnabled = activeMethods.native_tickets_android
            enableSeasonTickets = activeMethods.enable_season_tickets
        }
        (activity as MainActivity).showCustomToolbar(true)

        // The safe call means no listener is attached if the layout has no signed_profile view.
        view.findViewById<ConstraintLayout>(R.id.signed_profile)?.setOnClickListener {
            // When the user cabinet flag is false, a notice dialog is shown instead of opening the
            // profile.
            if (userCabinetIsEnabled) {
                Analytics.sendEvent(EventProfileOpened())
                // In the dark theme this extra event is sent in addition to EventProfileOpened.
                if (Preferences(requireContext()).isDarkTheme()) {
                    Analytics.sendEvent(EventImonArenaExtraMyProfileClicked())
                }
                // Logs with the fragment's arguments bundle as the event parameters.
                firebaseAnalytics.logEvent("profile_opened", arguments)
                // The profile replaces the contents of main_container under a named back-stack
                // entry, so Back returns to this screen.
                requireActivity().supportFragmentManager
                    .beginTransaction()
                    .replace(R.id.main_container, ProfileFragment.newInstance())
                    .addToBackStack("ProfileBackStack")
                    .commit()
            } else {

                showCustomDialogNotice(
                    "Ошибка",
                    "К сожалению произошла ошибка, мы уже знаем про нее и в ближайшее время все заработает, приносим извинения за неудобство",
                    requireActivity().supportFragmentManager
                )

            }
        }

        view.findViewById<TextView>(R.id.auth_button).setOnClickListener {
            // Request code 100 is the one onActivityResult checks.
            startActivityForResult(
                Intent(
                    context, AuthorizationActivity::class.java
                ), 100
            )
            Analytics.sendEvent(EventLoginpageOpened("other"))
        }

        view.findViewById<TextView>(R.id.text_app_version).text =
            "Версия приложения 2.28"
    }


    /**
     * Rebuilt from scratch on every state emission. The theme and authorization pick one of four
     * lists, then flags may drop items. Example: light and authorized gives 14 items; with both
     * the feedback and season-ticket flags false it gives 12. Dark and authorized gives 8, or 7
     * without feedback. Both unauthorized lists have 9 items and are never trimmed.
     */
    fun moreMenu(authorization: Boolean) {
        val menuList = java.util.ArrayList<String>()
        val theme = Preferences(requireContext()).isDarkTheme()

        if (theme) {

            if (!authorization) {
                menuList.addAll(
                    listOf(
                        menuClubManagement, menuCoachingStaff, menuTeam, menuAcademy, menuClubTv, menuTickets, menuFaq, menuNews, menuContacts
                    )
                )
            } else {
                // The dark authorized list has eight items and no menuSeasonTickets or menuTickets.
                menuList.addAll(
                    listOf(
                        menuNotifications, menuMyOrders, menuVisitRules, menuFaq, menuLegalDocumentation, menuContactUs, menuReportBug, menuContacts,
                    )
                )

            }

        } else {

            if (!authorization) {
                menuList.addAll(
                    listOf(
                        menuClubManagement, menuCoachingStaff, menuTeam, menuAcademy, menuClubTv, menuTickets, menuFaq, menuNews, menuContacts
                    )
                )
            } else {
                // The light authorized list has fourteen items, including menuSeasonTickets.
                menuList.addAll(
                    listOf(
                        menuNotifications, menuSeasonTickets, menuTickets, menuClubManagement, menuCoachingStaff, menuTeam, menuAcademy, menuClubTv,
                        menuNews, menuFaq, menuLegalDocumentation, menuContactUs, menuReportBug, menuContacts,
                    )
                )

            }
        }

        // Removals apply only to authorized lists; the unauthorized lists contain neither
        // menuContactUs nor menuSeasonTickets.
        if (authorization) {
            if (!enableFeedbackSection) {
                // removeAt(-1) throws if the label is absent. menuContactUs is in both authorized lists,
                // so indexOfFirst finds it here.
                menuList.removeAt(menuList.indexOfFirst { it == menuContactUs })
            }

            // The !theme guard is required because only the light authorized list contains
            // menuSeasonTickets. Without it, the dark case would call removeAt(-1) and throw
            // IndexOutOfBoundsException.
            if (!enableSeasonTickets&&!theme) {
                // indexOfFirst compares label strings, so this relies on every label constant
                // being distinct.
                menuList.removeAt(menuList.indexOfFirst { it == menuSeasonTickets })
            }

        }
        // The click callback receives the clicked label and dispatches by string equality against
        // the same constants used to build the list. A label with no branch below does nothing.
        val adapter = MoreMenuAdapter(
            menuList,
            theme
        ) {
            when (it) {
                // Coaching staff and club management open the same ManagementFragment; the boolean
                // passed to newInstance is what tells them apart.
                menuCoachingStaff -> {
                    showFragment(ManagementFragment.newInstance(true))
                }
                // Opens the question form with newInstance(false). Like most items here, the
                // analytics event depends on the theme: a dark-theme event or a general one.
                menuContactUs -> {
                    requireActivity().supportFragmentManager
                        .beginTransaction()
                        .replace(R.id.main_container, AskQuestionFragment.newInstance(false))
                        .addToBackStack(null)
                        .commit()

                    if (theme) {
                        Analytics.sendEvent(EventImonArenaExtraContactusClicked())
                    } else {
                        Analytics.sendEvent(EventExtraContactusOpened())
                    }
                }
                menuContacts -> {
                    requireActivity().supportFragmentManager
                        .beginTransaction()
                        .replace(R.id.main_container, ContactsFragment.newInstance())
                        .addToBackStack(null)
                        .commit()
                    if (theme) {
                        Analytics.sendEvent(EventImonArenaExtraContactsClicked())
                    } else {
                        Analytics.sendEvent(EventExtraContactsOpened())
                    }
                }
                // Sends no analytics event, unlike the neighbouring items.
                menuLegalDocumentation -> {
                    requireActivity().supportFragmentManager.beginTransaction().replace(
                            R.id.main_container,
                            LegalDocumentationFragment.newInstance(),
                        ).addToBackStack(null).commit()
                }
                menuAcademy -> {
                    firebaseAnalytics.logEvent("academy_opened", Analytics.setParams("source", "extra"))
                    // Opened with a no-op three-argument callback.
                    showFragment(WebViewFragment.newUrlInstance(ACADEMY_URL) { _, _, _ -> })
                    Analytics.sendEvent(EventExtraAcademyOpened())
                }
                menuReportBug -> {
                    requireActivity().supportFragmentManager
                        .beginTransaction()
                        .replace(R.id.main_container, ReportBugFragment())
                        .addToBackStack(null)
                        .commit()
                    if (theme) {
                        Analytics.sendEvent(EventImonArenaExtraBugreportClicked())
                    } else {
                        Analytics.sendEvent(EventExtraBugreportOpened())
                    }
                }
                menuNotifications -> {
                    // Opens as a separate activity instead of replacing main_container, so it
                    // starts on top of the host activity.
                    val intent = Intent(context, NotificationActivity::class.java)
                    startActivity(intent)
                    if (theme) {
                        Analytics.sendEvent(EventImonArenaExtraNotificationClicked())
                    } else {
                        Analytics.sendEvent(EventExtraNotificationsOpened())
                    }
                }
                menuNews -> {
                    showFragment(NewsFragment.newInstance("fromMainPage"))
                    Analytics.sendEvent(EventExtraAllNewsOpened())
                }
                // Reachable only from the light authorized list, and only when enableSeasonTickets
                // was true when the menu was built.
                menuSeasonTickets -> {
                    requireActivity().supportFragmentManager
                        .beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                        .replace(R.id.main_container, MainSeasonTicketsFragment())
                        .addToBackStack("MainSeasonTickets")
                        .commit()
                }

                // The Firebase event is logged before any branching. Authorized users get the
                // native tickets fragment when nativeTicketsIsEnabled is true, otherwise a web
                // view activity. Unauthorized users are sent to sign-in.
                menuTickets -> {
                    firebaseAnalytics.logEvent("tickets_opened", Analytics.setParams("source", "extra"))
                    if (isAuthorized) {
                        if (nativeTicketsIsEnabled) {

                            requireActivity().supportFragmentManager
                                .beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                                .replace(R.id.main_container, MainTicketsFragment.newInstance(0))
                                .addToBackStack("")
                                .commit()
                        } else {
                             // The web view activity receives the page through the "link" extra
                             // and its title through "toolbarTitle".
                             val intent = Intent(context, WebViewActivity::class.java)
                             intent.putExtra("link", TICKETS_URL)
                             intent.putExtra("toolbarTitle", "Online продажа билетов")
                             startActivity(intent)
                        }
                    } else {
                        // Started without a request code, so onActivityResult is not called for
                        // it. The screen refreshes through the fetch in onResume when the user
                        // comes back.
                        startActivity(
                            AuthorizationActivity.newIntentTwo(
                                requireContext(),
                                true
                            )
                        )
                    }
                    // Sent on all three branches above.
                    Analytics.sendEvent(EventExtraTicketsOpened())
                }
                menuFaq -> {
                    requireActivity().supportFragmentManager
                        .beginTransaction()
                        .replace(R.id.main_container, CommonWebViewFragment.newInstance(FAQ_URL))
                        .addToBackStack(null)
                        .commit()
                    if (theme) {
                        Analytics.sendEvent(EventImonArenaExtraFaqClicked())
                    } else {
                        Analytics.sendEvent(EventExtraFaqOpened())
                    }

                }

                // Present only in the dark authorized list, and only the dark theme sends an event
                // for it.
                menuMyOrders -> {
                    requireActivity().supportFragmentManager
                        .beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                        .replace(R.id.main_container, OrdersFragment.newInstance(0, false))
                        .addToBackStack("")
                        .commit()
                    if (theme) {
                        Analytics.sendEvent(EventImonArenaExtraMyOrdersClicked())
                    }
                }

                // Like FAQ, the page is shown in CommonWebViewFragment inside main_container, not
                // in a separate activity.
                menuVisitRules -> {
                    requireActivity().supportFragmentManager.beginTransaction().replace(
                            R.id.main_container,
                            CommonWebViewFragment.newInstance(VISITS_URL),
                        )
                        .addToBackStack(null)
                        .commit()
                    if (theme) {
                        Analytics.sendEvent(EventImonArenaExtraVisitingRulesClicked())
                    }

                }
                menuClubManagement -> {
                    // Uses a fresh FirebaseAnalytics instance and the fragment's arguments bundle
                    // as parameters, unlike the other items.
                    FirebaseAnalytics.getInstance(requireContext())
                        .logEvent("boardsofdirectors_opened", arguments)
                    showFragment(ManagementFragment.newInstance(false))
                    Analytics.sendEvent(EventBoardsOfDirectorsOpened())
                }
                menuClubTv -> {
                    firebaseAnalytics.logEvent("avangardTV_opened", Analytics.setParams("source", "extra"))
                    // Opened through the showLink extension on the activity, not through an in-app
                    // screen.
                    requireActivity().showLink(
                        "https://www.youtube.com/user/clubtv/videos?app=desktop"
                    )
                    Analytics.sendEvent(EventExtraAvangardTVOpened())
                }
                menuTeam -> {

                    firebaseAnalytics.logEvent("roster_opened", Analytics.setParams("source", "extra"))
                    // The roster opens as its own activity.
                    startActivity(Intent(context, TeamActivity::class.java))
                    Analytics.sendEvent(EventExtraRosterOpened())
                }
            }
        }
        // Each call installs a new LinearLayoutManager and a new adapter, replacing the ones from
        // the previous emission.
        requireView().findViewById<RecyclerView>(R.id.recycler_menu_more).layoutManager =
            LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.recycler_menu_more).adapter = adapter
    }

    /**
     * Handles only request code 100, the sign-in activity started from auth_button. Any result
     * that carries data switches the header to the profile view. The name is filled in only for
     * RESULT_CANCELED.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 100) {
            if (data != null) {
                authorizedHeader(true)
                when (resultCode) {
                    Activity.RESULT_CANCELED -> {
                        // The !! throws NullPointerException if the result has no "profileKey"
                        // parcelable.
                        fillProfile(data.getParcelableExtra("profileKey")!!)
                    }
                }
            }
        }
    }

    /**
     * Joins first and last name with one space; a null part would appear as the text "null".
     */
    private fun fillProfile(profile: UserInfo) {
        requireView().findViewById<TextView>(R.id.profile_name).text =
            profile.firstname + " " + profile.lastname

    }

    /**
     * Shared by several menu items: replaces main_container and adds an unnamed back-stack entry,
     * so Back returns here.
     */
    private fun showFragment(fragment: Fragment) {
        requireActivity().supportFragmentManager
            .beginTransaction()
            .replace(R.id.main_container, fragment)
            .addToBackStack(null)
            .commit()
    }

    private fun showFragmentWithoutToolbar(fragment: Fragment) {
        // Delegates to the addFragment extension with the more_fragment container id.
        addFragment(R.id.more_fragment, fragment, null)
    }

    /**
     * Called on a successful userInfo state: fills the name, then shows the profile header in
     * place of the sign-in prompt.
     */
    fun userLoaded(profile: UserInfo) {
        fillProfile(profile)
        authorizedHeader(true)
    }

    fun onSuccessAvatarGet(image: AvatarBody) {

        // An empty URL skips loading and leaves the current image in place.
        if (image.avatar_url.isNotEmpty()) {

            isAvatarSetted = true

            // circleCrop crops the image to a circle. thumbnail(0.1f) first shows a copy at one
            // tenth of the size while the full image loads.
            Glide.with(requireContext()).load(GlideUrl(image.avatar_url)).apply(RequestOptions().circleCrop()).thumbnail(0.1f)
                .into(requireView().findViewById(R.id.profile_image))
        }

    }

    /**
     * Any userInfo error is treated as signed out, so the sign-in header is shown again.
     */
    fun onError() {
        authorizedHeader(false)
    }

    private fun authorizedHeader(tokenAvailable: Boolean) {
        // The two headers always receive opposite flags, so one is shown in place of the other.
        requireView().findViewById<View>(R.id.auth_header_more).visible(!tokenAvailable)
        requireView().findViewById<View>(R.id.profile_header_more).visible(tokenAvailable)
    }

    fun inProgress(inProgress: Boolean) {
        // The progress bar and the content container likewise get opposite flags.
        requireView().findViewById<ProgressBar>(R.id.progress).visible(inProgress)
        requireView().findViewById<ConstraintLayout>(R.id.container).visible(!inProgress)
    }

    override fun onStop() {
        // Paired with onResume: the custom toolbar is hidden when this screen stops and shown
        // again when it resumes.
        super.onStop()
        (activity as MainActivity).showCustomToolbar(false)
    }

    override fun onResume() {
        super.onResume()
        // viewModel is set in onViewCreated, which runs before onResume. Each fetch leads to new
        // emissions and so to a menu rebuild.
        viewModel.fetchData()
        (activity as MainActivity).showCustomToolbar(true)
    }

    fun onShowBanner(isShow: Boolean) {
        // Driven by isShowBanner in each state emission.
        requireView().findViewById<ImageView>(R.id.fonbet_banner).visible(isShow)
    }

    companion object {

        /**
         * These labels are both the text shown in the list and the keys the click handler matches.
         * Renaming one changes both, and two equal labels would route to the same branch.
         */
        private const val menuCoachingStaff = "Тренерский штаб"
        private const val menuContactUs = "Связаться с нами"
        private const val menuContacts = "Контакты"
        private const val menuLegalDocumentation = "Юридическая документация"
        private const val menuAcademy = "Академия"
        private const val menuReportBug = "Сообщить об ошибке"
        private const val menuNotifications = "Уведомления"
        private const val menuNews = "Новости"
        private const val menuSeasonTickets = "Абонементы"
        private const val menuTickets = "Билеты"
        private const val menuFaq = "Частые вопросы"
        private const val menuMyOrders = "Мои заказы"
        private const val menuVisitRules = "Правила посещения"
        private const val menuClubManagement = "Руководство клуба"
        private const val menuClubTv = "Авангард TV"
        private const val menuTeam = "Команда"

        /**
         * Pages opened in web views by the academy, tickets fallback, FAQ and visit-rules items.
         */
        private const val ACADEMY_URL = "https://academy.club.example"
        private const val TICKETS_URL = "https://tickets.club.example/"
        private const val FAQ_URL = "https://tickets.club.example/help"
        private const val VISITS_URL = "https://www.club.example/api/v3/flatpages/event-rules/"

    }
}
