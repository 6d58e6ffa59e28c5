/*
 * Shows the food landing screen inside MainActivity. It inflates fragment_main_food, makes the
 * activity's toolbar visible with the title "Еда" and no menu items, and opens FoodFragment when
 * the transition text view is tapped. The fragment must be hosted by MainActivity, because
 * onViewCreated casts its activity to that type.
 */
package ru.zalvilor.app.ui.food

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

import ru.zalvilor.app.R
import ru.zalvilor.app.ui.food.main_food.FoodFragment
import ru.zalvilor.app.ui.main.MainActivity

class MainFoodFragment : Fragment() {

    companion object {
        @JvmStatic
        fun newInstance(): MainFoodFragment {
            return MainFoodFragment().apply {
                arguments = Bundle().apply { }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(
            R.layout.fragment_main_food, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = activity as MainActivity
        initToolbar(activity.toolbar)

        getView()?.findViewById<TextView>(R.id.main_food_transition_textView)!!.also {
            it.setOnClickListener {
                // Replaces everything in main_container and adds the step to the back stack, so
                // pressing Back returns to this screen.
                requireActivity().supportFragmentManager.beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .replace(R.id.main_container, FoodFragment())
                    .addToBackStack(null)
                    .commit()
            }
        }
    }

    fun initToolbar(toolbar: Toolbar) {
        toolbar.visibility = View.VISIBLE
        // Removes any menu items already on the activity's shared toolbar before the title is set.
        toolbar.menu.clear()
        toolbar.title = "Еда"
    }
}
