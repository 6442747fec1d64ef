/*
 * Drives services built by ServiceFactory and ConfigRepository against a StandInServer. It checks
 * that a good answer parses into JSON, that a refused answer reaches ApiCallback.onError as an
 * HTTP error with its codes, and that a request nobody answers is reported as a network error.
 */
package app.net

import app.net.error.ApiException
import app.net.error.ErrorType
import app.remote.config.CalendarInfoService
import app.remote.config.ConfigRepository
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import zalnevan.calendar.StandInServer

@RunWith(RobolectricTestRunner::class)
class ServiceFactoryTest {

    /**
     * JUnit makes a new instance for each test, so each test opens its own server, which stop()
     * closes afterwards.
     */
    private val server = StandInServer()

    /**
     * Keeps only the last error and its type; successes are ignored.
     */
    private class Recorder<T : Any> : ApiCallback<T>() {
        var error: ApiException? = null
        var type: ErrorType? = null
        override fun onSuccess(result: T) {}
        override fun onError(error: ApiException, type: ErrorType) {
            this.error = error
            this.type = type
        }
    }

    @After
    fun stop() = server.close()

    @Test
    fun serviceCallGoesThroughTheFactoryToTheServer() {
        val info = ServiceFactory.create(CalendarInfoService::class.java)
            .fetchInfo(mapOf("ver_holiday" to "0", "ver_solar_term" to "0")).blockingFirst()

        assertTrue(info.getJSONObject("workdays").getJSONArray("data").length() > 0)
        assertTrue(info.getJSONObject("solar_term").getJSONArray("data").length() > 0)
    }

    @Test
    fun refusedAnswerReachesOnErrorWithItsType() {
        val recorder = Recorder<app.setting.model.AccountSetting>()
        // Both the HTTP status 401 and the business code 10001 are read back from the ApiException
        // handed to onError.
        ConfigRepository.configService.getConfigs(mapOf("accountId" to "nobody")).blockingSubscribe(recorder)

        assertEquals(ErrorType.EX_HTTP_TYPE, recorder.type)
        assertEquals(401, recorder.error!!.code)
        assertEquals(10001, recorder.error!!.bizCode)
    }

    @Test
    fun noAnswerIsANetworkError() {
        // The server is closed before the call, so nothing answers the request.
        server.close()
        Thread.sleep(200)
        val recorder = Recorder<JSONObject>()
        ServiceFactory.create(CalendarInfoService::class.java).fetchInfo(emptyMap()).blockingSubscribe(recorder)

        assertEquals(ErrorType.EX_NETWORK_TYPE, recorder.type)
    }
}
