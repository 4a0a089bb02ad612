// Stand-in for the fused location provider's LocationServices (the real one needs Google Play services on
// a device). Hands out a FusedLocationProviderClient for the context (an Activity is one).
package com.google.android.gms.location

import android.content.Context

object LocationServices {
    @JvmStatic
    fun getFusedLocationProviderClient(context: Context) = FusedLocationProviderClient(context)
}
