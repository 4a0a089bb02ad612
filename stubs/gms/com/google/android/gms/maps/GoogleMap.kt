// Stand-in for the Google Maps SDK's GoogleMap (the real one needs Google Play services on a device).
// Draws nothing and fetches no tiles: it keeps the markers, circles, polylines and tile overlays added,
// the camera position, the UI settings and layer flags, and the listeners the app sets, so a run can read
// what the app drew and deliver a tap through a listener as the renderer would.
package com.google.android.gms.maps

import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.gms.maps.model.TileOverlay
import com.google.android.gms.maps.model.TileOverlayOptions

class GoogleMap {
    fun interface OnMapClickListener { fun onMapClick(point: LatLng) }
    fun interface OnMarkerClickListener { fun onMarkerClick(marker: Marker): Boolean }
    fun interface OnCameraMoveListener { fun onCameraMove() }
    fun interface OnMyLocationButtonClickListener { fun onMyLocationButtonClick(): Boolean }

    val markers = ArrayList<Marker>()
    val circles = ArrayList<Circle>()
    val polylines = ArrayList<Polyline>()
    val tileOverlays = ArrayList<TileOverlay>()

    var cameraPosition = CameraPosition(LatLng(0.0, 0.0), 2f, 0f)
        private set

    // The real class is Java, so the app reaches these both as properties and through get/set calls;
    // the renamed JVM accessors let both forms compile here.
    @get:JvmName("uiSettings")
    val uiSettings = UiSettings()
    fun getUiSettings() = uiSettings

    var isIndoorEnabled = true
        @JvmName("indoorEnabled") set
    fun setIndoorEnabled(enabled: Boolean) { isIndoorEnabled = enabled }

    var isMyLocationEnabled = false
        @JvmName("myLocationEnabled") set
    fun setMyLocationEnabled(enabled: Boolean) { isMyLocationEnabled = enabled }

    var isTrafficEnabled = false

    var onMapClickListener: OnMapClickListener? = null
        private set
    var onMarkerClickListener: OnMarkerClickListener? = null
        private set
    var onCameraMoveListener: OnCameraMoveListener? = null
        private set
    var onMyLocationButtonClickListener: OnMyLocationButtonClickListener? = null
        private set

    fun setOnMapClickListener(listener: OnMapClickListener?) { onMapClickListener = listener }
    fun setOnMarkerClickListener(listener: OnMarkerClickListener?) { onMarkerClickListener = listener }
    fun setOnCameraMoveListener(listener: OnCameraMoveListener?) { onCameraMoveListener = listener }
    fun setOnMyLocationButtonClickListener(listener: OnMyLocationButtonClickListener?) {
        onMyLocationButtonClickListener = listener
    }

    fun addMarker(options: MarkerOptions): Marker = Marker(this, options).also { markers.add(it) }
    fun addCircle(options: CircleOptions): Circle = Circle(this, options).also { circles.add(it) }
    fun addPolyline(options: PolylineOptions): Polyline = Polyline(this, options).also { polylines.add(it) }
    fun addTileOverlay(options: TileOverlayOptions): TileOverlay = TileOverlay(this, options).also { tileOverlays.add(it) }

    /** Removes everything added: markers, circles, polylines and tile overlays. */
    fun clear() {
        markers.clear()
        circles.clear()
        polylines.clear()
        tileOverlays.clear()
    }

    fun moveCamera(update: CameraUpdate) {
        cameraPosition = CameraPosition(update.target, update.zoom ?: cameraPosition.zoom, cameraPosition.bearing)
    }
}
