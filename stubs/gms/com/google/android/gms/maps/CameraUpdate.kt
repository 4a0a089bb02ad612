// Stand-in for the Google Maps SDK's CameraUpdate (the real one needs Google Play services on a device).
// A plain value: the target and, when given, the zoom that GoogleMap.moveCamera applies.
package com.google.android.gms.maps

import com.google.android.gms.maps.model.LatLng

class CameraUpdate internal constructor(val target: LatLng, val zoom: Float?)
