/*
 * Shows a help page in a WebViewFragment placed in the activity_fragment container, under a
 * toolbar titled "Помощь" with a back arrow. The callback given to newUrlInstance ignores its
 * three string arguments. The back arrow closes the screen through the superclass back handling.
 */
package ru.zalvilor.app.ui.profile.user_profile.user_profile_settings

import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import ru.zalvilor.app.R
import ru.zalvilor.app.extensions.replaceFragment
import ru.zalvilor.app.ui.webview.WebViewFragment

class FaqActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment)

        replaceFragment(R.id.fragment, WebViewFragment.newUrlInstance("http://tickets.example/help", { _: String, _: String, _: String -> }), null)

        findViewById<View>(R.id.fragment_toolbar).findViewById<Toolbar>(R.id.base_toolbar).apply {
            navigationIcon = resources.getDrawable(R.drawable.ic_back)
            setNavigationOnClickListener { super.onBackPressed() }
            title = "Помощь"
        }
    }

}
