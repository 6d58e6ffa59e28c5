/*
 * Runs a three-step order checkout screen: it sets up a toolbar with back and close actions,
 * places the first-step fragment in a container and lets callers update the progress display or
 * swap the fragment. Steps are changed through replaceFragment, which pushes each one onto the
 * back stack. The toolbar arrow and the system back key share one routine that pops that stack and
 * finishes the activity once exactly one entry remains. Activity results are forwarded to every
 * attached fragment.
 */
package ru.zalvilor.app.ui.shop.make_order

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

import kotlinx.android.synthetic.main.activity_make_order.*

import ru.zalvilor.app.R
import ru.zalvilor.app.extensions.addFragment
import ru.zalvilor.app.ui.shop.make_order.first_step.FirstStepMakeOrderFragment

class MakeOrderActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_make_order)

        initToolbar()
        // Only on first creation: after recreation the fragment manager restores the existing
        // fragment, so adding it again would stack a duplicate.
        if (savedInstanceState == null) initView()
    }

    private fun initToolbar() {
        make_order_toolbar.title = "Оформление заказа"
        make_order_toolbar.setNavigationIcon(R.drawable.ic_arrow_left)

        make_order_toolbar.setNavigationOnClickListener {
            backStack()
        }

        // Inflates the close menu only while the menu is empty, so a second call cannot add
        // another close item.
        if (make_order_toolbar.menu.size() == 0) {
            make_order_toolbar.inflateMenu(R.menu.menu_close)
            make_order_toolbar.menu.findItem(R.id.close).setOnMenuItemClickListener { item ->
                if (item.itemId == R.id.close) {
                    finish()
                }
                true
            }
        }
    }

    val toolbar: Toolbar
        get() = make_order_toolbar

    private fun initView() {
        addFragment(
                R.id.make_order_fragment_container,
                FirstStepMakeOrderFragment())
    }

    fun setStep(step: Int, stepTitle: String) {
        // Progress grows by 33 per step, so step 2 gives 66 and step 3 gives 99.
        make_order_progressBar.progress = step * 33
        make_order_steps_textView.text = "Шаг $step из 3"
        make_order_step_text_textView.text = stepTitle
    }

    fun hideStepAndStatus() {
        make_order_step_text_textView.visibility = View.GONE
        make_order_steps_textView.visibility = View.GONE
        make_order_progressBar.visibility = View.GONE
        // Removing the icon also removes the back arrow, leaving only the close item.
        if (make_order_toolbar.navigationIcon != null) {
            make_order_toolbar.navigationIcon = null
        }
    }

    fun replaceFragment(fragment: Fragment) {
        // Every step is pushed under the same back stack name, so backStack can return to the step
        // before it.
        supportFragmentManager.beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
                .replace(R.id.make_order_fragment_container, fragment)
                .addToBackStack("backStackShop")
                .commit()
    }

    fun backStack() {
        // With any count other than one it pops, and with exactly one entry it closes the screen.
        if (supportFragmentManager.backStackEntryCount != 1) {
            supportFragmentManager.popBackStack()
        } else {
            finish()
        }
    }

    override fun onBackPressed() {
        backStack()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Passes the result to every fragment the manager holds, whichever one started the
        // request.
        supportFragmentManager.fragments.forEach {
            it.onActivityResult(requestCode, resultCode, data)
        }
    }

}
