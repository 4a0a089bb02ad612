// Stand-in for the fused location provider's FusedLocationProviderClient (the real one needs Google Play
// services on a device). Keeps only the context: getCurrentLocation and lastLocation complete a real Task
// with the LocationManager's last known location (GPS, else network, else null), which a run sets through
// Robolectric's ShadowLocationManager as a device would.
package com.google.android.gms.location

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationManager
import com.google.android.gms.tasks.CancellationToken
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource

class FusedLocationProviderClient internal constructor(private val context: Context) {
    val lastLocation: Task<Location>
        @SuppressLint("MissingPermission")
        get() {
            val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            val source = TaskCompletionSource<Location>()
            source.setResult(manager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
                ?: manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER))
            return source.task
        }

    fun getCurrentLocation(priority: Int, cancellationToken: CancellationToken?): Task<Location> = lastLocation
}
