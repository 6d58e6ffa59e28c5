/*
 * Shows a Google map inside a child FocusMapFragment and gives the host a few hooks. onViewCreated
 * finds the child, asks for the map asynchronously and passes the child to getFocusMapFragment.
 * onMapReady stores the map, hides the toolbar and compass, and installs a title-and-snippet info
 * window; only then does it fire onMapReadyCallback. Until that point googleMap is null, so
 * addMarkerMap, the camera methods and mapClear do nothing. Callers should wait for
 * onMapReadyCallback before using them.
 */
package ru.zalvilor.app

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import ru.zalvilor.app.domain.shop.PointOfExportInfo

class MapFragment: Fragment(), OnMapReadyCallback, GoogleMap.OnMarkerClickListener {
    private var googleMap: GoogleMap? = null
    var onMapReadyCallback: (() -> Unit)? = null
    /**
     * Receives the marker's snippet first and its title second; for markers from addMarkerMap that
     * is the work time, then the address.
     */
    var clickMarker: (String, String) -> Unit = {merchant, address -> }
    private lateinit var focusMapFragment: FocusMapFragment
    var getFocusMapFragment: (FocusMapFragment) -> Unit = {}
    var touchTrigger: () -> Unit = {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_common_map_impl, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The cast expects the layout to hold a FocusMapFragment under this id; if it does not,
        // the cast throws.
        focusMapFragment = (childFragmentManager.findFragmentById(R.id.common_container_map) as FocusMapFragment)
        focusMapFragment.getMapAsync(this)
        // This is the only call, so getFocusMapFragment must be assigned before the view is
        // created.
        getFocusMapFragment.invoke(focusMapFragment)
    }

    override fun onMapReady(map: GoogleMap) {
        googleMap = map
        googleMap!!.uiSettings.isMapToolbarEnabled = false
        googleMap!!.uiSettings.isCompassEnabled = false
        googleMap!!.setInfoWindowAdapter(object : GoogleMap.InfoWindowAdapter {
            // Returning null keeps the default info window frame, which is filled with the view
            // from getInfoContents.
            override fun getInfoWindow(marker: Marker): View? {
                return null
            }

            override fun getInfoContents(marker: Marker): View? {
                val info = LinearLayout(requireContext())
                info.orientation = LinearLayout.VERTICAL
                val title = TextView(requireContext())
                title.setTextColor(Color.BLACK)
                title.setTypeface(null, Typeface.BOLD)
                title.text = marker.title
                val snippet = TextView(requireContext())
                // Caps the snippet width so long work-time text wraps instead of widening the
                // window.
                snippet.maxEms = 20
                snippet.textSize = 10f
                snippet.setTextColor(Color.GRAY)
                snippet.text = marker.snippet
                info.addView(title)
                info.addView(snippet)
                return info
            }
        })
        googleMap?.setOnMarkerClickListener(this)
        onMapReadyCallback?.invoke()
    }
    override fun onMarkerClick(marker: Marker): Boolean {
        clickMarker(marker.snippet, marker.title)
        // Returning false lets the map also run its default behaviour, showing the info window and
        // centring on the marker.
        return false
    }

    fun addMarkerMap(point: PointOfExportInfo){
        googleMap?.addMarker(
            MarkerOptions()
                .position(LatLng(point.cy, point.cx))
                .title(point.address)
                .snippet(point.worktime))
    }

    fun moveCamera(cy: Double, cx: Double){
        // Jumps at zoom 10, a wider view than the animated move at 15.
        googleMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(cy, cx), 10f))
    }

    fun animateMoveCamera(cy: Double, cx: Double){
        googleMap?.animateCamera(CameraUpdateFactory.newLatLngZoom(LatLng(cy, cx), 15f))
    }

    fun mapClear(){
        googleMap?.clear()
    }

}
