// Stand-in for Play services' LatLng.
package com.google.android.gms.maps.model

/**
 * Unlike Play services, latitude is not clamped and longitude is not wrapped.
 */
class LatLng(val latitude: Double, val longitude: Double)
