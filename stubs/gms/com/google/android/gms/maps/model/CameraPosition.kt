// Stand-in for the Google Maps SDK's CameraPosition (the real one needs Google Play services on a device).
// A plain value: where the camera looks, its zoom and its bearing.
package com.google.android.gms.maps.model

class CameraPosition(val target: LatLng, val zoom: Float, val bearing: Float)
