/*
 * Shows the user's referral invite code and lets them copy, share or read the rules. A
 * fragment-scoped InviteFriendViewModel loads the code through a preferences repository and
 * publishes it in uiState. The fragment collects that state while its view is started. On Success
 * it fills in the code and attaches the copy and share handlers, and on Error it shows a toast.
 * Each user action also sends an analytics event.
 */
package ru.zalvilor.app.ui.profile_new.invite_friend

import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.coroutines.launch
import kotlin.jvm.JvmStatic
import ru.zalvilor.app.R
import ru.zalvilor.app.analytics.Analytics
import ru.zalvilor.app.domain.analytics.EventReferralCodeCopied
import ru.zalvilor.app.domain.analytics.EventReferralCodeShared
import ru.zalvilor.app.domain.analytics.EventReferralConditionsClicked
import ru.zalvilor.app.extensions.toast
import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.main.MainActivity
import ru.zalvilor.app.ui.main_page.mvp.DataState
import ru.zalvilor.app.ui.profile.authorization.dataStore
import ru.zalvilor.app.ui.profile_new.invite_friend.mvp.InviteFriendViewModel
import ru.zalvilor.app.ui.profile_new.invite_friend.mvp.InviteFriendViewModelFactory
import androidx.fragment.app.Fragment

class InviteFriendFragment : Fragment() {

    lateinit var viewModel: InviteFriendViewModel
    var code = ""

    companion object {
        @JvmStatic
        fun newInstance(): InviteFriendFragment =
            InviteFriendFragment().apply {
                arguments = Bundle()
            }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The hosting activity must be MainActivity, or this cast throws a ClassCastException.
        val local = (activity as MainActivity).getLocalInflater(inflater)
        return local.inflate(R.layout.fragment_invite_friend, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The provider is keyed to this fragment, so the same view model is returned across view
        // recreation. The factory is needed to pass in the repository built on the context's
        // dataStore.
        viewModel = ViewModelProvider(this, InviteFriendViewModelFactory(UserPreferencesRepository(requireContext().dataStore))).get(InviteFriendViewModel::class.java)
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection starts each time the view reaches STARTED and is cancelled when it drops
            // below that state, so no UI updates reach a stopped view.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED){
                viewModel.uiState.collect{
                    // Loading and Default leave the screen unchanged. Only a final Success or
                    // Error updates it.
                    when(it.inviteCode){
                        is DataState.Error -> onErrorRegistration()
                        is DataState.Loading -> {}
                        is DataState.Success -> codeLoaded(it.inviteCode.data)
                        is DataState.Default -> {}
                    }
                }
            }
        }
        // initView requests the data only after the collector above has been launched.
        initToolbar()
        initView()
    }

    fun initToolbar() {
        requireView().findViewById<Toolbar>(R.id.invite_friend_toolbar)
            .setNavigationOnClickListener {
                requireActivity().supportFragmentManager.popBackStack()
            }
    }

    fun initView(){
        // This runs on every onViewCreated, so a recreated view asks for the code again. The
        // result arrives through uiState, not as a return value.
        viewModel.getData()

        val rules = requireView().findViewById<TextView>(R.id.invite_friend_rules_textView)
        rules.setOnClickListener {

            // Analytics
            Analytics.sendEvent(EventReferralConditionsClicked())
            // The same click is recorded in both the app's own analytics and Firebase.
            FirebaseAnalytics.getInstance(requireActivity()).logEvent("referral_conditions_clicked", Bundle())

            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://my.club.example/api/promo/rules")))
        }
    }

    /**
     * Each Success replaces both click listeners, so the handlers always use the most recently
     * delivered code.
     */
    fun codeLoaded(code: String?){
        requireView().findViewById<TextView>(R.id.invite_friend_code_textView).text = code

        val btnCopyCode = requireView().findViewById<ImageView>(R.id.invite_friend_copy_imageView)
        btnCopyCode.setOnClickListener{
            val clipboard = requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // Exceptions from the clipboard are caught and shown as a toast. The copy event below
            // is sent whether or not the copy succeeded.
            try {
                val clip = ClipData.newPlainText("", code)
                clipboard.setPrimaryClip(clip)
                toast("Скопировано")
            }catch (e: Exception){
                toast("Ошибка")
            }

            // Analytics
            Analytics.sendEvent(EventReferralCodeCopied())
        }

        val share = requireView().findViewById<TextView>(R.id.invite_friend_share_textView)
        share.setOnClickListener {
            val sharingIntent = Intent(Intent.ACTION_SEND)
            sharingIntent.type = "text/plain"
            // The code is interpolated into the shared message text.
            val subject = "Делюсь промокодом на первую покупку в ХК «Комета»!\nСделай первый заказ на сайте www.tickets.club.example или www.shop.club.example на сумму от 1500 рублей и получи скидку 300 рублей. Промокод указывается при оформлении заказа.\nПромокод: $code"
            sharingIntent.putExtra(Intent.EXTRA_TEXT, subject)
            // If no app can handle the chooser, an ActivityNotFoundException is caught and shown
            // as a toast. The share event is still sent afterwards.
            try {
                startActivity(Intent.createChooser(sharingIntent, "Поделиться ссылкой"))
            } catch (ex: ActivityNotFoundException) {
                Toast.makeText(requireContext(), "Ошибка", Toast.LENGTH_SHORT).show()
            }

            // Analytics
            Analytics.sendEvent(EventReferralCodeShared())
        }
    }

    /**
     * Called from the uiState collector whenever the invite code fails to load.
     */
    fun onErrorRegistration() {
        Toast.makeText(requireContext(), "Произошла ошибка при регистрации", Toast.LENGTH_SHORT).show()
    }
}
