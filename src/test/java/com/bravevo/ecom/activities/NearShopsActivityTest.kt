package com.bravevo.ecom.activities

import android.content.Intent
import android.widget.TextView
import com.bravevo.ecom.BackendTest
import com.bravevo.ecom.R
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import org.junit.Assert.*
import org.junit.Test
import org.mockito.ArgumentCaptor
import org.mockito.Mockito.*
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class NearShopsActivityTest : BackendTest() {
    @Test
    fun shopsBecomeMarkersWhoseInfoWindowOpensDirections() {
        val activity = Robolectric.buildActivity(NearShopsActivity::class.java).setup().get()
        val map: GoogleMap = mock()
        val centre: CameraUpdate = mock()
        val zoom: CameraUpdate = mock()
        // The static CameraUpdateFactory calls return the two mocks so verify can match them
        // below; the stubbing holds only inside use, so onMapReady and its settling must run in
        // this block.
        mockStatic(CameraUpdateFactory::class.java).use {
            it.`when`<CameraUpdate> { CameraUpdateFactory.newLatLng(LatLng(41.0082, 28.9784)) }.thenReturn(centre)
            it.`when`<CameraUpdate> { CameraUpdateFactory.zoomTo(8f) }.thenReturn(zoom)
            activity.onMapReady(map)
            settle()
        }
        val markers = ArgumentCaptor.forClass(MarkerOptions::class.java)
        verify(map, times(3)).addMarker(markers.capture())
        val (shop, _, noPlace) = markers.allValues
        assertEquals(listOf("Kadıköy Şubesi", "Üsküdar Şubesi", "Beşiktaş Şubesi"), markers.allValues.map { it.title })
        assertEquals("Caferağa Mah. Moda Cad. No:1, Kadıköy/İstanbul", shop.snippet)
        assertEquals(LatLng(0.0, 0.0), noPlace.position)
        verify(map).moveCamera(centre)
        verify(map).animateCamera(zoom)

        // The marker mock returns the first shop's title, snippet and position, as a marker
        // created from those options would.
        val marker: Marker = mock()
        `when`(marker.title).thenReturn(shop.title)
        `when`(marker.snippet).thenReturn(shop.snippet)
        `when`(marker.position).thenReturn(shop.position)
        val windows = ArgumentCaptor.forClass(GoogleMap.InfoWindowAdapter::class.java)
        verify(map).setInfoWindowAdapter(windows.capture())
        // A non-null view from getInfoWindow replaces the map's whole default window, built here
        // from the marker's title and snippet.
        val window = windows.value.getInfoWindow(marker)!!
        assertEquals(listOf(shop.title, shop.snippet),
            listOf(R.id.tv_windowTitle, R.id.tv_windowInfo).map { window.findViewById<TextView>(it).text.toString() })

        val taps = ArgumentCaptor.forClass(GoogleMap.OnInfoWindowClickListener::class.java)
        verify(map).setOnInfoWindowClickListener(taps.capture())
        // The tap opens a maps URL with the marker's latitude and longitude as daddr, the
        // destination address.
        taps.value.onInfoWindowClick(marker)
        val directions = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, directions.action)
        assertEquals("http://maps.google.com/maps?daddr=40.9869,29.0259", directions.dataString)
    }
}
