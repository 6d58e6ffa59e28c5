/*
 * Runs the screen for viewing, adding, editing and deleting a user's children, with a banner pager
 * alongside. onCreate wires the views and the adapter and then calls loadData, which asks the
 * presenter for the child list and the banners. Answers come back through onLoadChildren,
 * stocksLoaded, onSuccess, onError and error. childList keeps copies of the children as loaded,
 * and verificationChild compares adapter.list against it to pick out new or changed entries.
 * saveToServer counts the requests still waiting, and onSuccess counts them down.
 */
package ru.zalvilor.app.ui.profile.children

import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.arellomobile.mvp.MvpAppCompatActivity
import com.arellomobile.mvp.presenter.InjectPresenter
import com.google.android.material.button.MaterialButton
import com.google.firebase.analytics.FirebaseAnalytics

import kotlinx.android.synthetic.main.activity_children.*

import ru.zalvilor.app.R
import ru.zalvilor.app.analytics.Analytics
import ru.zalvilor.app.data.preferences.Preferences
import ru.zalvilor.app.domain.analytics.EventAddKidSave
import ru.zalvilor.app.domain.child.Child
import ru.zalvilor.app.domain.loyalty.LoyaltyBanner
import ru.zalvilor.app.extensions.isInternetAvailable
import ru.zalvilor.app.extensions.toast
import ru.zalvilor.app.ui.profile.children.adapter.ChildrenAdapter
import ru.zalvilor.app.ui.profile.children.mvp.ChildrenMvpView
import ru.zalvilor.app.ui.profile.children.mvp.ChildrenPresenter

class ChildrenActivity : MvpAppCompatActivity(), ChildrenMvpView {

