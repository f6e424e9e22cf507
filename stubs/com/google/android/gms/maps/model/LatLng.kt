// Stand-in for Play services' LatLng, not served here.
package com.google.android.gms.maps.model

class LatLng(val latitude: Double, val longitude: Double)
