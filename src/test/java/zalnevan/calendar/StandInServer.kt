package zalnevan.calendar

import app.common.core.config.ApiConfig
import java.io.File
import java.net.ServerSocket
import java.net.Socket

/**
 * Starts stubs/server (the stand-in of the app's server) on a free port of this machine and points
 * ApiConfig.baseUrl, the address the app's network layer sends every request to, at it.
 */
class StandInServer(env: Map<String, String> = emptyMap()) : AutoCloseable {

    val port: Int = ServerSocket(0).use { it.localPort }
    private val state = File.createTempFile("stand-in", ".json").apply { delete() }
    private val process: Process = ProcessBuilder(
        "python3", "stubs/server/server.py", "--port", port.toString(), "--state", state.path
    ).apply { environment().putAll(env) }.redirectErrorStream(true).redirectOutput(File("target/stand-in.log")).start()

    init {
        val deadline = System.currentTimeMillis() + 10_000
        while (true) {
            try {
                Socket("localhost", port).close()
                break
            } catch (e: Exception) {
                check(process.isAlive && System.currentTimeMillis() < deadline) { "the stand-in did not start" }
                Thread.sleep(50)
            }
        }
        ApiConfig.baseUrl = "http://localhost:$port/"
    }

    override fun close() {
        process.destroy()
        state.delete()
    }
}