    @InjectPresenter
    lateinit var presenter: ChildrenPresenter
    /**
     * An adapter entry counts as changed when childList.contains finds no equal Child for it.
     */
    var childList: ArrayList<Child> = ArrayList()
    /** Saves that verificationChild started and the server has not yet confirmed. */
    private var saveToServer = 0
    lateinit var adapter: ChildrenAdapter
    lateinit var adapterBanner: ChildrenAfishaStocksAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_children)

        // This stays hidden until stocksLoaded decides on it from the banner count.
        pager_indicator_children.visibility = View.GONE

        children_activity_back.setOnClickListener {
            finish()
        }

        text_save_child.setOnClickListener {
            // The analytics events below are sent on every tap, whether or not validation passes.
            verificationChild()
            Analytics.sendEvent(EventAddKidSave())
            FirebaseAnalytics.getInstance(this).logEvent("add_kid_saved", Bundle())
        }

        val linearLayoutManager = LinearLayoutManager(this)
        childrenRecyclerView.layoutManager = linearLayoutManager


        // The first callback forwards its argument to presenter.deleteChild along with the stored
        // token and user id. The second callback puts the buttons back into the add state.
        adapter = ChildrenAdapter({
            // A missing key yields the empty-string default, so the !! does not throw for an
            // absent token.
            val userToken = this.getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE)
                .getString("hawkToken", "")!!
            val userId = Preferences(this).id
            presenter.deleteChild(userToken, userId!!.toInt(), it)

        }, {
            text_add_child.visibility = View.VISIBLE
            text_save_child.visibility = View.INVISIBLE
        }, linearLayoutManager
        )


        no_internet.findViewById<MaterialButton>(R.id.refreshButton).setOnClickListener {
            loadData()
        }

        loadData()
    }


    fun loadData() {
        // When offline, only no_internet is shown and no request is sent, and the refresh button
        // retries.
        if (isInternetAvailable()) {
            no_internet.visibility = View.GONE
            showProgress()
            val userToken = this.getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE)
                .getString("hawkToken", "")!!

            val userId = Preferences(this).id
            presenter.getChildList(userToken, userId!!.toInt())
            presenter.getBanners()
        } else {
            no_internet.visibility = View.VISIBLE
        }
    }

    override fun onLoadChildren(list: List<Child>) {

        // All view changes are wrapped here so they run on the main thread whichever thread
        // delivers the callback.
        runOnUiThread {
            // The baseline snapshot is taken before the adapter receives the same list.
            setStartChildItems(list)

            childrenRecyclerView.adapter = adapter

            adapter.setItems(list)

            // An empty list offers the add button, while a non-empty list offers save.
            if (list.isEmpty()) {
                text_add_child.visibility = View.VISIBLE
                text_save_child.visibility = View.INVISIBLE
            } else {
                text_add_child.visibility = View.INVISIBLE
                text_save_child.visibility = View.VISIBLE
            }
            // The listener is set again on every load. The blank Child has id 0, which
            // verificationChild treats as new, and its empty name and birthday fail validation
            // until they are filled in.
            text_add_child.setOnClickListener {
                adapter.addItem(
                    Child(
                        0, "",
                        "", 1
                    )
                )
                text_add_child.visibility = View.INVISIBLE
                text_save_child.visibility = View.VISIBLE
            }

            hideProgress()
        }
    }

    override fun onError() {
        toast("Ошибка")
    }


    override fun stocksLoaded(item: List<LoyaltyBanner>) {
        runOnUiThread {
            // A fresh adapter is built on each call.
            adapterBanner = ChildrenAfishaStocksAdapter(this, supportFragmentManager)

            // With zero banners the pager gets no adapter, and with one banner it shows without an
            // indicator. With two or more banners the indicator becomes visible.
            when (item.size) {
                0 -> {
                    pager_indicator_children.visibility = View.GONE
                }
                1 -> {
                    adapterBanner.setItems(item)
                    stocks_view_pager_children.adapter = adapterBanner
                    stocks_view_pager_children.pageMargin = 64

                    pager_indicator_children.visibility = View.GONE
                    pager_indicator_children.setViewPager(stocks_view_pager_children)
                }
                else -> {
                    adapterBanner.setItems(item)
                    stocks_view_pager_children.adapter = adapterBanner
                    stocks_view_pager_children.pageMargin = 64

                    pager_indicator_children.visibility = View.VISIBLE
                    pager_indicator_children.setViewPager(stocks_view_pager_children)
                }
            }
        }
    }

    /**
     * For example, saving two new children sets saveToServer to 2. The first onSuccess brings it
     * to 1 and returns, and the second brings it to 0, so the toast shows and the screen finishes.
     */
    override fun onSuccess() {
        // Each confirmed save reports here; the last one shows success and closes the screen.
        if (--saveToServer != 0) return
        toast("Успешно")
        finish()
    }

    //region Functions
    fun verificationChild() {
        // проверяем на пустоту все элементы
        val isVerification = adapter.list.filter {
            // The list passes only if every child has a non-empty firstName and birthday, and an
            // empty list passes trivially.
            it.firstName.isEmpty() || it.birthday.isEmpty()
        }.isEmpty()

        if (isVerification) {
            // The counter is reset before counting so that leftovers from an earlier attempt do
            // not carry over.
            saveToServer = 0

            adapter.list.forEach {
                // Id 0 marks a child the server has not stored yet. For example, entries with ids
                // [0, 5 unchanged, 7 edited] produce one create and one update, so saveToServer
                // ends at 2.
                if (it.id == 0) {
                    saveToServer++
                    val userToken = this.getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE)
                        .getString("hawkToken", "")!!
                    val userId = Preferences(this).id

                    presenter.createChild(
                        userToken,
                        userId!!.toInt(),
                        it.firstName,
                        it.birthday,
                        it.gender
                    )
                } else {
                    // проверяем - изменен ли уже имеющийся ребенок
                    val isUpdate = !childList.contains(it)
                    if (isUpdate) {
                        saveToServer++
                        val userToken =
                            this.getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE)
                                .getString("hawkToken", "")!!
                        val userId = Preferences(this).id
                        presenter.updateChild(
                            userToken,
                            userId!!.toInt(),
                            it.id,
                            it.firstName,
                            it.birthday,
                            it.gender
                        )
                    }
                }
            }
            // If nothing is new or changed, the screen stays open with no message. Otherwise
            // onSuccess closes it once the server has confirmed every save.
        } else {
            showError("Произошла ошибка при сохранении, заполните, пожалуйста, все поля")
        }
    }

    // заполняем список с данными детей из начального набора данных при открытии страницы
    fun setStartChildItems(list: List<Child>) {
        // The list is cleared first so that a reload does not duplicate the baseline.
        childList.clear()
        list.forEach {
            // A new Child is built for each entry so that the baseline does not share objects with
            // the list handed to the adapter.
            childList.add(Child(it.id, it.firstName, it.birthday, it.gender))
        }
    }

    /**
     * The progress bar and the content swap places, and hideProgress reverses this.
     */
    fun showProgress() {
        progressBarChild.visibility = View.VISIBLE
        scroll_view_children.visibility = View.INVISIBLE
    }

    fun hideProgress() {
        progressBarChild.visibility = View.INVISIBLE
        scroll_view_children.visibility = View.VISIBLE
    }
    //endregion

    override fun error(visibility: Int) {
        // The scroll view's visibility is left as it is, so content hidden by showProgress stays
        // hidden.
        no_data_.visibility = visibility
        progressBarChild.visibility = View.INVISIBLE
    }

    fun showError(message: String) {
        toast(message)
    }
}
