/*
 * Retrofit contract that POSTs form fields to the calendar info endpoint and emits the response
 * body as a JSONObject.
 */
package app.remote.config

import io.reactivex.Observable
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import org.json.JSONObject

interface CalendarInfoService {
    @FormUrlEncoded @POST("/api/calendar/info") fun fetchInfo(@FieldMap params: Map<String, String>): Observable<JSONObject>
}
