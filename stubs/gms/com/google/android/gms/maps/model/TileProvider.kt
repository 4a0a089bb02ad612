// Stand-in for the Google Maps SDK's TileProvider (the real one needs Google Play services on a device).
// No tiles are fetched or drawn here, so the renderer's getTile is left out.
package com.google.android.gms.maps.model

interface TileProvider
