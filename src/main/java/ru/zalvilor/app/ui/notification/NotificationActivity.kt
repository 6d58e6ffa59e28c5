/*
 * Shows the stored push notifications in a list where swiping a row to the left deletes it.
 * onCreate applies the theme, shows the spinner and asks the presenter to load. The presenter
 * answers with notificationLoaded or onError, which replace the spinner with the list or with the
 * empty state. A swipe goes through the adapter's removeItem, whose callback hands the removed
 * Push to the presenter, so the adapter must exist before loadData runs. The presenter field is
 * filled by the MVP library through the injection annotation.
 */
package ru.zalvilor.app.ui.notification

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.arellomobile.mvp.MvpAppCompatActivity
import com.arellomobile.mvp.presenter.InjectPresenter
import com.google.firebase.analytics.FirebaseAnalytics
import ru.zalvilor.app.R
import ru.zalvilor.app.analytics.Analytics
import ru.zalvilor.app.data.preferences.Preferences
import ru.zalvilor.app.data.room.push.Push
import ru.zalvilor.app.domain.analytics.EventNotificationsOpened
import ru.zalvilor.app.ui.notification.mvp.NotificationMvpView
import ru.zalvilor.app.ui.notification.mvp.NotificationPresenter

class NotificationActivity : MvpAppCompatActivity(), NotificationMvpView {
    @InjectPresenter
    lateinit var presenter: NotificationPresenter

    lateinit var adapter: NotificationAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val preferences = Preferences(this)
        // The theme is set before setContentView so the inflated views take the dark or the light
        // styles.
        setTheme(if (preferences.isDarkTheme()) R.style.AppThemeMyDark else R.style.AppThemeMy)
        setContentView(R.layout.activity_notification)

        Analytics.sendEvent(EventNotificationsOpened())
        FirebaseAnalytics.getInstance(this).logEvent("notifications_opened", Bundle())

        // Until the presenter replies only the spinner shows, and notificationLoaded or onError
        // hides it again.
        showNoData(View.INVISIBLE)
        showProgressbar(View.VISIBLE)

        findViewById<View>(R.id.notification_toolbar_common).findViewById<Toolbar>(R.id.common_custom_toolbar).setNavigationIcon(R.drawable.ic_arrow_left)
        findViewById<View>(R.id.notification_toolbar_common).findViewById<TextView>(R.id.common_custom_toolbar_text).text = "Уведомления"
        findViewById<View>(R.id.notification_toolbar_common).findViewById<Toolbar>(R.id.common_custom_toolbar).setNavigationOnClickListener { this@NotificationActivity.finish() }

        findViewById<RecyclerView>(R.id.notification_recycler_view).layoutManager = LinearLayoutManager(this)
        // Deletion reaches the presenter only through this callback, which removeItem calls with
        // the Push it has just taken out of the list.
        adapter = NotificationAdapter { presenter.deletePushNotification(it) }
        findViewById<RecyclerView>(R.id.notification_recycler_view).adapter = adapter
        loadData()
    }

    fun loadData() {
        presenter.loadAllNotifications()
    }

    override fun notificationLoaded(list: List<Push>) {

        Log.i("tag", "notificationLoaded $list")

        // Clears the new-push flag in Preferences as soon as a list arrives, even when that list
        // is empty.
        Preferences(this).setNewPush(false)

        showProgressbar(View.INVISIBLE)

        // A non-empty list leaves the no-data view hidden, as onCreate set it.
        if (list.isEmpty()) showNoData(View.VISIBLE)

        // Translucent red in ARGB form (low alpha), painted behind a row while it is being swiped.
        val colorDrawableBackground = ColorDrawable(Color.parseColor("#1Aff0000"))
        val deleteIcon: Drawable = ContextCompat.getDrawable(this, R.drawable.ic_delete)!!

        // Drag flags are 0, so rows cannot be reordered, and swiping is enabled to the left only.
        val swipeGesture = object : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, swipeDir: Int) {
                // The adapter also passes the removed Push to the presenter for deletion, and the
                // empty state appears once the last row is gone.
                adapter.removeItem(viewHolder.adapterPosition)
                if (adapter.list.isEmpty()) showNoData(View.VISIBLE)
            }

            override fun onChildDraw(
                c: Canvas,
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                dX: Float,
                dY: Float,
                actionState: Int,
                isCurrentlyActive: Boolean
            ) {
                val itemView = viewHolder.itemView
                // Centers the icon vertically inside the row
                val iconMargin = (viewHolder.itemView.height - deleteIcon.intrinsicHeight) / 2

                // Example: a 120 px row with a 48 px icon gives iconMargin 36, so the icon spans
                // top+36 to bottom-36. A left swipe has a negative dX and takes the else branch,
                // so with right = 1080 and dX = -200 the red band covers x 880 to 1080 and the
                // icon sits 36 px in from the right edge.
                if (dX > 0) {
                    colorDrawableBackground.setBounds(itemView.left, itemView.top, dX.toInt(), itemView.bottom)
                    deleteIcon.setBounds(
                        itemView.left + iconMargin,
                        itemView.top + iconMargin,
                        itemView.left + iconMargin + deleteIcon.intrinsicWidth,
                        itemView.bottom - iconMargin
                    )
                } else {
                    colorDrawableBackground.setBounds(itemView.right + dX.toInt(), itemView.top, itemView.right, itemView.bottom)
                    deleteIcon.setBounds(
                        itemView.right - iconMargin - deleteIcon.intrinsicWidth,
                        itemView.top + iconMargin,
                        itemView.right - iconMargin,
                        itemView.bottom - iconMargin
                    )
                    deleteIcon.level = 10
                }

                colorDrawableBackground.draw(c)

                // The clip keeps the icon inside the uncovered band, so it appears bit by bit as
                // the row slides, and save/restore keeps that clip away from the row that super
                // draws.
                c.save()
                if (dX > 0) {
                    c.clipRect(itemView.left, itemView.top, dX.toInt(), itemView.bottom)
                } else {
                    c.clipRect(itemView.right + dX.toInt(), itemView.top, itemView.right, itemView.bottom)
                }
                deleteIcon.draw(c)
                c.restore()

                // Called last so the translated row paints over the background and the icon.
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
            }

            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                viewHolder2: RecyclerView.ViewHolder
            ): Boolean {
                return false
            }
        }

        findViewById<RecyclerView>(R.id.notification_recycler_view).apply {
            setHasFixedSize(true)
            adapter = adapter
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))

            ItemTouchHelper(swipeGesture).attachToRecyclerView(this)
        }

        // Rows appear in reverse of the order the presenter delivered them, so [a, b, c] is shown
        // with c first.
        adapter.setItems(list.reversed())
    }

    override fun onError() {
        showNoData(View.VISIBLE)
        showProgressbar(View.INVISIBLE)
    }

    fun showNoData(visibility: Int) {
        findViewById<LinearLayout>(R.id.no_data).visibility = visibility
    }

    fun showProgressbar(visibility: Int) {
        findViewById<ProgressBar>(R.id.progressBarNotification).visibility = visibility
    }
}
