/*
 * Shows one arena's services in a list filtered by floor and service type, with a map image and
 * arrow buttons for moving between floors. The presenter side, through FirstArenaView, hands the
 * arena data to arenasLoaded and the map to loadMap. The fragment keeps that data in list and
 * re-filters the first element's services_balashiha locally whenever the floor or the type
 * changes. currentFloor is a LiveData whose observer swaps the arrow icons, while the floor count
 * comes from the shared companion value floor. A type change arrives through
 * ArenasFragment.typeAdapter and ArenasFragment.TYPE, which the filters here also read.
 */
package ru.zalvilor.app.ui.arenas

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView

import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.bumptech.glide.Glide

import kotlin.Pair

import ru.zalvilor.app.R
import ru.zalvilor.app.domain.arenas.ArenasInfo
import ru.zalvilor.app.ui.common.BaseScreen
import ru.zalvilor.app.ui.media.CategoryDialogDelegate

@Suppress("RECEIVER_NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
class FirstArenaTabFragment : BaseScreen(), FirstArenaView, CategoryDialogDelegate {

    override val layout = R.layout.fragment_first_arena_tab

    @InjectPresenter
    lateinit var presenter: FirstArenaPresenter

    @ProvidePresenter
    fun providePresenter(): FirstArenaPresenter = FirstArenaPresenter(requireContext())

    lateinit var currentList: MutableList<ArenasInfo>

    lateinit var adapter: ArenasServiceAdapter

    /**
     * Arena data from the last arenasLoaded call; filterService and selectType read list[0], so
     * they need arenasLoaded to have run first, which the type observer checks with isInitialized.
     */
    lateinit var list: MutableList<ArenasInfo>

    /**
     * Floor now shown, counted from 1 up to floor; onInitView sets it to 1 and the arrow listeners
     * step it by one.
     */
    var currentFloor: MutableLiveData<Int> = MutableLiveData()

    /**
     * Builds the type dialog directly from three fixed (type key, label) pairs, so this list does
     * not pass through the presenter or its view state; each key is compared with type_service in
     * the same way as ArenasFragment.TYPE.first.
     */
    override fun showCategoryDialog() {
        typeLoaded(
            listOf(
                Pair("catering", "Кейтеринг"),
                Pair("toilet", "Туалеты"),
                Pair("parking", "Парковка"),
            )
        )
    }

    /**
     * Companion state is shared by every instance of this fragment, so each one reads and writes
     * the same floor count.
     */
    companion object {
        // Number of floors in the arena; 1 hides the floor navigation
        var floor = 1
    }

    /**
     * Sets up the adapter and currentFloor that arenasLoaded, the filters and the click handlers
     * rely on, and registers both observers with the fragment as lifecycle owner.
     */
    override fun onInitView(view: View) {
        adapter = ArenasServiceAdapter(fragmentManager!!)
        currentFloor.value = 1
        ArenasFragment.typeAdapter.observe(this, androidx.lifecycle.Observer {
            // On a new type the list is re-filtered with selectType, which matches type only, so
            // services of that type from every floor are shown until the next floor change; the
            // label is updated even before any data has arrived.
            if (it == TypeStatus.NEWTYPE) {
                if (::list.isInitialized) selectType(ArenasFragment.TYPE)
                requireView().findViewById<TextView>(R.id.textServiceTypeFirst).text =
                    ArenasFragment.TYPE.second
            }
        })

        // Picks arrow icons only when there is more than one floor. With floor = 3: value 3 gives
        // the last next-arrow and the not-first previous-arrow, 2 gives both middle icons, and 1
        // gives the not-last next-arrow and the first previous-arrow; a value outside 1..floor
        // changes nothing.
        currentFloor.observe(this, androidx.lifecycle.Observer {
            if (floor != 1) {
                if (it == floor) {
                    requireView().findViewById<ImageView>(R.id.imageNextFloorFirst)
                        .setImageResource(R.drawable.ic_next_floor_last)
                    requireView().findViewById<ImageView>(R.id.imagePreviousFloorFirst)
                        .setImageResource(R.drawable.ic_previous_floor_not_first)

                } else if (it!! < floor && it != 1) {
                    requireView().findViewById<ImageView>(R.id.imageNextFloorFirst)
                        .setImageResource(R.drawable.ic_next_floor_not_last)
                    requireView().findViewById<ImageView>(R.id.imagePreviousFloorFirst)
                        .setImageResource(R.drawable.ic_previous_floor_not_first)
                } else if (it == 1 && floor > 1) {
                    requireView().findViewById<ImageView>(R.id.imageNextFloorFirst)
                        .setImageResource(R.drawable.ic_next_floor_not_last)
                    requireView().findViewById<ImageView>(R.id.imagePreviousFloorFirst)
                        .setImageResource(R.drawable.ic_previous_floor_first)
                }
            }
        })
        // Steps down only while above floor 1. Setting the value notifies the observer above,
        // which updates the arrows, and filterService then reloads the list and the floor label
        // for the new value.
        requireView().findViewById<ImageView>(R.id.imagePreviousFloorFirst).setOnClickListener {
            if (currentFloor.value != 1) {
                currentFloor.value = currentFloor.value!!.minus(1)
                currentFloor.value.let {
                    filterService(it!!)
                }
            }
        }
        // Steps up only while below the floor count, e.g. from 2 to 3 when floor = 3, then
        // refilters in the same way.
        requireView().findViewById<ImageView>(R.id.imageNextFloorFirst).setOnClickListener {
            if (currentFloor.value != floor) {
                currentFloor.value = currentFloor.value!!.plus(1)
                currentFloor.value.let {
                    filterService(it!!)
                }
            }
        }
    }

    /**
     * Keeps the data, attaches the adapter and shows the services of arenas[0] that are on
     * currentFloor and match ArenasFragment.TYPE.first, so arenas must hold at least one element.
     */
    override fun arenasLoaded(arenas: MutableList<ArenasInfo>, isLastPage: Boolean) {
        list = arenas
        requireView().findViewById<RecyclerView>(R.id.arenasFirstRecyclerView).adapter = adapter
        adapter.setItems(arenas[0].services_balashiha.filter {
            it.floor.toInt() == currentFloor.value
        }
            .filter {
                it.type_service == ArenasFragment.TYPE.first
            })
        adapter.notifyDataSetChanged()
        requireView().findViewById<TextView>(R.id.textServiceTypeFirst).text =
            ArenasFragment.TYPE.second
        // A single floor hides both arrows and the floor label; otherwise the arrows are set to
        // the first-floor icons and the label reads the current floor number followed by the
        // text_floor string.
        if (floor == 1) {
            requireView().findViewById<ImageView>(R.id.imageNextFloorFirst).visibility =
                View.INVISIBLE
            requireView().findViewById<ImageView>(R.id.imagePreviousFloorFirst).visibility =
                View.INVISIBLE
            requireView().findViewById<TextView>(R.id.textFloorFirst).visibility = View.INVISIBLE
        } else {
            requireView().findViewById<ImageView>(R.id.imageNextFloorFirst)
                .setImageResource(R.drawable.ic_next_floor_not_last)
            requireView().findViewById<ImageView>(R.id.imagePreviousFloorFirst)
                .setImageResource(R.drawable.ic_previous_floor_first)
            requireView().findViewById<TextView>(R.id.textFloorFirst).text =
                currentFloor.value.toString() + " ${resources.getString(R.string.text_floor)}"

        }
    }

    /**
     * Applies the same two filters as arenasLoaded but with the given floor; the label reads
     * currentFloor, which the click handlers set to selectFloor before calling this.
     */
    fun filterService(selectFloor: Int) {
        adapter.setItems(list[0].services_balashiha.filter {
            selectFloor == it.floor.toInt()
        }
            .filter {
                it.type_service == ArenasFragment.TYPE.first
            })
        adapter.notifyDataSetChanged()
        requireView().findViewById<TextView>(R.id.textFloorFirst).text =
            currentFloor.value.toString() + " ${resources.getString(R.string.text_floor)}"
    }

    override fun inProgress(inProgress: Boolean) {
    }

    override fun onError() {
        showError(true)
    }

    /**
     * Loads the first map_balashiha image with Glide into the map view, sets the next arrow from
     * the floor count, then makes the map and the type label visible.
     */
    override fun loadMap(arenas: ArenasInfo) {
        Glide.with(activity!!)
            .load(arenas.map_balashiha[0].image)
            .into(requireView().findViewById<ImageView>(R.id.imageMapArenaFirst))

        if (floor != 1) {
            requireView().findViewById<ImageView>(R.id.imageNextFloorFirst)
                .setImageResource(R.drawable.ic_next_floor_not_last)
        } else {
            requireView().findViewById<ImageView>(R.id.imageNextFloorFirst)
                .setImageResource(R.drawable.ic_next_floor_last)
        }
        // The floor controls are shown only when there is more than one floor, matching
        // arenasLoaded, which hides them for a single floor.
        requireView().findViewById<ImageView>(R.id.imageMapArenaFirst).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.textServiceTypeFirst).visibility = View.VISIBLE
        if (floor != 1) {
            requireView().findViewById<ImageView>(R.id.imagePreviousFloorFirst).visibility =
                View.VISIBLE
            requireView().findViewById<ImageView>(R.id.imageNextFloorFirst).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.textFloorFirst).visibility = View.VISIBLE
        }
    }

    /**
     * Copies the pairs into an ArrayList for the dialog and passes this fragment as its delegate;
     * the dialog is shown through fragmentManager, which must be non-null here.
     */
    override fun typeLoaded(list: List<Pair<String, String>>) {
        val dialog = ServiceTypeDialog.newInstance(ArrayList(list), this)
        dialog.show(fragmentManager!!, null)
    }

    /**
     * Filters the services of list[0] by type key alone, ignoring currentFloor, and leaves the
     * floor label as it was.
     */
    fun selectType(type: Pair<String, String>) {
        adapter.setItems(list[0].services_balashiha.filter {
            it.type_service == type.first
        })
        adapter.notifyDataSetChanged()
    }

    private fun showError(show: Boolean) {
    }

    override fun clearList() {

    }

}
