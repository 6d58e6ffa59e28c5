/*
 * Hosts a WebViewFragment in contWeb for the page named by the "url" intent extra, and closes the
 * activity after the back press is handled.
 */
package ru.zalvilor.app.ui.afish

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import ru.zalvilor.app.R
import ru.zalvilor.app.extensions.addFragment
import ru.zalvilor.app.ui.webview.WebViewFragment

class AfishaActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_afisha)
        val url = intent.getStringExtra("url")
        // The fragment is added only on first creation, because after recreation the fragment
        // manager restores the fragment it already holds.
        if (savedInstanceState == null) addFragment(
            R.id.contWeb,
            WebViewFragment.newUrlInstance("$url") { _, _, _ -> }
        )
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }
}
