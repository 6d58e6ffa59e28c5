/*
 * Runs the first part of the delivery step of an order: choosing a country and, if that country
 * has child regions, a city, then passing a location code to SecondStepMakePartTwoOrderFragment.
 * Each time the fragment resumes, it reads the stored token and asks the presenter for countries,
 * and the answer comes back through onLoadCountry or onLoadCountryRussia. A country picked in
 * CountryDialog arrives through selectedCountry. Typing in the city field requests suggestions,
 * which return in onLoadSuggestion. The fields location, city and isLocation are shared by all
 * these callbacks, and the continue button sends whatever location holds when it is clicked.
 */
package ru.zalvilor.app.ui.shop.make_order.second_step

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.lifecycle.lifecycleScope
import com.arellomobile.mvp.MvpAppCompatFragment
import com.arellomobile.mvp.presenter.InjectPresenter
import kotlinx.android.synthetic.main.fragment_second_step_make_order.*
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import ru.zalvilor.app.R
import ru.zalvilor.app.data.preferences.ShopPreferences
import ru.zalvilor.app.domain.shop.CountryResponse
import ru.zalvilor.app.domain.shop.make_order.RegionResponse
import ru.zalvilor.app.extensions.logInfo
import ru.zalvilor.app.repository.UserPreferencesRepository
import ru.zalvilor.app.ui.profile.authorization.getDataStore
import ru.zalvilor.app.ui.shop.make_order.MakeOrderActivity
import ru.zalvilor.app.ui.shop.make_order.second_step.country_dialog.CountryDialog
import ru.zalvilor.app.ui.shop.make_order.second_step.part_one.mvp.SecondStepPartOneMakeOrderMvpView
import ru.zalvilor.app.ui.shop.make_order.second_step.part_one.mvp.SecondStepPartOneMakeOrderPresenter
import ru.zalvilor.app.ui.shop.make_order.second_step.part_two.SecondStepMakePartTwoOrderFragment

class SecondStepMakePartOneOrderFragment : MvpAppCompatFragment(), SecondStepPartOneMakeOrderMvpView, CountryListener {

