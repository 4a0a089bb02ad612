// Stand-in for the fused location provider's LocationRequest (the real one ships in
// play-services-location, which needs Google Play services on a device). Keeps the priority constant the
// app passes to getCurrentLocation.
package com.google.android.gms.location

class LocationRequest private constructor() {
    companion object {
        const val PRIORITY_HIGH_ACCURACY = 100
    }
}
