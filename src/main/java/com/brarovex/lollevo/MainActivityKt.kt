package com.brarovex.lollevo

import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.os.Build
import androidx.compose.runtime.MutableState
import com.google.android.gms.maps.model.LatLng
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun geocodeCentro(
    context: Context,
    centro: LatLng,
    direccionActualText: MutableState<String>
) {
    try {
        val geocoder = Geocoder(context, Locale.getDefault())
        // On API 33+ the address arrives later through the listener, so this returns before the
        // text changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // API 33+: usar el nuevo listener directamente (no deprecado)
            geocoder.getFromLocation(centro.latitude, centro.longitude, 1, MapaGeocodeListener(centro, direccionActualText))
        } else {
            // Blocks until the lookup finishes; the state is then written on Main.
            @Suppress("DEPRECATION")
            val addresses = geocoder.getFromLocation(centro.latitude, centro.longitude, 1)
            if (!addresses.isNullOrEmpty()) {
                withContext(Dispatchers.Main) { mostrarDireccion(addresses, centro, direccionActualText) }
            }
        }
    } catch (_: Exception) {
        // Any thrown failure replaces the text with raw coordinates.
        withContext(Dispatchers.Main) { mostrarCoordenadas(centro, direccionActualText) }
    }
}

private fun mostrarDireccion(lista: MutableList<Address>, centro: LatLng, state: MutableState<String>) {
    state.value = lista[0].getAddressLine(0) ?: "${centro.latitude}, ${centro.longitude}"
}

private fun mostrarCoordenadas(centro: LatLng, state: MutableState<String>) {
    state.value = "${centro.latitude}, ${centro.longitude}"
}

private fun ejecutarEnvioExito(
    onLoadingChange: (Boolean) -> Unit,
    esExitoso: Boolean,
    onFinish: () -> Unit,
    onErrorChange: (String) -> Unit,
    codigoError: Int
) {
    // Loading is cleared before either outcome is reported.
    onLoadingChange(false)
    if (esExitoso) onFinish()
    else onErrorChange("El servidor respondio con el error: $codigoError")
}

private fun ejecutarEnvioError(
    onLoadingChange: (Boolean) -> Unit,
    onErrorChange: (String) -> Unit,
    e: Exception
) {
    onLoadingChange(false)
    // Exceptions without a message get a generic one.
    onErrorChange(e.localizedMessage ?: "Error de conexion")
}
