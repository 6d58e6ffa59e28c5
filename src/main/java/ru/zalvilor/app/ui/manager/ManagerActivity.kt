/*
 * Shows the detail screen for one manager or one trainer. Which mode is used depends on the
 * intent: a nonblank trainer description marks a trainer. The presenter is built from the intent
 * extras and calls back showManager with loaded data. For a trainer it calls showTrainer, which
 * reads the image, name and description straight from the intent. onCreate applies the saved
 * theme, sets up the toolbar and ties the status bar look to how far the app bar has collapsed. An
 * error shows a toast and closes the screen.
 */
package ru.zalvilor.app.ui.manager

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.arellomobile.mvp.MvpAppCompatActivity
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.google.android.material.appbar.AppBarLayout
import kotlinx.android.synthetic.main.activity_manager.*
import ru.zalvilor.app.R
import ru.zalvilor.app.common.utils.GlideLoaderUtils
import ru.zalvilor.app.data.preferences.Preferences
import ru.zalvilor.app.domain.management.Fact
import ru.zalvilor.app.domain.management.Manager
import ru.zalvilor.app.extensions.toast
import ru.zalvilor.app.extensions.visible
import ru.zalvilor.app.ui.manager.facts.FactsAdapter
import ru.zalvilor.app.ui.manager.mvp.ManagerMvpView
import ru.zalvilor.app.ui.manager.mvp.ManagerPresenter
import timber.log.Timber

class ManagerActivity : MvpAppCompatActivity(), ManagerMvpView {
    companion object {        
        const val EXTRA_MANAGER_ID = "manager_id"
        const val EXTRA_IMAGE_TRAINER = "image_trainer"
        const val EXTRA_NAME_TRAINER = "name_trainer"
        const val EXTRA_DESCRIPTION_TRAINER = "description_trainer"        
    }

    @InjectPresenter
    lateinit var presenter: ManagerPresenter

    @ProvidePresenter
    fun provideNewsDetailPresenter(): ManagerPresenter {
        // A missing id becomes -1.
        val managerId = intent.getIntExtra(EXTRA_MANAGER_ID, -1)
        // A null or empty description means the screen treats the entry as a manager.
        val isTrainer = !intent.getStringExtra(EXTRA_DESCRIPTION_TRAINER).isNullOrEmpty()
        return ManagerPresenter(managerId, isTrainer)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme is set before setContentView so that the layout is inflated with it.
        setTheme(if (Preferences(this).isDarkTheme()) R.style.AppThemeMyDark else R.style.AppThemeMy)
        setContentView(R.layout.activity_manager)

        setSupportActionBar(managerToolbar)

        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The navigation icon triggers the default back behavior.
        managerToolbar.setNavigationOnClickListener { super.onBackPressed() }

        appbar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            if (verticalOffset <= -appBarLayout.height / 2) {
                window.statusBarColor = Color.WHITE
                managerToolbar.navigationIcon = resources.getDrawable(R.drawable.ic_back)
                // The light status bar flag exists only from API 23, so older devices keep only
                // the white color.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                window.statusBarColor = Color.TRANSPARENT
                // Setting the flags to 0 removes the light status bar flag again over the
                // transparent, expanded header.
                window.decorView.systemUiVisibility = 0
                managerToolbar.navigationIcon = resources.getDrawable(R.drawable.ic_back_white)
            }
        })

        presenter.attachView(this)
    }

    override fun showError() {
        toast(resources.getString(R.string.error_load_data))
        // The screen is closed after an error instead of staying empty.
        finish()
    }

    override fun showProgress(show: Boolean) {
        progressBar.visible(show)
    }

    override fun showTrainer() {
        // A missing extra becomes an empty string before it is passed on.
        GlideLoaderUtils.loadCenterInside(managerImageView, intent.getStringExtra(EXTRA_IMAGE_TRAINER) ?: "")
        titleTextView.text = intent.getStringExtra(EXTRA_NAME_TRAINER) ?: ""
        // The trainer layout hides the subtitle and the facts list and reuses the age field for
        // the description text.
        subtitleTextView.visibility = View.GONE
        player_age.setTextColor(ContextCompat.getColor(this, R.color.black_100_arena))
        player_age.textSize = 14f
        player_age.text = intent.getStringExtra(EXTRA_DESCRIPTION_TRAINER) ?: ""
        recyclerView.visibility = View.GONE
    }

    override fun showManager(manager: Manager, facts: List<Fact>) {
        GlideLoaderUtils.loadCenterInside(managerImageView, manager.image)
        titleTextView.text = manager.fullName
        subtitleTextView.text = manager.position
        // The birth_date resource is formatted with the formatted birth date and the age.
        player_age.text = getString(R.string.birth_date, manager.formattedBirthDate, manager.age)

        Timber.tag("WARNING").d("$facts\n$manager")

        // A new adapter is set on every call, replacing any earlier list of facts.
        recyclerView.adapter = FactsAdapter(facts)
    }
}
