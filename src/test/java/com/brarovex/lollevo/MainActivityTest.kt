/*
 * Robolectric test that drives the form through the off-screen scene stored in escena. It starts a
 * local server and points urlServidor at it, fills Nombre and clicks Enviar. It then checks that
 * exactly one JSON body arrived, with the other fields empty. Finally it stops the server and
 * expects the connection error to be shown.
 */
package com.brarovex.lollevo

import androidx.activity.compose.escena
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import servidor.ServidorEnvios

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * Uses the merged tree, so a Button node carries its child's text together with the click
     * action.
     */
    private fun nodo(texto: String) = escena.semanticsOwners.flatMap { it.getAllSemanticsNodes(true) }
        .firstOrNull { it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == texto } == true }

    private fun enviarYEsperar(texto: String) {
        nodo("Enviar")!!.config[SemanticsActions.OnClick].action!!()
        // Polls for up to about five seconds, rendering each time so the coroutine's result is
        // composed.
        repeat(200) {
            escena.render()
            if (nodo(texto) != null) return
            Thread.sleep(25)
        }
        error(texto)
    }

    @Test
    fun enviaElFormulario() {
        val servidor = ServidorEnvios()
        urlServidor = "http://127.0.0.1:${servidor.servidor.address.port}/envios"
        Robolectric.buildActivity(MainActivity::class.java).setup()
        nodo("Nombre")!!.config[SemanticsActions.SetText].action!!(AnnotatedString("Ana"))
        enviarYEsperar("Solicitud enviada")
        assertEquals(listOf(Gson().toJson(SendData("Ana", "", "", "", "", "", ""))), servidor.recibidos)
        servidor.servidor.stop(0)
        // The exception message must equal this text exactly.
        enviarYEsperar("Connection refused")
    }
}
