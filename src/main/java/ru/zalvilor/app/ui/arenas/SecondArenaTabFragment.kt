/*
 * Shows one arena's services, filtered by floor and service type, with a map image and
 * previous/next floor arrows. The presenter calls arenasLoaded and loadMap once data arrives;
 * arenasLoaded stores the list, and filterService then fills the adapter. Only the arrow clicks
 * change currentFloor. Its observer swaps the arrow icons by comparing it with the shared
 * companion floor count, which the presenter sets before calling the view. A type change published
 * through ArenasFragment.typeAdapter refilters by ArenasFragment.TYPE, and showCategoryDialog
 * opens a ServiceTypeDialog.
 */
package ru.zalvilor.app.ui.arenas

import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.bumptech.glide.Glide
import ru.zalvilor.app.R
import ru.zalvilor.app.domain.arenas.ArenasInfo
import ru.zalvilor.app.ui.common.BaseScreen
import ru.zalvilor.app.ui.media.CategoryDialogDelegate

class SecondArenaTabFragment : BaseScreen(), SecondArenaView, CategoryDialogDelegate {
    @InjectPresenter
    lateinit var presenter: SecondArenaPresenter
    lateinit var adapter: ArenasServiceAdapter
    lateinit var list: List<ArenasInfo>
    /**
     * Floor being viewed. The click handlers only decrement it above 1 and only increment it below
     * floor.
     */
    var currentFloor = MutableLiveData<Int>()

    // Number of floors of the loaded arena
    companion object { var floor = 0 }

    @Suppress("unused")
    override val layout: Int
        get() = R.layout.fragment_second_arena_tab

    @Suppress("unused")
    @ProvidePresenter
    fun providePresenter() = SecondArenaPresenter(requireContext())

    override fun onInitView(view: View) {
        val supportFragment = requireActivity().supportFragmentManager

        adapter = ArenasServiceAdapter(supportFragment)
        // Starting at 1 matches arenasLoaded, which always filters floor 1 first.
        currentFloor.value = 1

        ArenasFragment.typeAdapter.observe(this, androidx.lifecycle.Observer {
            if (it == TypeStatus.NEWTYPE) {
                // selectType reads list, so this guard skips refiltering until arenasLoaded has
                // stored data; the label is still updated.
                if (::list.isInitialized) selectType(ArenasFragment.TYPE)
                requireView().findViewById<TextView>(R.id.textServiceTypeSecond).text = ArenasFragment.TYPE.second
                // Resetting to LASTTYPE marks the change as handled, so a later delivery of the
                // stored value does not run this branch again.
                ArenasFragment.typeAdapter.value = TypeStatus.LASTTYPE
            }
        })

        // With floor = 3, a value of 2 gives both "not" icons, 1 gives next-not-last and
        // previous-first, and 3 reaches the else branch (next-last, previous-not-first). With
        // floor = 1 nothing changes here, since arenasLoaded and loadMap hide the arrows.
        currentFloor.observe(this, androidx.lifecycle.Observer {
            Log.v("INFO", currentFloor.value.toString())
            if (floor != 1) {
                if (it == null || it != floor) {
                    if (it < floor && it != 1) {
                        requireView()
                            .findViewById<ImageView>(R.id.imageNextFloorSecond)
                            .setImageResource(R.drawable.ic_next_floor_not_last)
                        requireView()
                            .findViewById<ImageView>(R.id.imagePreviousFloorSecond)
                            .setImageResource(R.drawable.ic_previous_floor_not_first)
                    } else if (it == 1 && floor > 1) {
                        requireView()
                            .findViewById<ImageView>(R.id.imageNextFloorSecond)
                            .setImageResource(R.drawable.ic_next_floor_not_last)
                        requireView()
                            .findViewById<ImageView>(R.id.imagePreviousFloorSecond)
                            .setImageResource(R.drawable.ic_previous_floor_first)
                    }
                } else {
                    requireView().findViewById<ImageView>(R.id.imageNextFloorSecond)
                        .setImageResource(R.drawable.ic_next_floor_last)
                    requireView().findViewById<ImageView>(R.id.imagePreviousFloorSecond)
                        .setImageResource(R.drawable.ic_previous_floor_not_first)
                }
            }
        })

        // Each arrow updates currentFloor before filtering, so the observer swaps icons and
        // filterService shows the new number.
        requireView().findViewById<ImageView>(R.id.imagePreviousFloorSecond).setOnClickListener {
            if (currentFloor.value != 1) {
                currentFloor.value = currentFloor.value!!.minus(1)
                filterService(currentFloor.value!!)
            }
        }

        requireView().findViewById<ImageView>(R.id.imageNextFloorSecond).setOnClickListener {
            if (currentFloor.value!! < floor) {
                currentFloor.value = currentFloor.value!!.plus(1)
                filterService(currentFloor.value!!)
            }
        }
    }

