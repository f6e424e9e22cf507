/*
 * Holds seven text fields together as one immutable value with generated equality.
 */
package com.brarovex.lollevo

data class SendData(
    val nombre: String,
    val telefono: String,
    val correo: String,
    val origen: String,
    val destino: String,
    val fecha: String,
    val tipo: String,
)
