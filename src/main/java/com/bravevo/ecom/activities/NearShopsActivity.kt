/*
 * Shows shops on a Google map. initUI requests the map asynchronously and shows a loading HUD.
 * onMapReady stores the map and only then fetches the shop list, so mMap is set before addMarker
 * uses it. Each fetched shop becomes a marker with a custom info window. Tapping the window opens
 * directions to that marker.
 */
package com.bravevo.ecom.activities

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.bravevo.ecom.R
import com.bravevo.ecom.activities.base.BaseActivity
import com.bravevo.ecom.db.model.NearShops
import com.bravevo.ecom.ui.extension.bold
import com.bravevo.ecom.utils.RxUtils

import timber.log.Timber

class NearShopsActivity : BaseActivity(), OnMapReadyCallback {
    private lateinit var mMap: GoogleMap
    /**
     * Assigned only when the request succeeds with data.
     */
    private lateinit var nearShops: List<NearShops>

    override fun initUI() {
        super.initUI()

        (supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment).run {
            getMapAsync(this@NearShopsActivity)
        }

        showLoadingHUD()
    }

    private fun getNearShops() {
        addDisposable(
            RxUtils.androidDefaults(mBravevoWS.getNearShops()).subscribe({
                // The HUD is hidden on success, on an error response and on a failed request
                // alike.
                if (it.isSuccess && it.data != null) {
                    nearShops = it.data
                    addMarker(nearShops)
                } else checkForErrWarMes(it)
                hideLoadingHUD()
            }, { Timber.e(it); hideLoadingHUD() })
        )
    }

    private fun addMarker(nearShops: List<NearShops>?) {
        if (nearShops == null) return

        for (shop in nearShops) {
            // Missing coordinates default to 0.0, which places the marker at latitude 0, longitude
            // 0.
            val latlng = LatLng(shop?.lat ?: 0.0, shop?.long ?: 0.0)

            mMap.addMarker(MarkerOptions()
                .position(latlng)
                .title(shop?.name ?: "")
                .snippet(shop?.address ?: ""))
        }

        // The camera centres on these fixed coordinates at zoom 8, wherever the markers lie. The
        // same point is the fallback destination in the click handler.
        val marmaraRegion: LatLng = LatLng(41.0082, 28.9784)
        mMap.moveCamera(CameraUpdateFactory.newLatLng(marmaraRegion))
        mMap.animateCamera(CameraUpdateFactory.zoomTo(8f))

        mMap.setInfoWindowAdapter(object : GoogleMap.InfoWindowAdapter {
            // Returning null here while getInfoWindow returns a view replaces the whole default
            // info window frame.
            override fun getInfoContents(marker: Marker?): View? {
                return null
            }

            override fun getInfoWindow(marker: Marker?): View? {
                if (marker == null) return null

                val infoView = LayoutInflater.from(getContext())
                    .inflate(R.layout.map_info_view, null, false)

                val title = infoView.findViewById<TextView>(R.id.tv_windowTitle)
                val info = infoView.findViewById<TextView>(R.id.tv_windowInfo)
                val btnInfo = infoView.findViewById<TextView>(R.id.tv_btnInfo)

                title.text = marker.title ?: ""
                info.text = marker.snippet ?: ""
                btnInfo.bold()

                return infoView
            }
        })

        mMap.setOnInfoWindowClickListener{
            // Builds a maps URL with daddr set to the marker position, e.g. daddr=41.0082,28.9784,
            // and opens it with ACTION_VIEW.
            val destination = it?.position ?: marmaraRegion
            val uri = "http://maps.google.com/maps?daddr=${destination.latitude},${destination.longitude}"

            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
            ContextCompat.startActivity(getContext(), intent, null)
        }
    }

    override fun onMapReady(googleMap: GoogleMap) {
        mMap = googleMap

        getNearShops()
    }

    override fun getLayoutID(): Int {
        return R.layout.activity_near_shops
    }

    companion object {
        /**
         * The context must be non-null; a null one throws at the !! call.
         */
        fun start(context: Context?) {
            Intent(context, NearShopsActivity::class.java).apply {

            }.run {
                context!!.startActivity(this)
            }
        }
    }
}