    /**
     * Keeps the services of list[0] whose floor string parses to selectFloor and whose
     * type_service equals ArenasFragment.TYPE.first. The label reads currentFloor, not
     * selectFloor, so callers set currentFloor first. toInt throws on a non-numeric floor.
     */
    fun filterService(selectFloor: Int) {
        adapter.setItems(list[0].services_omsk.filter { selectFloor == it.floor.toInt() }.filter { it.type_service == ArenasFragment.TYPE.first })
        adapter.notifyDataSetChanged()
        requireView().findViewById<TextView>(R.id.textFloorSecond).text = "${currentFloor.value} ${resources.getString(
            R.string.text_floor)}"
    }

    /**
     * The presenter passes the one-element list. The adapter is attached here, after list is set,
     * so filtering has data.
     */
    override fun arenasLoaded(arenas: List<ArenasInfo>, isLastPage: Boolean) {
        list = arenas
        requireView().findViewById<RecyclerView>(R.id.arenasSecondRecyclerView).adapter = adapter
        requireView().findViewById<TextView>(R.id.textServiceTypeSecond).text = ArenasFragment.TYPE.second
        filterService(1)

        // A single-floor arena hides the arrows and floor label. Otherwise the icons start at
        // floor 1: next is enabled, and previous is marked as first.
        if (floor == 1) {
            requireView().findViewById<ImageView>(R.id.imageNextFloorSecond).visibility = View.INVISIBLE
            requireView().findViewById<ImageView>(R.id.imagePreviousFloorSecond).visibility = View.INVISIBLE
            requireView().findViewById<TextView>(R.id.textFloorSecond).visibility = View.INVISIBLE
        } else {
            requireView().findViewById<ImageView>(R.id.imageNextFloorSecond)
                .setImageResource(R.drawable.ic_next_floor_not_last)
            requireView().findViewById<ImageView>(R.id.imagePreviousFloorSecond)
                .setImageResource(R.drawable.ic_previous_floor_first)
            requireView().findViewById<TextView>(R.id.textFloorSecond).text = "${currentFloor.value} ${resources.getString(
                R.string.text_floor)}"
        }
    }

    override fun onError() {
        showError(true)
    }

    override fun clearList() {}

    override fun inProgress(inProgress: Boolean) {}

    private fun showError(show: Boolean) {}

    /**
     * Loads the first map_omsk image through Glide, then reveals the map and type label. The
     * arrows and floor label are shown only when floor is not 1.
     */
    override fun loadMap(arenas: ArenasInfo) {
        Glide.with(requireActivity())
            .load(arenas.map_omsk[0].image)
            .into(requireView().findViewById<ImageView>(R.id.imageMapArenaSecond))
        if (floor != 1) {
            requireView().findViewById<ImageView>(R.id.imageNextFloorSecond)
                .setImageResource(R.drawable.ic_next_floor_not_last)
        } else {
            requireView().findViewById<ImageView>(R.id.imageNextFloorSecond)
                .setImageResource(R.drawable.ic_next_floor_last)
        }

        requireView().findViewById<ImageView>(R.id.imageMapArenaSecond).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.textServiceTypeSecond).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.imagePreviousFloorSecond).visibility = if (floor != 1) View.VISIBLE else View.INVISIBLE
        requireView().findViewById<TextView>(R.id.textFloorSecond).visibility = if (floor != 1) View.VISIBLE else View.INVISIBLE
        requireView().findViewById<ImageView>(R.id.imageNextFloorSecond).visibility = if (floor != 1) View.VISIBLE else View.INVISIBLE
    }

    @Suppress("unused")
    override fun showCategoryDialog() {
        // Offers a fixed list of three service types as key/label pairs; the keys are compared
        // with type_service when filtering.
        typeLoaded(listOf("catering" to "Кейтеринг", "toilet" to "Туалеты", "parking" to "Парковка"))
    }

    @Suppress("unused")
    override fun typeLoaded(list: List<Pair<String, String>>) {
        val fm = requireActivity().supportFragmentManager
        ServiceTypeDialog.newInstance(ArrayList(list), this).show(fm, null)
    }

    /**
     * Filters by type across every floor, without the floor check that filterService applies, and
     * leaves textFloorSecond unchanged.
     */
    fun selectType(type: Pair<String, String>) {
        adapter.setItems(list[0].services_omsk.filter { it.type_service == type.first })
        adapter.notifyDataSetChanged()
    }
}
