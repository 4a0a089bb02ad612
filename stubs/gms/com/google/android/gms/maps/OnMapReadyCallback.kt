// Stand-in for the Google Maps SDK's OnMapReadyCallback (the real SDK needs Google Play services on a
// device). SupportMapFragment.getMapAsync hands the fragment's GoogleMap to onMapReady.
package com.google.android.gms.maps

fun interface OnMapReadyCallback {
    fun onMapReady(googleMap: GoogleMap)
}
