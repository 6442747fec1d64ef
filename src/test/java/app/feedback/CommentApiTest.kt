/*
 * Round-trips feedback through CommentApi against a StandInServer. A five-byte picture is uploaded
 * as the multipart part "file", then downloaded from the returned URL to compare bytes. A comment
 * referencing that URL is created for account u1. The lists are then checked: u1's own list
 * returns the images and contact, u2's list is empty, and the list for everyone leaves the contact
 * out.
 */
package app.feedback

import app.feedback.api.CommentApi
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import zalnevan.calendar.StandInServer

@RunWith(RobolectricTestRunner::class)
class CommentApiTest {

    private val server = StandInServer()

    @After
    fun stop() = server.close()

    @Test
    fun feedbackWithPictureIsStoredForItsAccount() {
        val picture = byteArrayOf(1, 2, 3, 4, 5)
        val part = MultipartBody.Part.createFormData("file", "shot.jpg", picture.toRequestBody("image/*".toMediaType()))
        // blockingFirst waits for the first emission; imageUrl must be non-null or the !! throws.
        val url = CommentApi.instance.uploadImages(part).blockingFirst().imageUrl!!
        // A plain OkHttpClient outside CommentApi fetches the picture, so the returned URL must be
        // a full http URL that the server answers.
        val fetched = OkHttpClient().newCall(Request.Builder().url(url).build()).execute().body!!.bytes()
        assertTrue(picture.contentEquals(fetched))

        // images carries the uploaded URL as a plain string; the list call below returns it as a
        // one-element list.
        val created = CommentApi.instance.createComment(
            mapOf("accountId" to "u1", "content" to "the week view is slow", "contact" to "wx1", "images" to url)
        ).blockingFirst()
        assertEquals("the week view is slow", created.content)

        val mine = CommentApi.instance.listMyComments(mapOf("accountId" to "u1")).blockingFirst().comments!!
        assertEquals(listOf(url), mine.single().images)
        assertEquals("wx1", mine.single().contact)
        assertTrue(CommentApi.instance.listMyComments(mapOf("accountId" to "u2")).blockingFirst().comments!!.isEmpty())
        // Everyone's list does not show the contact.
        assertNull(CommentApi.instance.listComments(emptyMap()).blockingFirst().comments!!.single().contact)
    }
}
