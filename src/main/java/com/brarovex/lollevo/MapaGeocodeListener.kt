/*
 * Writes the first geocoded address line for a map center into shared Compose state; geocoding
 * errors leave that state unchanged.
 */
package com.brarovex.lollevo

import android.location.Address
import android.location.Geocoder
import androidx.compose.runtime.MutableState
import com.google.android.gms.maps.model.LatLng

// ── Listener de geocodificación ──

internal class MapaGeocodeListener(
    private val centro: LatLng,
    private val direccionActualText: MutableState<String>
) : Geocoder.GeocodeListener {

    override fun onGeocode(addresses: MutableList<Address>) {
        val fallback = "${centro.latitude}, ${centro.longitude}"
        // Empty results keep the old text; the coordinates appear only if the first address has no
        // line.
        if (addresses.isNotEmpty()) {
            direccionActualText.value = addresses[0].getAddressLine(0) ?: fallback
        }
    }

    override fun onError(errorMessage: String?) { /* no-op */ }
}