    @InjectPresenter
    lateinit var presenter: SecondStepPartOneMakeOrderPresenter
    /**
     * Code handed to the next step. It is set from a country's code or a suggested city's CODE. If
     * it is never set, location.toString() passes the text "null".
     */
    private var location: String? = null
    /**
     * Keeps its initial value until the coroutine in initView reads the stored token. The watchers
     * read it at call time, so later requests use the loaded token.
     */
    var hawkToken: String = ""
    /**
     * DISPLAY of the last matched suggestion. It is cleared on every country change and compared
     * with the field text in continueWatcher.
     */
    private var city: String? = null
    /**
     * Becomes true only after a suggestion match. Together with city, it decides in
     * continueWatcher whether the continue button stays shown.
     */
    private var isLocation = false
    /**
     * Both watchers are kept so each one can be removed before it is replaced. Without this, every
     * callback would stack another listener and send duplicate suggestion requests.
     */
    private var suggestionWatcher: TextWatcher? = null
    private var continueWatcher: TextWatcher? = null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_second_step_make_order, container, false)
    }

    /**
     * initView runs on every resume, not once, so the country request and the click listener are
     * set up again each time the fragment returns to the foreground.
     */
    override fun onResume() {
        super.onResume()
        initView()
    }

    private fun initView() {

        // The coroutine is tied to the view's lifecycle, so it is cancelled when the view is
        // destroyed. first() suspends until the stored token is emitted.
        viewLifecycleOwner.lifecycleScope.launch {
            hawkToken = UserPreferencesRepository(requireContext().getDataStore()).getToken().first()

            // With a saved country, the full list is fetched so that name can be matched. With
            // none, the list used to default to "россия" is fetched.
            if (!ShopPreferences(requireContext()).getCountry().isNullOrEmpty()) {
                presenter.getCountryList(hawkToken)
            } else {
                presenter.getCountryListForRussia(hawkToken)
            }
        }

        (this.activity as MakeOrderActivity).setStep(2, "Доставка")

        // The fragment is set as the dialog's target, so the dialog can reach it after it is
        // shown.
        selected_country_linearLayout.setOnClickListener {
            val countryDialog = CountryDialog.newInstance()
            countryDialog.setTargetFragment(this, 0)
            countryDialog.show(requireFragmentManager(), null)
        }

    }

    /**
     * Failed country requests leave the screen unchanged; nothing is shown or retried.
     */
    override fun onError() {
    }

    override fun onErrorRussia() {
    }

    /**
     * Matches the saved country name against the list, ignoring case. If nothing matches, the
     * screen stays as it is.
     */
    override fun onLoadCountry(listCountry: List<CountryResponse>) {
        val item = listCountry.filter { listCountry ->
            listCountry.name.equals(
                ShopPreferences(requireContext()).getCountry(), true
            )
        }
        if (item.isNotEmpty()) {
            selected_country_textView.text = ShopPreferences(requireContext()).getCountry()
            // If several entries share the name, the first one wins.
            location = item[0].code
            logInfo("onLoadCountry item $item //  location = ${item[0].code}")

            // childs is parsed with toInt, so non-numeric text throws. A value of "0" hides the
            // city input and makes continue send the country code directly.
            if (item[0].childs.toInt() == 0) {
                ShopPreferences(requireContext()).isContainCity = false
                city_text_textView.visibility = View.GONE
                city_textInputLayout.visibility = View.GONE
                city_textInput.visibility = View.GONE
                make_order_second_step_part_one_continue_textView.visibility = View.VISIBLE
                make_order_second_step_part_one_continue_textView.setOnClickListener {
                    logInfo("onLoadCountry setOnClickListener  location = $location")
                    (activity as MakeOrderActivity).replaceFragment(
                        SecondStepMakePartTwoOrderFragment.newInstance(
                            location.toString()
                        )
                    )
                }
            } else {
                // Only the suggestion watcher is attached here. The continue button is left as it
                // was until a suggestion matches.
                ShopPreferences(requireContext()).isContainCity = true
                city_textInputLayout.visibility = View.VISIBLE
                city_textInput.visibility = View.VISIBLE
                suggestionWatcher?.let { city_textInput.removeTextChangedListener(it) }
                suggestionWatcher = object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {
                        // One character sends nothing; two or more characters send a request.
                        if (s.toString().length >= 2) {
                            presenter.getSuggestion(s.toString(), hawkToken)
                        }
                    }

                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                }.also { city_textInput.addTextChangedListener(it) }

                // setText triggers the watcher added just above, so a saved city with two or more
                // characters requests suggestions. That lets onLoadSuggestion match it again and
                // re-enable continue.
                if (!ShopPreferences(requireContext()).getCity().isNullOrEmpty()) {
                    city_textInput.setText(ShopPreferences(requireContext()).getCity())
                }
            }
        }
    }

    /**
     * A null list is treated as empty. Only the first entry named "россия", compared without case,
     * is used.
     */
    override fun onLoadCountryRussia(list: List<CountryResponse>?) {
        val russiaMatches = list.orEmpty().filter { listCountry -> listCountry.name.equals("россия", true) }

        logInfo("onLoadCountryRussia  l $russiaMatches location = $location")
        if (russiaMatches.isNotEmpty()) {
            city_textInputLayout.visibility = View.VISIBLE
            city_textInput.visibility = View.VISIBLE
            suggestionWatcher?.let { city_textInput.removeTextChangedListener(it) }
            suggestionWatcher = object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    if (s.toString().length >= 2) {
                        presenter.getSuggestion(s.toString(), hawkToken)
                    }
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            }.also { city_textInput.addTextChangedListener(it) }

            location = russiaMatches[0].code
            selected_country_textView.text = (russiaMatches[0].name)
            ShopPreferences(requireContext()).isContainCity = false
            // Saving the country means the next initView takes the getCountryList path and ends in
            // onLoadCountry.
            ShopPreferences(requireContext()).setCountry((russiaMatches[0].name))
        }
    }

    /**
     * Clearing city and isLocation drops any city matched for the previously selected country.
     */
    override fun selectedCountry(item: CountryResponse) {
        selected_country_textView.text = item.name
        location = item.code
        city = null
        isLocation = false
        logInfo("selectedCountry item $item  location $location")
        ShopPreferences(requireContext()).setCountry((item.name))
        if (item.childs.toInt() == 0) {
            ShopPreferences(requireContext()).isContainCity = false
            city_text_textView.visibility = View.GONE
            city_textInputLayout.visibility = View.GONE
            city_textInput.visibility = View.GONE
            make_order_second_step_part_one_continue_textView.visibility =
                View.VISIBLE
            make_order_second_step_part_one_continue_textView.setOnClickListener {
                logInfo("selectedCountry setOnClickListener  location $location")
                (activity as MakeOrderActivity).replaceFragment(
                    SecondStepMakePartTwoOrderFragment.newInstance(
                        location.toString()
                    )
                )
            }
        } else {
            ShopPreferences(requireContext()).isContainCity = true
            city_textInputLayout.visibility = View.VISIBLE
            city_textInput.visibility = View.VISIBLE
            // Continue stays shown while no city has matched, or while the text equals the matched
            // city. For example, with "X" matched, typing "Xy" hides it and going back to "X"
            // shows it again.
            continueWatcher?.let { city_textInput.removeTextChangedListener(it) }
            continueWatcher = object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    if (city == s.toString() || !isLocation) {
                        make_order_second_step_part_one_continue_textView.visibility =
                            View.VISIBLE
                    } else {
                        make_order_second_step_part_one_continue_textView.visibility = View.GONE
                    }
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            }.also { city_textInput.addTextChangedListener(it) }
        }

        // The suggestion watcher is replaced in both branches, even when the city input is hidden.
        suggestionWatcher?.let { city_textInput.removeTextChangedListener(it) }
        suggestionWatcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s.toString().length >= 2) {
                    presenter.getSuggestion(s.toString(), hawkToken)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        }.also { city_textInput.addTextChangedListener(it) }
    }

    /**
     * The query must equal a suggestion's DISPLAY, ignoring case, before a city is chosen. For
     * example, "moscow" matches "Moscow", but "mosc" only fills the drop-down.
     */
    override fun onLoadSuggestion(query: String, listSuggestions: RegionResponse) {
        val cities = listSuggestions.ITEMS
        val results = ArrayList<String>()
        // map is used here only to fill results; its own return value is discarded.
        cities.map { i ->
            results.add(i.DISPLAY)
        }
        // An empty response, or one with no exact match, hides continue.
        if (results.isNotEmpty()) {
            val matches = cities.filter { it.DISPLAY.equals(query, true) }
            if (matches.isNotEmpty()) {
                this.city = matches[0].DISPLAY
                location = matches[0].CODE
                isLocation = true
                logInfo("onLoadSuggestion location $location")
                make_order_second_step_part_one_continue_textView.visibility = View.VISIBLE
                // This listener reads location when clicked, so a later match or country change
                // alters what it sends.
                make_order_second_step_part_one_continue_textView.setOnClickListener {
                    // The field's text is stored, not the matched DISPLAY, so the case the user
                    // typed is kept.
                    ShopPreferences(requireContext()).setCity(city_textInput.text.toString())
                    logInfo("onLoadSuggestion  setOnClickListener location $location")
                    (activity as MakeOrderActivity).replaceFragment(
                        SecondStepMakePartTwoOrderFragment.newInstance(
                            location.toString()
                        )
                    )
                }
            } else {
                make_order_second_step_part_one_continue_textView.visibility = View.GONE
            }
        } else {
            make_order_second_step_part_one_continue_textView.visibility = View.GONE
        }

        // The adapter is rebuilt on every response, so the drop-down always lists the latest
        // suggestions.
        city_textInput.setAdapter(
            ArrayAdapter(
                requireContext(),
                android.R.layout.simple_list_item_1,
                results
            )
        )
        city_textInput.onItemClickListener =
            object : AdapterView.OnItemClickListener {
                override fun onItemClick(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // activity!! throws if the fragment is detached when a row is tapped.
                    hideKeyboard(activity!!)

                    // position indexes the adapter's filtered rows, so the row is read from it. The row is
                    // mapped back by exact DISPLAY, so with duplicate names the first entry wins.
                    val matches = cities.filter { it.DISPLAY == parent?.getItemAtPosition(position) }
                    // If the tapped row matches no entry, location and the continue button are
                    // left untouched.
                    if (matches.isNotEmpty()) {
                        this@SecondStepMakePartOneOrderFragment.city = matches[0].DISPLAY
                        location = matches[0].CODE
                        isLocation = true

                        make_order_second_step_part_one_continue_textView.visibility = View.VISIBLE
                        make_order_second_step_part_one_continue_textView.setOnClickListener {
                            logInfo("city_textInput.setOnItemClickListener location $location")
                            // context!! throws if the fragment is detached at the time of the
                            // click.
                            ShopPreferences(context!!).setCity(city_textInput.text.toString())
                            (activity as MakeOrderActivity).replaceFragment(
                                SecondStepMakePartTwoOrderFragment.newInstance(
                                    location.toString()
                                )
                            )
                        }
                    }
                }
            }
    }

    /**
     * Hides the soft keyboard for the activity's window; flag 0 requests no special conditions.
     */
    fun hideKeyboard(activity: Activity) {
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        //Find the currently focused view, so we can grab the correct window token from it.
        var view = activity.currentFocus
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = View(activity)
        }
        // A new View is not attached to any window, so its token is null and the call may then do
        // nothing.
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
