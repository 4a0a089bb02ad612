// Stand-in for the Google Maps SDK's BitmapDescriptorFactory (the real one needs Google Play services on
// a device). Wraps the app's bitmap in a plain BitmapDescriptor.
package com.google.android.gms.maps.model

import android.graphics.Bitmap

object BitmapDescriptorFactory {
    @JvmStatic
    fun fromBitmap(image: Bitmap) = BitmapDescriptor(image)
}
