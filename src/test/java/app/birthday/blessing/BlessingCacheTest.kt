/*
 * Checks that fetching through the BlessingApi built by ServiceFactory, with BlessingCallback as
 * subscriber, replaces the empty static BlessingCache with the six blessings the StandInServer
 * returns, each with content. blockingSubscribe lets the callback run before the asserts.
 */
package app.birthday.blessing

import app.net.ServiceFactory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import zalnevan.calendar.StandInServer

@RunWith(RobolectricTestRunner::class)
class BlessingCacheTest {

    /**
     * A fresh server per test instance, closed in stop.
     */
    private val server = StandInServer()

    /** The cache outlives each test: put back the empty list it starts with. */
    @After
    fun stop() {
        server.close()
        BlessingCache.blessings = ArrayList()
    }

    @Test
    fun serverBlessingsReplaceTheCachedOnes() {
        assertTrue(BlessingCache.blessings!!.isEmpty())

        ServiceFactory.create(BlessingCache.BlessingApi::class.java).fetchAll().blockingSubscribe(BlessingCallback())

        val fromServer = BlessingCache.blessings!!
        assertEquals(6, fromServer.size)
        assertEquals("s1", fromServer[0].blessId)
        assertTrue(fromServer.all { !it.blessContent.isNullOrEmpty() })
    }
}
