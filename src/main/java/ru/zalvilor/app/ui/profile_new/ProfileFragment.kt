/*
 * Builds the profile screen from ProfileViewModel. onViewCreated sets up the banner pager and the
 * two lists, wires the retry and card taps, and starts three collectors that run while the view is
 * STARTED. Configuration effects build the menu, loyalty info sets the balance, and each state
 * goes to showState. showState switches between progress, error and content by the userInfo
 * DataState; on Success it passes the user to showUser, which fills the card and the showcase.
 * Every screen opened from here goes through open.
 */
package ru.zalvilor.app.ui.profile_new

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import kotlinx.coroutines.launch
import ru.zalvilor.app.R
import ru.zalvilor.app.domain.ActiveMethods
import ru.zalvilor.app.domain.profile.UserInfo
import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.ask_question.AskQuestionFragment
import ru.zalvilor.app.ui.main_page.mvp.DataState
import ru.zalvilor.app.ui.privileges.tabs.privileges.QRCodeFragment
import ru.zalvilor.app.ui.privileges.tabs.privileges.adapter.AfishaStocksAdapter
import ru.zalvilor.app.ui.profile.authorization.dataStore
import ru.zalvilor.app.ui.profile_new.adapter.ProfileMenuAdapter
import ru.zalvilor.app.ui.profile_new.adapter.ShowcaseAdapter
import ru.zalvilor.app.ui.profile_new.children.ChildrenFragment
import ru.zalvilor.app.ui.profile_new.feedback.ProfileFeedbackFragment
import ru.zalvilor.app.ui.profile_new.invite_friend.InviteFriendFragment
import ru.zalvilor.app.ui.profile_new.mvp.EffectProfile
import ru.zalvilor.app.ui.profile_new.mvp.ProfileViewModel
import ru.zalvilor.app.ui.profile_new.mvp.ProfileViewModelFactory
import ru.zalvilor.app.ui.profile_new.mvp.ProfileViewState
import ru.zalvilor.app.ui.profile_new.orders.OrdersFragment
import ru.zalvilor.app.ui.profile_new.programm_avancard.ProgrammAvancardFragment
import ru.zalvilor.app.ui.profile_new.settings.SettingsFragment
import ru.zalvilor.app.ui.profile_new.showcase.ShowcaseFragment

/**
 * The profile: the user's name and avatar, the loyalty card with its status, balance and QR code,
 * the loyalty banners, the showcase of the statuses, and the menu of the sections the server's
 * configuration switches on.
 */
class ProfileFragment : Fragment() {

    private lateinit var viewModel: ProfileViewModel
    private lateinit var bannersAdapter: AfishaStocksAdapter

    /** Status names from the lowest to the highest, as the showcase compares them. */
    private val statuses = listOf("новичок", "игрок", "ассистент", "капитан")
    /**
     * Card drawables are in the same order as statuses and are picked at index statusId - 1:
     * statusId 1 gives the beginner card, 4 the captain card.
     */
    private val cards = listOf(R.drawable.ic_card_beginner, R.drawable.ic_card_gamer, R.drawable.ic_card_assistant, R.drawable.ic_card_captain)

    companion object {
        @JvmStatic
        fun newInstance() = ProfileFragment().apply { arguments = Bundle() }
    }

