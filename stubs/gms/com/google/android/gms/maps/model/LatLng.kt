// Stand-in for the Google Maps SDK's LatLng (the real one ships in play-services-maps, which needs Google
// Play services on a device). A plain value with public final fields latitude/longitude, which
// android-maps-utils' SphericalUtil reads directly; latitude is clamped to [-90, 90] and longitude wrapped
// to [-180, 180), and toString gives "lat/lng: (lat,lng)", as in the real class.
package com.google.android.gms.maps.model

class LatLng(latitude: Double, longitude: Double) {
    @JvmField
    val latitude: Double = Math.max(-90.0, Math.min(90.0, latitude))

    @JvmField
    val longitude: Double =
        if (-180.0 <= longitude && longitude < 180.0) longitude
        else ((longitude - 180.0) % 360.0 + 360.0) % 360.0 - 180.0

    override fun equals(other: Any?) =
        other is LatLng && latitude.toBits() == other.latitude.toBits() && longitude.toBits() == other.longitude.toBits()

    override fun hashCode() = 31 * latitude.hashCode() + longitude.hashCode()

    override fun toString() = "lat/lng: ($latitude,$longitude)"
}
