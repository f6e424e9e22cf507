/*
 * Builds a Compose form of seven text fields and posts its values as JSON to urlServidor, showing
 * the result underneath. A click copies the field values, sets cargando, which disables the
 * button, and starts a coroutine. That coroutine calls enviar on the IO dispatcher and passes the
 * status code or the thrown exception to ejecutarEnvioExito or ejecutarEnvioError. Both of those
 * clear cargando first and then set mensaje. geocodeCentro separately turns a LatLng into address
 * text in a MutableState, falling back to plain coordinates.
 */
package com.brarovex.lollevo

import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.os.Build
import androidx.compose.foundation.layout.Column
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import com.google.android.gms.maps.model.LatLng
import com.google.gson.Gson
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Read again on every send, so a test can point it at a local port before clicking.
 */
var urlServidor = "http://localhost:8080/envios"

@Composable
fun App() {
    val etiquetas = listOf("Nombre", "Telefono", "Correo", "Origen", "Destino", "Fecha", "Tipo")
    // One state per label, in label order; indices 0 to 6 must match the SendData argument order
    // used on send.
    val campos = etiquetas.map { remember { mutableStateOf("") } }
    val cargando = remember { mutableStateOf(false) }
    val mensaje = remember { mutableStateOf("") }
    val alcance = rememberCoroutineScope()
    Column {
        campos.forEachIndexed { i, campo -> TextField(campo.value, { campo.value = it }, label = { Text(etiquetas[i]) }) }
        // Values are copied before the launch, so edits made during a send do not change what is
        // posted. The disabled button prevents a second send from overlapping.
        Button(onClick = {
            val v = campos.map { it.value }
            cargando.value = true
            alcance.launch {
                try {
                    val codigo = enviar(SendData(v[0], v[1], v[2], v[3], v[4], v[5], v[6]))
                    // A 201 shows "Solicitud enviada"; a 404 shows "El servidor respondio con el
                    // error: 404".
                    ejecutarEnvioExito({ cargando.value = it }, codigo in 200..299, { mensaje.value = "Solicitud enviada" }, { mensaje.value = it }, codigo)
                } catch (e: Exception) {
                    ejecutarEnvioError({ cargando.value = it }, { mensaje.value = it }, e)
                }
            }
        }, enabled = !cargando.value) { Text("Enviar") }
        Text(mensaje.value)
    }
}

/**
 * Setting doOutput and writing the body makes HttpURLConnection send a POST. Reading responseCode
 * returns non-2xx codes without throwing, but a failed connection throws into App's catch.
 */
private suspend fun enviar(datos: SendData) = withContext(Dispatchers.IO) {
    val conexion = URL(urlServidor).openConnection() as HttpURLConnection
    conexion.doOutput = true
    // The stream is closed before responseCode is read.
    conexion.outputStream.use { it.write(Gson().toJson(datos).toByteArray()) }
    conexion.responseCode
}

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
            // A null or empty result leaves the existing text unchanged.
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
    // Only the first line of the first address is used; if it is null, the text becomes
    // coordinates such as "40.4, -3.7".
    state.value = lista[0].getAddressLine(0) ?: "${centro.latitude}, ${centro.longitude}"
}

private fun mostrarCoordenadas(centro: LatLng, state: MutableState<String>) {
    state.value = "${centro.latitude}, ${centro.longitude}"
}

/**
 * codigoError only appears in the failure text.
 */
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