    /**
     * The fragment inflates its own layout.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_profile, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With the fragment as owner, the same view model is returned across view recreation; the
        // factory is used only when none exists.
        viewModel = ViewModelProvider(
            this, ProfileViewModelFactory(UserPreferencesRepository(requireContext().dataStore))
        ).get(ProfileViewModel::class.java)
        // A new banner adapter is made for each view and given the activity's fragment manager.
        bannersAdapter = AfishaStocksAdapter(requireContext(), requireActivity().supportFragmentManager)
        view.findViewById<ViewPager>(R.id.profile_banners_viewPager).adapter = bannersAdapter
        view.findViewById<RecyclerView>(R.id.profile_menu_recyclerView).layoutManager = LinearLayoutManager(context)
        view.findViewById<RecyclerView>(R.id.profile_showcase_recyclerView).layoutManager =
            LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        // Retry runs the whole load again.
        view.findViewById<TextView>(R.id.profile_retry_textView).setOnClickListener { viewModel.loadData() }
        view.findViewById<View>(R.id.profile_card_container).setOnClickListener { open(ProgrammAvancardFragment.newInstance()) }

        viewLifecycleOwner.lifecycleScope.launch {
            // Collectors stop below STARTED and start again on return.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Each collector runs in its own coroutine so that all three collect at once; the
                // state collector uses the block's own coroutine.
                launch {
                    viewModel.effectFlowProfile.collect { effect ->
                        when (effect) {
                            is EffectProfile.Configurations -> showMenu(effect.activeMethods)
                        }
                    }
                }
                launch {
                    viewModel.profileLoyaltyInfo.collect { info ->
                        view.findViewById<TextView>(R.id.profile_balance_textView).text =
                            getString(R.string.format_profile_balance, info.balance)
                    }
                }
                viewModel.state.collect { showState(it) }
            }
        }
        // A load is started on every view creation.
        viewModel.loadData()
    }

    private fun showState(state: ProfileViewState) {
        // The early return skips drawing when no view is attached.
        val view = view ?: return
        val userInfo = state.userInfo
        // Exactly one of progress, error and content is visible for Loading, Error or Success; any
        // other DataState hides all three.
        view.findViewById<ProgressBar>(R.id.profile_progressBar).visibility =
            if (userInfo is DataState.Loading) View.VISIBLE else View.GONE
        view.findViewById<View>(R.id.profile_error_container).visibility =
            if (userInfo is DataState.Error) View.VISIBLE else View.GONE
        view.findViewById<View>(R.id.profile_content_container).visibility =
            if (userInfo is DataState.Success) View.VISIBLE else View.GONE
        // Success with null data shows the content container without filling it.
        if (userInfo is DataState.Success) userInfo.data?.let { showUser(it, state) }

        // The avatar is drawn regardless of the userInfo state; a null avatar leaves the current
        // image as is.
        state.avatar?.let { Glide.with(this).load(it.avatar_url).circleCrop().into(view.findViewById(R.id.profile_avatar_imageView)) }
        // Only banners flagged for the loyalty screen are shown, and the pager is hidden when
        // there are none.
        val banners = state.banners.filter { it.is_shown_on_loyalty_screen }
        bannersAdapter.setItems(banners)
        view.findViewById<View>(R.id.profile_banners_viewPager).visibility = if (banners.isEmpty()) View.GONE else View.VISIBLE
        val qrCode = state.qrCode
        view.findViewById<ImageView>(R.id.profile_qr_imageView).apply {
            visibility = if (qrCode is DataState.Success && qrCode.data != null) View.VISIBLE else View.GONE
            // The QR code is drawn at 200 by 200 pixels from qrRepresentation, only for Success
            // with data.
            if (qrCode is DataState.Success) qrCode.data?.let { setImageBitmap(QRCodeFragment.encodeAsBitmap(it.qrRepresentation, 200, 200)) }
        }
    }

    private fun showUser(userInfo: UserInfo, state: ProfileViewState) {
        val view = requireView()
        // Missing name parts are skipped, so a first name alone is shown without a trailing space.
        view.findViewById<TextView>(R.id.profile_name_textView).text =
            listOfNotNull(userInfo.firstname, userInfo.lastname).joinToString(" ")
        // statusId is 0 without loyalty data. Index -1 then finds no card and the image is left
        // unchanged; statusId 5 gives index 4, also out of range.
        val statusId = userInfo.loyalty?.statusId?.toInt() ?: 0
        view.findViewById<View>(R.id.profile_card_container).visibility = if (userInfo.loyalty == null) View.GONE else View.VISIBLE
        view.findViewById<TextView>(R.id.profile_status_textView).text = userInfo.loyalty?.statusName ?: ""
        // This shows the first card's number, or empty text when there are no cards.
        view.findViewById<TextView>(R.id.profile_card_number_textView).text = userInfo.loyalty?.cards?.firstOrNull()?.num ?: ""
        cards.getOrNull(statusId - 1)?.let { view.findViewById<ImageView>(R.id.profile_card_imageView).setImageResource(it) }

        // Products of all catalogs are flattened into one row, which is hidden when empty.
        val products = state.catalog.flatMap { it.products }
        view.findViewById<View>(R.id.profile_showcase_container).visibility = if (products.isEmpty()) View.GONE else View.VISIBLE
        // A new ShowcaseAdapter is built for each state, given the status index (2 for statusId 3)
        // and the ordered status names.
        view.findViewById<RecyclerView>(R.id.profile_showcase_recyclerView).adapter =
            ShowcaseAdapter(statusId - 1, statuses).apply { setItems(products) }
        view.findViewById<TextView>(R.id.profile_showcase_title_textView).setOnClickListener {
            // A missing user id is passed as -1.
            open(ShowcaseFragment.newInstance(statusId.toLong(), (userInfo.id ?: -1).toLong()))
        }
    }

    /** One row for each section the configuration switches on, in the order of the profile. */
    private fun showMenu(methods: ActiveMethods) {
        // These are lambdas, so the values are read when a row is tapped, not when the menu is
        // built. Before userInfo succeeds they give -1 and 0.
        val userId = { state().userInfo.let { if (it is DataState.Success) it.data?.id ?: -1 else -1 } }
        val statusId = { state().userInfo.let { if (it is DataState.Success) it.data?.loyalty?.statusId ?: 0L else 0L } }
        // listOfNotNull drops the rows of disabled sections.
        val items = listOfNotNull(
            item(methods.enable_personal_orders, R.string.profile_menu_orders, R.drawable.ic_e_shop_feedback) { OrdersFragment.newInstance(0, false) },
            item(methods.enable_loyalty_card, R.string.profile_menu_loyalty, R.drawable.ic_avan_card_feedback) { ProgrammAvancardFragment.newInstance() },
            item(methods.enable_personal_impression_showcase, R.string.profile_menu_showcase, R.drawable.ic_profile_pay_with_points) {
                // The lambda runs only on a tap, so each tap builds a new fragment with the
                // current ids.
                ShowcaseFragment.newInstance(statusId(), userId().toLong())
            },
            item(methods.enable_children_section, R.string.profile_menu_children, R.drawable.ic_avatar_history_feedback) { ChildrenFragment.newInstance(userId()) },
            item(methods.enable_invite_section, R.string.profile_menu_invite, R.drawable.ic_promo_code_feedback) { InviteFriendFragment.newInstance() },
            item(methods.enable_loyalty_help, R.string.profile_menu_help, R.drawable.ic_subscription_icon_feedback) { AskQuestionFragment.newInstance(false) },
            item(methods.enable_feedback_section, R.string.profile_menu_feedback, R.drawable.ic_more_feedback) { ProfileFeedbackFragment.newInstance() },
            item(methods.enable_settings_section, R.string.profile_menu_settings, R.drawable.ic_profile_lock) { SettingsFragment.newInstance() },
        )
        // Each configuration effect replaces the whole menu with a new adapter.
        requireView().findViewById<RecyclerView>(R.id.profile_menu_recyclerView).adapter = ProfileMenuAdapter(items)
    }

    /**
     * This returns a snapshot of the current state.
     */
    private fun state() = viewModel.state.value

    /**
     * Returns null when the section is disabled; otherwise a row whose tap opens the screen built
     * by the lambda.
     */
    private fun item(enabled: Boolean, title: Int, icon: Int, screen: () -> Fragment) =
        if (enabled) ProfileMenuAdapter.MenuItemData(getString(title), icon) { open(screen()) } else null

    /**
     * The fragment replaces the content of the activity's main_container, and the back stack entry
     * lets Back return to the profile.
     */
    private fun open(fragment: Fragment) {
        requireActivity().supportFragmentManager.beginTransaction()
            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            .replace(R.id.main_container, fragment)
            .addToBackStack("")
            .commit()
    }
}
