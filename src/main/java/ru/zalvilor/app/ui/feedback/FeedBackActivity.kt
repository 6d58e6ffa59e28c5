/*
 * Hosts the feedback screens. On first creation it sets the layout and adds MainFeedBackFragment
 * to feed_back_container on the back stack. The toolbar's navigation button and a back press at
 * the bottom of the stack both close the activity.
 */
package ru.zalvilor.app.ui.feedback

import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import ru.zalvilor.app.R
import ru.zalvilor.app.extensions.replaceFragment
import ru.zalvilor.app.ui.feedback.main_feedback.MainFeedBackFragment
import ru.zalvilor.app.ui.more.MoreFragment

class FeedBackActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This extra is optional; when it is absent, the activity only shows the main feedback
        // fragment.
        val function = intent.getStringExtra("Start")
        Log.i("tag","intent $function")
        if(function != null){
            intent.getIntExtra("id",0)

            if(function == "FoodHistoryOrderInfoFragment"){
                replaceFragment(R.id.main_container, MoreFragment())
                Log.i("tag","End")
            }
        }

        setContentView(R.layout.activity_feed_back)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.feed_back_container, MainFeedBackFragment.newInstance())
                .addToBackStack(null)
                .commit()
        }

        findViewById<Toolbar>(R.id.toolbar_feed_back).setNavigationOnClickListener { finish() }
    }

    fun getToolbar(): Toolbar = findViewById(R.id.toolbar_feed_back)

    override fun onBackPressed() {
        // The main fragment is itself a back stack entry, so popping at one entry would leave the
        // container empty; the activity finishes instead.
        if (supportFragmentManager.backStackEntryCount <= 1) finish() else super.onBackPressed()
    }
}
