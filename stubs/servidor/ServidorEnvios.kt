// Stand-in for the app's server: keeps what is sent to /envios.
package servidor

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress

class ServidorEnvios {
    val recibidos = mutableListOf<String>()
    val servidor = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    init {
        servidor.createContext("/envios") {
            recibidos += it.requestBody.readBytes().decodeToString()
            it.sendResponseHeaders(201, -1)
        }
        servidor.start()
    }
}
