/*
 * Hosts the app's one fragment container and its bottom navigation, and switches between a light
 * main mode and a dark arena mode. onCreate builds the view model and starts lifecycle-bound
 * collectors of its state and effects, which live in MainActivityObservers. It then asks for
 * permissions and calls setupTheme, which saves the mode, recolours the chrome, rebuilds the
 * bottom menu with its item listener and shows that mode's start page. Deeplinks from the launch
 * intent and from later intents go through Deeplinks.execute, with callbacks into the view model
 * and the shop tab. The toolbar's visibility, title and menu follow the shown screen through
 * showFragment and through title checks in onBackPressed.
 */
package ru.zalvilor.app.ui.main

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView

import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.transition.TransitionManager

import com.arellomobile.mvp.MvpAppCompatActivity
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationBarMenuView
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.ktx.Firebase

import io.reactivex.disposables.CompositeDisposable

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

import ru.cloudpayments.sdk.configuration.CloudpaymentsSDK
import ru.zalvilor.app.PushControllerImpl
import ru.zalvilor.app.R
import ru.zalvilor.app.analytics.Analytics
import ru.zalvilor.app.common.Deeplinks
import ru.zalvilor.app.common.showCustomDialogNotice
import ru.zalvilor.app.data.preferences.Preferences
import ru.zalvilor.app.domain.ActiveMethods
import ru.zalvilor.app.domain.analytics.EventAppLaunched
import ru.zalvilor.app.domain.analytics.EventArenaGDriveClicked
import ru.zalvilor.app.domain.analytics.EventArenaOffChosen
import ru.zalvilor.app.domain.analytics.EventArenaOnChosen
import ru.zalvilor.app.domain.analytics.EventImonArenaOrderFoodOpened
import ru.zalvilor.app.domain.analytics.EventImonArenaQrcodeOpened
import ru.zalvilor.app.domain.analytics.EventLoginpageOpened
import ru.zalvilor.app.domain.analytics.EventPermissionsWindowResult
import ru.zalvilor.app.domain.analytics.EventTabBarShopClicked
import ru.zalvilor.app.domain.analytics.EventTransitionMainMenu
import ru.zalvilor.app.domain.analytics.EventUserProfileClicked
import ru.zalvilor.app.domain.games.Game
import ru.zalvilor.app.extensions.logInfo
import ru.zalvilor.app.extensions.replaceFragment
import ru.zalvilor.app.extensions.replaceFragmentWithoutBackStack
import ru.zalvilor.app.extensions.visible
import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.arena_video.CommonWebViewFragment
import ru.zalvilor.app.ui.ask_question.AskQuestionFragment
import ru.zalvilor.app.ui.ask_question.report_bug_history.ReportBugFragment
import ru.zalvilor.app.ui.check_version.UpdateAppFragment
import ru.zalvilor.app.ui.common.MenuProvider
import ru.zalvilor.app.ui.food.create_food_order.CreateFoodOrderFragment
import ru.zalvilor.app.ui.food.delivery_methods.DeliveryMethodsFoodFragment
import ru.zalvilor.app.ui.food.order_created.OrderCreatedFragment
import ru.zalvilor.app.ui.main.mvp.MainViewModel
import ru.zalvilor.app.ui.main.mvp.MainViewModelFactory
import ru.zalvilor.app.ui.main_page.MainPageFragment
import ru.zalvilor.app.ui.main_page_arena.MainPageArenaFragment
import ru.zalvilor.app.ui.matchcenter.MatchCenterActivity
import ru.zalvilor.app.ui.matchcenter.VideosActivity
import ru.zalvilor.app.ui.more.MoreFragment
import ru.zalvilor.app.ui.new_matchcenter.MatchCenterFragment
import ru.zalvilor.app.ui.news_fragment.NewsFragment
import ru.zalvilor.app.ui.profile.authorization.AuthorizationActivity
import ru.zalvilor.app.ui.profile.authorization.getDataStore
import ru.zalvilor.app.ui.profile_new.ProfileFragment
import ru.zalvilor.app.ui.profile_new.orders.ticket_detail.TicketDetailFragment
import ru.zalvilor.app.ui.qr_code_arena.QrCodeFragmentArena
import ru.zalvilor.app.ui.shop.ShopFragment
import ru.zalvilor.app.ui.tournament.TournamentFragment

/**
 * Request code checked in onActivityResult: when the screen started with it returns and the user
 * is not authorised, the arena start tab is opened.
 */
const val REQUEST_QR_CODE_SCREEN: Int = 7246

class MainActivity : MvpAppCompatActivity() {

    private var savedInstanceState: Bundle? = null
    private val ignoreMenuItem = ArrayList<String>()
    private lateinit var sharedPreferences: SharedPreferences
    /**
     * Disposed in onDestroy before super.onDestroy runs.
     */
    private val disposables = CompositeDisposable()
    private lateinit var firebaseAnalytics: FirebaseAnalytics
    private lateinit var firebaseCrashlytics: FirebaseCrashlytics
    /**
     * Coroutine that feeds the shop badge; setMenuBadge cancels it before starting a new one, so
     * only the newest badge gets updates.
     */
    private var badgeJob: Job? = null

    /**
     * Both flags are overwritten from app info in observeUiState. Until that arrives, the defaults
     * allow the profile screen and the new match centre.
     */
    var userCabinetIsEnabled = true
    var isShowNewMatchCenterMain = true

    private fun setParams(name: String, text: String): Bundle = Analytics.setParams(name, text)


