// Stand-in for the Google Maps SDK's BitmapDescriptor (the real one needs Google Play services on a
// device). Keeps the bitmap a marker is drawn with.
package com.google.android.gms.maps.model

import android.graphics.Bitmap

class BitmapDescriptor internal constructor(val bitmap: Bitmap)
