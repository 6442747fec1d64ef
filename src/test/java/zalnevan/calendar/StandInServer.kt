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
    ).apply { environment().putAll(env) }.redirectErrorStream(true).redirectOutput(LOG).start()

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

/** The file every StandInServer writes its output to, the SMS it "sends" included. */
private val LOG = File("target/stand-in.log")

/**
 * The ticket the captcha page (src/main/assets/lib_login_captcha.html) hands over with randstr once
 * its box is tapped; the stand-in checks the pair, and that the ticket is new, before it sends an SMS
 * code (stubs/server/server.py, captcha_ticket).
 */
fun captchaTicket(randstr: String): String {
    var h = 7L
    randstr.forEachIndexed { i, ch -> h = (h * 31 + ch.code * (i + 1)) % 1000003 }
    return "tk$h"
}

/**
 * The code of the last SMS the stand-in logged ("SMS to <phone>: code <code> (code_id <id>)") whose
 * line contains key, e.g. "SMS to $phone:" or "(code_id $id)"; null if none yet.
 */
fun sentSmsCode(key: String): String? =
    LOG.readLines().lastOrNull { it.contains(key) }?.let { Regex("code (\\d{6}) ").find(it)?.groupValues?.get(1) }