    /**
     * Created at the start of onCreate, before any coroutine, callback or click listener that
     * reads it. The observer extensions and the deeplink callbacks use it from outside this class.
     */
    lateinit var viewModel: MainViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so this activity starts in the light configuration.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        super.onCreate(savedInstanceState)
        val activity = this
        // Built by calling the factory's create directly, with a repository over this activity's
        // data store.
        viewModel =
            MainViewModelFactory(
                UserPreferencesRepository(getDataStore(this))
            ).create(MainViewModel::class.java)
        lifecycleScope.launch {
            // Смотрит на состояние user preference
            val myPref = Preferences(this@MainActivity)
            // Copies the stored authorised flag into Preferences one time only: first() takes one
            // value and ends the collection, so later changes are not followed.
            myPref.setAuthorised(UserPreferencesRepository(getDataStore(this@MainActivity))
                .isAuthorized().first())

        }

        lifecycleScope.launch {
            // repeatOnLifecycle runs observeUiState while the activity is at least STARTED. It
            // cancels the collection on stop and restarts it on the next start, so no views are
            // touched in the background.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                activity.observeUiState()
            }
        }
        lifecycleScope.launch {
            // Effects are collected only while RESUMED, so the navigation, dialogs and fragment
            // transactions they start happen in the foreground.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                activity.observeEffects()
            }
        }
        viewModel.checkAppInfo()
        viewModel.checkAppVersion()
        viewModel.checkShopBasket(Preferences(this).shopSessionId.toString())

        Preferences(this).isDarkTheme = false
        // Applied after super.onCreate and before setContentView, so the inflated layout uses this
        // style.
        setTheme(R.style.NoActionBar)
        this.savedInstanceState = savedInstanceState

        sharedPreferences = getSharedPreferences("isFirstLaunch", Context.MODE_PRIVATE)

        firebaseAnalytics = Firebase.analytics
        firebaseCrashlytics = FirebaseCrashlytics.getInstance()
        // Every findViewById call below, including those in setupTheme, needs this layout to be
        // set first.
        setContentView(R.layout.activity_main)

        Analytics.sendEvent(EventAppLaunched())
        firebaseAnalytics.logEvent("app_launched", setParams("", ""))


        // The toolbar starts hidden, with no menu and no click listener. Screens that need it make
        // it visible, and showFragment fills in its menu.
        findViewById<Toolbar>(R.id.toolbar).visibility = View.GONE


        findViewById<Toolbar>(R.id.toolbar).menu.clear()
        findViewById<Toolbar>(R.id.toolbar).setOnMenuItemClickListener(null)


        // A launch that carries data skips the permission requests and sets up the theme at once.
        if (this.intent.data != null) {
            firebaseAnalytics.logEvent("open_external_link", null)
            if (Preferences(this).isDarkTheme) {
                setupTheme(AppTheme.Arena)
            } else {
                setupTheme(AppTheme.Main)
            }
        } else {

            // Requesting runtime permission
            val permission = mutableListOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )

            // Location is asked for only when neither fine nor coarse location is granted. The
            // notification permission exists from API 33 on and is added to the same request when
            // it is missing.
            if (
                ContextCompat.checkSelfPermission(
                    applicationContext,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED
                &&
                ContextCompat.checkSelfPermission(
                    applicationContext,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) &&
                    (ContextCompat.checkSelfPermission(
                        applicationContext,
                        Manifest.permission.POST_NOTIFICATIONS
                    ) != PackageManager.PERMISSION_GRANTED)
                ) {
                    permission.add(Manifest.permission.POST_NOTIFICATIONS)
                }
                // Theme setup is deferred here: onRequestPermissionsResult with request code 0
                // calls setupTheme once the dialog is answered.
                ActivityCompat.requestPermissions(this, permission.toTypedArray(), 0)
            } else if (
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) &&
                (ContextCompat.checkSelfPermission(
                    applicationContext,
                    Manifest.permission.POST_NOTIFICATIONS
                ) != PackageManager.PERMISSION_GRANTED)
            ) {
                // Uses the same request code 0, so this path also ends in setupTheme from the
                // result callback.
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.POST_NOTIFICATIONS), 0)
            }
            else {
                // Nothing needs asking on this path, so no result callback will come and the theme
                // must be set up directly.
                if (Preferences(this).isDarkTheme) {
                    setupTheme(AppTheme.Arena)
                } else {
                    setupTheme(AppTheme.Main)
                }
            }
        }

        // A "Start" extra with any value opens the profile on top of the current screen, under the
        // same back stack name that the avatar click uses.
        if (this.intent.getStringExtra("Start") != null) {
            val transaction = supportFragmentManager.beginTransaction()
            transaction.replace(R.id.main_container, ProfileFragment.newInstance())
            transaction.addToBackStack("ProfileBackStack")
            transaction.commit()

        }

        // The video is opened in a separate activity through the application context; an empty
        // extra is ignored.
        if (this.intent.getStringExtra("video") != null) {
            if (this.intent.getStringExtra("video")!!.isNotEmpty()) {
                VideosActivity.open(applicationContext, this.intent.getStringExtra("video")!!)
            }
        }

        PushControllerImpl().getToken(this) {
            // Сохраняем токен кастомного пуша пользователя
            viewModel.saveFirebaseToken(it)
            Log.i("tag", " PushMessagingService TOKEN received")
        }

        // Being connected to that network subscribes this device to the "arena" topic; any other
        // network unsubscribes it.
        if (checkWiFiArena("\"hawk_public\"")) {
            PushControllerImpl().subscribeToTopic(this, "arena")
        } else {
            PushControllerImpl().unsubscribeFromTopic(this, "arena")
        }

        if ("googleVersion".contains("googleVersion")) {
            PushControllerImpl().unsubscribeFromTopic(this, "game_event")
            PushControllerImpl().subscribeToTopic(this, "game_event_android")
        } else {
            PushControllerImpl().subscribeToTopic(this, "game_event")
        }

        if (intent?.data.toString().isNotEmpty()) {
            Deeplinks.execute(
                intent?.data.toString(),
                supportFragmentManager,
                this,
                intent = intent,
                loadGameCallback = { gameId -> viewModel.getGameById(gameId) },
                openShopDeeplink = { openShopDeeplink() },
            )
        }

        // isChecked is set before the listener is attached, so restoring the saved mode does not
        // call setupTheme or send an analytics event.
        findViewById<Switch>(R.id.switch_main_page_theme).isChecked = Preferences(
            this
        ).isDarkTheme

        // switch_main_page_theme
        findViewById<Switch>(R.id.switch_main_page_theme)
            .setOnCheckedChangeListener { buttonView, isChecked ->
                if (isChecked) {
                    // Each toggle rebuilds the whole chrome and replaces the container with the
                    // start page of the chosen mode.
                    setupTheme(
                        AppTheme.Arena
                    )
                    Analytics.sendEvent(EventArenaOnChosen())
                } else {
                    if (!isChecked) {
                        setupTheme(
                            AppTheme.Main
                        )
                        Analytics.sendEvent(EventArenaOffChosen())
                    }
                }
            }

        findViewById<ImageView>(R.id.avatar_profile_arena).setOnClickListener {
            // Authorisation is read from the latest uiState value. userCabinetIsEnabled comes from
            // app info; when it is false, an error dialog is shown instead of the profile.
            if (viewModel.uiState.value.isAuthorized) {
                if (userCabinetIsEnabled) {
                    val transaction = supportFragmentManager.beginTransaction()
                    transaction.setReorderingAllowed(true)
                    transaction.replace(R.id.main_container, ProfileFragment.newInstance())
                    transaction.addToBackStack("ProfileBackStack")
                    transaction.commit()

                    Analytics.sendEvent(EventUserProfileClicked())
                } else {
                    showCustomDialogNotice(
                        "Ошибка",
                        "К сожалению произошла ошибка, мы уже знаем про нее и в ближайшее время все заработает, приносим извинения за неудобство",
                        supportFragmentManager
                    )
                }
            } else {
                // Records that the login screen was opened from the profile icon, then starts the
                // authorisation activity.
                Analytics.sendEvent(EventLoginpageOpened("user_profile_icon"))
                val intent = AuthorizationActivity.newIntentTwo(this, true)
                startActivity(intent)
            }



        }

        Log.i("tag", "main create isNotFirstLaunch " + Preferences(this).isNotFirstLaunch)



    }


    override fun onStart() {
        super.onStart()
        Log.i("tag", "main onStart")

    }

    override fun onResume() {
        super.onResume()
        Log.i("tag", "main onResume")
    }

    override fun onPause() {
        super.onPause()
        Log.i("tag", "main onPause")
    }

    override fun onStop() {
        super.onStop()
        Log.i("tag", "main onStop")

    }

    override fun onDestroy() {
        // The Rx subscriptions are released before super.onDestroy runs.
        disposables.dispose()
        super.onDestroy()
        Log.i("tag", "main onDestroy")
    }

    /**
     * Returns true only when both the read and the write storage permissions are held. Otherwise
     * it requests both with code 1 and returns false, and onRequestPermissionsResult later passes
     * the answer on to the attachment screens.
     */
    fun checkPermissionStorage(): Boolean {
        val perms = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        val access_write_external = ContextCompat.checkSelfPermission(applicationContext, perms[0]);
        val access_read_external = ContextCompat.checkSelfPermission(applicationContext, perms[1]);

        // If the permission is not available, requesting for access
        if (access_write_external != PackageManager.PERMISSION_GRANTED ||
            access_read_external != PackageManager.PERMISSION_GRANTED) {
            // Requesting the permission
            ActivityCompat.requestPermissions(this,perms, 1)
            return false
        }
        return true
    }



    /**
     * Resizes the icon of one bottom item to 24dp by 50dp. applyDimension turns dp into pixels
     * using the screen density: for example, 24dp at density 3.0 gives 72px, and toInt drops any
     * fraction.
     */
    private fun enlargeIcon(bottomNavigationView: BottomNavigationView, itemIndex: Int) {
        // Relies on the navigation view's first child being its BottomNavigationMenuView; any
        // other child type throws ClassCastException here.
        val iconView = (bottomNavigationView.getChildAt(0) as BottomNavigationMenuView).getChildAt(itemIndex)
            .findViewById<View>(com.google.android.material.R.id.navigation_bar_item_icon_view)
        val lp = iconView.layoutParams
        val dm = resources.displayMetrics
        lp.height = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            24F,
            dm
        ).toInt() //h = 24dp
        lp.width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50F, dm).toInt() //w = 50dp
        iconView.layoutParams = lp
    }


    /**
     * Clones the given inflater with the dark or the light app style, chosen by the stored mode,
     * so views inflated through it follow the current mode whatever the activity theme is.
     */
    fun getLocalInflater(inflater: LayoutInflater): LayoutInflater {
        val contextThemeWrapper = if(Preferences(this).isDarkTheme) ContextThemeWrapper(this,
            R.style.AppThemeMyDark) else ContextThemeWrapper(this, R.style.AppThemeMy)
        return inflater.cloneInContext(contextThemeWrapper)

    }

    private fun setLightStatusBar(isLight: Boolean) {
        // Acts only from API 23 on; on older devices the status bar keeps its colour. A light bar
        // gets dark icons on white, a dark bar gets light icons on the graphite colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = isLight
            if (isLight) {
                window.statusBarColor = Color.WHITE
            } else {
                window.statusBarColor = getColor(R.color.graphite_background)
            }
        }
    }

    /**
     * Runs when the activity is already open and receives another intent, so deeplinks are handled
     * here as well as in onCreate.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        Log.i("tag", "onNewIntent $intent")

        // Match event deeplinks are shown in the main theme
        if (intent?.data.toString().contains("hawk://match_event/") && Preferences(this).isDarkTheme) {
            setupTheme(AppTheme.Main)
            findViewById<Switch>(R.id.switch_main_page_theme).isChecked = false
        }

        if (intent?.data.toString().isNotEmpty()) {
            Deeplinks.execute(
                intent?.data.toString(),
                supportFragmentManager,
                this,
                intent = intent,
                loadGameCallback = { gameId -> viewModel.getGameById(gameId) },
                openShopDeeplink = { openShopDeeplink() },
            )
        }
    }


    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Each grant result is logged on its own, not each request, so a dialog for two
        // permissions sends two events.
        for (i in grantResults) {
            if (i != PackageManager.PERMISSION_GRANTED) {
                Analytics.sendEvent(EventPermissionsWindowResult(false))
                firebaseAnalytics.logEvent("push_popup_pressed", setParams("answer", "not_granted"))
            } else {
                Analytics.sendEvent(EventPermissionsWindowResult(true))
                firebaseAnalytics.logEvent("push_popup_pressed", setParams("answer", "granted") )
            }
        }

        // Code 0 comes from onCreate and finishes the theme setup deferred there, whatever the
        // answers were. Code 1 comes from checkPermissionStorage.
        when (requestCode) {
            0 -> {
                if (Preferences(this).isDarkTheme) {
                    setupTheme(AppTheme.Arena)
                } else {
                    setupTheme(AppTheme.Main)
                }

            }
            1 -> {
                // The flags are overwritten for each result, so the last result decides: results
                // [granted, denied] leave all three screens without file access.
                for (i in grantResults) {
                    ReportBugFragment.setPermission(i == PackageManager.PERMISSION_GRANTED) // Разрешить или запретить доступ к файлу
                    AskQuestionFragment.setPermission(i == PackageManager.PERMISSION_GRANTED) // Разрешить или запретить доступ к файлу
                    TicketDetailFragment.permission = i == PackageManager.PERMISSION_GRANTED // Разрешить или запретить доступ к файлу
                }
            }
        }
    }

    override fun onBackPressed() {

        // super.onBackPressed pops the fragment back stack first. The checks below then read the
        // toolbar title as it stands after that pop and adjust the toolbar to match.
        super.onBackPressed()

        // For this title, a second back stack entry is popped and the title is reset to the text
        // of the first bottom item.
        if (findViewById<Toolbar>(R.id.toolbar).title == "Купить билеты") {
            supportFragmentManager.popBackStack()
            showTitle(findViewById<BottomNavigationView>(R.id.bottom_navigation_view).menu.getItem(0).title.toString())
        }

        // For any of these titles, the toolbar is hidden and its visible menu items are cleared.
        if (
            findViewById<Toolbar>(R.id.toolbar).title == resources.getString(R.string.title_navigation_profile) ||
            findViewById<Toolbar>(R.id.toolbar).title == resources.getString(R.string.title_navigation_academy) ||
            findViewById<Toolbar>(R.id.toolbar).title == resources.getString(R.string.title_navigation_tickets) ||
            findViewById<Toolbar>(R.id.toolbar).title == resources.getString(R.string.title_navigation_team) ||
            findViewById<Toolbar>(R.id.toolbar).title == resources.getString(R.string.title_navigation_management) ||
            findViewById<Toolbar>(R.id.toolbar).title == resources.getString(R.string.title_navigation_arena) ||
            findViewById<Toolbar>(R.id.toolbar).title == resources.getString(R.string.title_navigation_news) + " " ||
            findViewById<Toolbar>(R.id.toolbar).title == resources.getString(R.string.title_navigation_shop)
        )  {
            if (findViewById<Toolbar>(R.id.toolbar).menu.hasVisibleItems()) findViewById<Toolbar>(
                R.id.toolbar
            ).menu.clear()
            findViewById<Toolbar>(R.id.toolbar).visibility = View.GONE
        }

        // For these titles, the toolbar is hidden and news is marked as the checked bottom tab.
        if (
            findViewById<Toolbar>(R.id.toolbar).title == resources.getString(R.string.title_navigation_news) ||
            findViewById<Toolbar>(R.id.toolbar).title == resources.getString(R.string.title_navigation_championship) ||
            findViewById<Toolbar>(R.id.toolbar).title == resources.getString(R.string.shop) + " "||
            findViewById<Toolbar>(R.id.toolbar).title == resources.getString(R.string.media)
        )  {
            findViewById<Toolbar>(R.id.toolbar).visibility = View.GONE

            findViewById<BottomNavigationView>(R.id.bottom_navigation_view).menu.findItem(R.id.nav_news).isChecked = true
        }


        // Some titles differ only by a trailing space, which tells screens apart. Each variant
        // maps back to its matching news title and menu, and pull-to-refresh on the match centre
        // is turned back on when that view exists.
        if (findViewById<Toolbar>(R.id.toolbar).title == resources.getString(R.string.title_toolbar_news) + " ") { // With space
            findViewById<Toolbar>(R.id.toolbar).title =
                resources.getString(R.string.title_navigation_news) + " "
            // A new NewsFragment is created here only to read its menu resource.
            findViewById<Toolbar>(R.id.toolbar).inflateMenu(NewsFragment().provideMenu())
            findViewById<SwipeRefreshLayout>(R.id.match_center_swipe_refresh)?.isEnabled = true
        }
        if (findViewById<Toolbar>(R.id.toolbar).title == resources.getString(R.string.title_toolbar_news)) { // Без пробела
            findViewById<Toolbar>(R.id.toolbar).title =
                resources.getString(R.string.title_navigation_news)
            findViewById<Toolbar>(R.id.toolbar).inflateMenu(NewsFragment().provideMenu())
            findViewById<SwipeRefreshLayout>(R.id.match_center_swipe_refresh)?.isEnabled = true
        }

        // Leaving profile settings puts the profile title back.
        if (findViewById<Toolbar>(R.id.toolbar).title == resources.getString(R.string.title_navigation_profile_settings)) {
            findViewById<Toolbar>(R.id.toolbar).title =
                resources.getString(R.string.title_navigation_profile)
        }

        if (findViewById<Toolbar>(R.id.toolbar).title == resources.getString(R.string.title_navigation_transfers)) {
            findViewById<Toolbar>(R.id.toolbar).visibility = View.GONE
        }

        if (findViewById<Toolbar>(R.id.toolbar).title == resources.getString(R.string.title_navigation_arenas)) {
            findViewById<Toolbar>(R.id.toolbar).visibility = View.GONE
        }

        // Open shop deeplink
        if (supportFragmentManager.backStackEntryCount == 0 && isShopDeeplink) { // Navigate to default menu screen if backstack entry count of fragment is 0
            // The bottom selection is moved to news and the flag is cleared, so later back presses
            // on an empty stack do not repeat this. The start page is then added with
            // commitAllowingStateLoss, which lets the commit go through even after state has been
            // saved.
            findViewById<BottomNavigationView>(R.id.bottom_navigation_view).selectedItemId =
                R.id.nav_news
            isShopDeeplink = false
            findViewById<Toolbar>(R.id.toolbar).visibility = View.GONE
            findViewById<Toolbar>(R.id.toolbar).menu.clear()
            findViewById<Toolbar>(R.id.toolbar).setOnMenuItemClickListener(null)
            val transaction = supportFragmentManager.beginTransaction()
            transaction.setReorderingAllowed(true)
            transaction.add(R.id.main_container, MainPageFragment())
            transaction.commitAllowingStateLoss()

            logInfo("fragmentManager.backStackEntryCount == 0 && isShopDeeplink")
        }
    }

    private fun showTitle(title: String) {
        findViewById<Toolbar>(R.id.toolbar).title = title
    }

    /**
     * Entry point for other screens. It clears the toolbar's old menu and listener so that items
     * from the previous fragment cannot linger, installs the menu of a MenuProvider, then replaces
     * the container with a back stack entry.
     */
    fun showFragment(fragment: Fragment) {

        // Update options menu items (by default delete all)
        findViewById<Toolbar>(R.id.toolbar).menu.clear()
        findViewById<Toolbar>(R.id.toolbar).setOnMenuItemClickListener(null)

        // Inflate new menu if needed
        if (fragment is MenuProvider) {
            findViewById<Toolbar>(R.id.toolbar).inflateMenu(fragment.provideMenu())
            findViewById<Toolbar>(R.id.toolbar).setOnMenuItemClickListener(fragment.provideMenuListener())
        }

        replaceFragment(R.id.main_container, fragment)
    }

    /**
     * Handles the menu the same way as showFragment, but the replace adds no back stack entry, so
     * switching bottom tabs does not pile up entries.
     */
    private fun showFragmentWithoutBackStack(fragment: Fragment) {

        // Update options menu items (by default delete all)
        findViewById<Toolbar>(R.id.toolbar).menu.clear()
        findViewById<Toolbar>(R.id.toolbar).setOnMenuItemClickListener(null)

        // Inflate new menu if needed
        if (fragment is MenuProvider) {
            findViewById<Toolbar>(R.id.toolbar).inflateMenu(fragment.provideMenu())
            findViewById<Toolbar>(R.id.toolbar).setOnMenuItemClickListener(fragment.provideMenuListener())
        }

        replaceFragmentWithoutBackStack(R.id.main_container, fragment)
    }


    fun openGame(game: Game) {
        // isShowNewMatchCenterMain, set from app info, chooses between the match centre fragment
        // on the back stack and the older activity opened through the application context.
        if (isShowNewMatchCenterMain) {
            val transaction = supportFragmentManager.beginTransaction()
            transaction.setReorderingAllowed(true)
            transaction.replace(
                R.id.main_container,
                MatchCenterFragment.newInstance(game.id)
            )
            transaction.addToBackStack(null)
            transaction.commit()
        } else {
            MatchCenterActivity.openFromDeepLink(applicationContext, game)
        }
    }


    /**
     * Compares the SSID of the connected network with the given name. WifiManager reports the SSID
     * wrapped in double quotes, so callers pass the name with quotes included.
     */
    private fun checkWiFiArena(bssid: String): Boolean {
        val mContext: Context = applicationContext
        // checking wi-fi manager
        val mWifiManager = mContext
            .getSystemService(WIFI_SERVICE) as WifiManager
        val info = mWifiManager.connectionInfo // Get WiFi status
        return info.ssid == bssid
    }


    /**
     * Shop screens are pushed with a close transition under the name "ShopBackStack", which goShop
     * later pops to.
     */
    fun replaceFragmentShop(fragment: Fragment) {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.setReorderingAllowed(true)
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
        transaction.replace(R.id.main_container, fragment)
        transaction.addToBackStack("ShopBackStack")
        transaction.commitAllowingStateLoss()
    }

    fun backStack() {
        supportFragmentManager.popBackStack()
    }

    fun goShop() {
        // Pops every state up to and including the entry named "ShopBackStack" when it is on the
        // stack; if it is not there, nothing is popped.
        supportFragmentManager.popBackStack("ShopBackStack", FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    /**
     * Returns to the arena start tab and page; commitAllowingStateLoss lets the commit go through
     * even after state has been saved.
     */
    private fun openMainMenuItem() {
        findViewById<BottomNavigationView>(R.id.bottom_navigation_view).selectedItemId = R.id.nav_arena
        val transaction = supportFragmentManager.beginTransaction()
        transaction.setReorderingAllowed(true)
        transaction.replace(R.id.main_container, MainPageArenaFragment())
        transaction.commitAllowingStateLoss()
    }


    /**
     * Sets the flag that onBackPressed reads, then selects nav_store, which in main mode runs the
     * shop branch of the bottom listener.
     */
    private fun openShopDeeplink() {
        isShopDeeplink = true
        findViewById<BottomNavigationView>(R.id.bottom_navigation_view).selectedItemId =
            R.id.nav_store
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        // Request codes handled here never reach super; only other codes do.
        when (requestCode) {
            REQUEST_QR_CODE_SCREEN -> {
                if (!Preferences(this).isAuthorised()) {
                    openMainMenuItem()
                }
            }
            // A status that is missing or of another type becomes null through as?. Only Succeeded
            // opens the created order, using the order id kept statically in
            // CreateFoodOrderFragment; every other status does nothing.
            300 -> {

                // Here we get result of payment screen will close.
                val status = data?.getSerializableExtra(CloudpaymentsSDK.IntentKeys.TransactionStatus.name) as? CloudpaymentsSDK.TransactionStatus
                when(status) {
                    CloudpaymentsSDK.TransactionStatus.Succeeded -> {
                        val transaction = supportFragmentManager.beginTransaction()
                        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                        transaction.replace(
                            R.id.main_container,
                            OrderCreatedFragment.newInstance(CreateFoodOrderFragment.orderId)
                        )
                        transaction.addToBackStack("food")
                        transaction.commit()



                    }
                    else -> {

                    }
                }

            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }

    }

    // Include/exclude arena theme logic
    private fun setupTheme(theme: AppTheme){


        // Both branches follow the same order: save the mode, recolour the bar, clear and
        // re-inflate the menu (clearing avoids duplicate items), end the inflate transitions,
        // restyle the custom toolbar, show the start page, and install an item listener that
        // replaces the previous one.
        findViewById<BottomNavigationView>(R.id.bottom_navigation_view).apply {

            when (theme) {
                is AppTheme.Arena -> {
                    Preferences(this@MainActivity).isDarkTheme = true
                    val navColorState = ContextCompat.getColorStateList(
                        this@MainActivity,
                        R.color.selectable_drawer_color_arena
                    )
                    background =
                        ContextCompat.getDrawable(this@MainActivity, R.color.graphite_background)
                    itemIconTintList = navColorState
                    itemTextColor = navColorState
                    menu.clear()
                    inflateMenu(R.menu.bottom_navigation_menu_arena)
                    disableAnimationInflate(findViewById(R.id.bottom_navigation_view))
                    setLightStatusBar(
                        false
                    )
                    this@MainActivity.findViewById<ImageView>(R.id.main_image_custom_toolbar).setImageResource(
                        R.drawable.ic_logo_arena
                    )
                    this@MainActivity.findViewById<TextView>(R.id.text_view_main_mode).setTextColor(
                        Color.WHITE
                    )
                    this@MainActivity.findViewById<ConstraintLayout>(R.id.main_custom_toolbar).setBackgroundResource(
                        R.color.graphite_background
                    )
                    this@MainActivity.findViewById<LinearLayout>(R.id.custom_bar_bonuses).setBackgroundResource(
                        R.drawable.bg_bonus_custom_bar_arena
                    )
                    this@MainActivity.findViewById<View>(R.id.main_separator_view1).setBackgroundResource(
                        R.color.separ_view
                    )
                    this@MainActivity.findViewById<RelativeLayout>(R.id.activity_main).setBackgroundResource(
                        R.color.graphite_background
                    )

                    // Show the start page of the theme
                    val transaction = supportFragmentManager.beginTransaction()
                    transaction.setReorderingAllowed(true)
                    transaction.replace(R.id.main_container, MainPageArenaFragment())
                    transaction.commit()

                    // Returning true marks the tapped item as selected, including ids that have no
                    // branch here.
                    setOnNavigationItemSelectedListener {
                        when (it.itemId) {

                            R.id.nav_arena -> {

                                val transaction = supportFragmentManager.beginTransaction()
                                transaction.setReorderingAllowed(true)
                                transaction.replace(
                                    R.id.main_container,
                                    MainPageArenaFragment()
                                )
                                transaction.commitAllowingStateLoss()
                            }

                            R.id.nav_food_arena -> {

                                val transaction = supportFragmentManager.beginTransaction()
                                transaction.setReorderingAllowed(true)
                                // In arena mode, only the food tab pushes a back stack entry, so
                                // back leaves it for the previous screen.
                                transaction.addToBackStack("арена")
                                transaction.replace(
                                    R.id.main_container,
                                    DeliveryMethodsFoodFragment()
                                )
                                transaction.commit()

                                Analytics.sendEvent(EventImonArenaOrderFoodOpened())
                            }

                            R.id.nav_g_arena -> {
                                val transaction = supportFragmentManager.beginTransaction()
                                transaction.setReorderingAllowed(true)
                                transaction.replace(
                                    R.id.main_container,
                                    CommonWebViewFragment.newInstance("https://arena.example/")
                                )
                                transaction.commit()

                                Analytics.sendEvent(EventArenaGDriveClicked())
                            }

                            R.id.nav_more_arena -> {
                                firebaseAnalytics.logEvent(
                                    "main_menu",
                                    setParams("section", "extra")
                                )
                                this@MainActivity.findViewById<Toolbar>(R.id.toolbar).visibility = View.GONE
                                Analytics.sendEvent(EventTransitionMainMenu("extra"))

                                showFragmentWithoutBackStack(MoreFragment())
                                this@MainActivity.findViewById<Toolbar>(R.id.toolbar).navigationIcon = null
                            }

                            R.id.nav_qr_arena -> {
                                val transaction = supportFragmentManager.beginTransaction()
                                transaction.setReorderingAllowed(true)
                                transaction.replace(R.id.main_container, QrCodeFragmentArena(""))
                                transaction.commit()

                                Analytics.sendEvent(EventImonArenaQrcodeOpened())
                            }
                        }
                        true
                    }

                    changeMenuItems()

                    // The enlarged icon is the second item of a 4-item arena menu and the third
                    // item for any other size.
                    enlargeIcon(
                        findViewById(R.id.bottom_navigation_view),
                        if (
                            findViewById<BottomNavigationView>(R.id.bottom_navigation_view).menu.size() == 4
                        ) 1 else 2
                    )

                }

                is AppTheme.Main -> {
                    Preferences(this@MainActivity).isDarkTheme = false
                    background = ContextCompat.getDrawable(this@MainActivity, R.color.white)

                    val navColorState = ContextCompat.getColorStateList(
                        this@MainActivity,
                        R.color.selectable_drawer_color
                    )
                    itemTextColor = navColorState
                    itemIconTintList = navColorState
                    menu.clear()
                    inflateMenu(R.menu.bottom_navigation_menu)
                    disableAnimationInflate(findViewById(R.id.bottom_navigation_view))
                    setLightStatusBar(
                        true
                    )

                    this@MainActivity.findViewById<ImageView>(R.id.main_image_custom_toolbar).setImageResource(
                        R.drawable.ic_logo_twitter
                    )
                    this@MainActivity.findViewById<TextView>(R.id.text_view_main_mode).setTextColor(ContextCompat.getColor(applicationContext, R.color.black_90))
                    this@MainActivity.findViewById<ConstraintLayout>(R.id.main_custom_toolbar).setBackgroundResource(R.color.backgroundSeparatorLight)
                    this@MainActivity.findViewById<LinearLayout>(R.id.custom_bar_bonuses).setBackgroundResource(R.drawable.bg_bonus_custom_bar)
                    this@MainActivity.findViewById<View>(R.id.main_separator_view1).setBackgroundResource(R.color.separ_view3)
                    this@MainActivity.findViewById<RelativeLayout>(R.id.activity_main).setBackgroundResource(R.color.white)


                    // Show the start page of the theme
                    val transaction = supportFragmentManager.beginTransaction()
                    transaction.setReorderingAllowed(true)
                    transaction.replace(R.id.main_container, MainPageFragment())
                    transaction.commit()

                    // Set item listener for bottom navigation
                    setOnNavigationItemSelectedListener {
                        when (it.itemId) {
                            R.id.nav_championship -> {

                                firebaseAnalytics.logEvent(
                                    "main_menu",
                                    setParams("section", "championship")
                                )
                                // The title is read from the second menu item, so reordering the
                                // menu changes which title is shown here.
                                showTitle(findViewById<BottomNavigationView>(R.id.bottom_navigation_view).menu.getItem(1).title.toString())
                                Analytics.sendEvent(EventTransitionMainMenu("championship"))

                                showFragmentWithoutBackStack(TournamentFragment.newInstance(0))
                                this@MainActivity.findViewById<AppBarLayout>(R.id.appBarLayout).elevation = 0F
                                this@MainActivity.findViewById<Toolbar>(R.id.toolbar).navigationIcon = null
                            }


                            R.id.nav_media -> {

                                 this@MainActivity.findViewById<Toolbar>(R.id.toolbar).visibility = View.GONE

                                supportFragmentManager
                                     .beginTransaction()
                                     .replace(R.id.main_container, CommonWebViewFragment.newInstance("https://arena.example/"))

                                     .commit()
                                Analytics.sendEvent(EventArenaGDriveClicked())

                            }

                            R.id.nav_news -> {

                                firebaseAnalytics.logEvent(
                                    "main_menu",
                                    setParams("section", "main")
                                )
                                this@MainActivity.findViewById<Toolbar>(R.id.toolbar).visibility = View.GONE
                                Analytics.sendEvent(EventTransitionMainMenu("main"))

                                showFragmentWithoutBackStack(MainPageFragment())
                                this@MainActivity.findViewById<Toolbar>(R.id.toolbar).navigationIcon = null
                            }

                            R.id.nav_store -> {

                                firebaseAnalytics.logEvent(
                                    "main_menu",
                                    setParams("section", "shop")
                                )
                                firebaseAnalytics.logEvent(
                                    "online_store_opened",
                                    setParams("source_", "menu")
                                )

                                Analytics.sendEvent(EventTransitionMainMenu("shop"))
                                Analytics.sendEvent(EventTabBarShopClicked("shop"))

                                this@MainActivity.findViewById<Toolbar>(R.id.toolbar).visibility = View.GONE
                                // Popping the previous "openMainShop" entry before pushing a new
                                // one keeps at most one shop entry from this tab on the stack.
                                supportFragmentManager.popBackStack("openMainShop", FragmentManager.POP_BACK_STACK_INCLUSIVE)
                                val transaction = supportFragmentManager.beginTransaction()
                                transaction.setReorderingAllowed(true)
                                transaction.replace(R.id.main_container, ShopFragment())
                                transaction.addToBackStack("openMainShop")
                                transaction.commitAllowingStateLoss()
                            }
                            R.id.nav_more -> {
                                firebaseAnalytics.logEvent(
                                    "main_menu",
                                    setParams("section", "extra")
                                )
                                this@MainActivity.findViewById<Toolbar>(R.id.toolbar).visibility = View.GONE
                                Analytics.sendEvent(EventTransitionMainMenu("extra"))

                                showFragmentWithoutBackStack(MoreFragment())
                                this@MainActivity.findViewById<Toolbar>(R.id.toolbar).navigationIcon = null

                            }
                        }
                        true
                    }
                    changeMenuItems()
                    // In main mode, the enlarged icon is always the third item.
                    enlargeIcon(
                        findViewById(R.id.bottom_navigation_view),
                        2
                    )
                    // Only main mode attaches the basket badge, and it is attached again after
                    // each re-inflate.
                    setMenuBadge()
                }
            }
        }
    }

    /**
     * Ends any transitions still running on the menu view right after re-inflation, so the items
     * appear without animation. A failed cast or any other error is only logged.
     */
    private fun disableAnimationInflate(bottomNavigationView: BottomNavigationView) {
        try {
            TransitionManager.endTransitions(bottomNavigationView.getChildAt(0) as NavigationBarMenuView)
        } catch (e: Exception) {
            Log.i("tag", "disableAnimationInflate exception $e")
        }
    }

    fun changeMenuItems() {
        if (ignoreMenuItem.isNotEmpty()) {
            ignoreMenuItem.map {
                when {
                    it.contains("Food") -> {
                    }
                }
            }
        }
    }

    /**
     * The basket count flow is mapped to the nav_store badge by BadgeCollector. The collector lives
     * in lifecycleScope until the activity is destroyed or the badge is set up again.
     */
    fun setMenuBadge() {
        val menuItemUserProfile =
            findViewById<BottomNavigationView>(R.id.bottom_navigation_view).getOrCreateBadge(R.id.nav_store).apply {
                // verticalOffset is in pixels and shifts the badge from its default position.
                verticalOffset = 4
            }


        // Without this cancel, every switch to main mode would add one more collector.
        badgeJob?.cancel()
        badgeJob = lifecycleScope.launch {
            viewModel.shopCountItemInBasket.collect(BadgeCollector(menuItemUserProfile))
        }
    }

    fun onActivityMethodsLoaded(activityMethods: ActiveMethods?) {

        // The match centre switch is saved in Preferences only when app info has arrived; a null
        // value, which is passed on a load error, keeps the stored value.
        if (activityMethods != null) {
            Preferences(this).enableNewMatchCenter = activityMethods.enable_new_match_center
        }
        changeMenuItems()
    }


    /**
     * Looked up again on each access rather than cached.
     */
    val toolbar: Toolbar
        get() = findViewById<Toolbar>(R.id.toolbar)


    fun showCustomToolbar(isShow: Boolean) {
        findViewById<ConstraintLayout>(R.id.main_custom_toolbar).visible(isShow)
    }


    fun checkUpdateApp(action: String, timerDuration: Long) {
        Log.i("tag", "checkUpdateApp $action ")
        // Actions that contain "launch" show nothing. Any other action adds the update screen
        // above the current content, in its own container and on the back stack, so back removes
        // it.
        if (!action.contains("launch")) {
            val transaction = supportFragmentManager.beginTransaction()
            transaction.setReorderingAllowed(true)
            transaction.setCustomAnimations(R.anim.alpha_enter, R.anim.alpha_exit)
            transaction.add(R.id.container_check_update, UpdateAppFragment.newInstance(action, timerDuration))
            transaction.addToBackStack(null)
            transaction.commit()
        }
    }


    /**
     * Static flags shared by every instance and kept across activity recreation while the process
     * lives. isShopDeeplink connects openShopDeeplink to onBackPressed.
     */
    companion object {

        var fromDeepLinkFirstLaunch = true
        var isShopDeeplink = false
    }
}
