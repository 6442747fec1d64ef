package app.remote.config

import h.a.f_2
import o.i0.d_2
import o.i0.e_2
import o.i0.o_2
import org.json.JSONObject

interface CalendarInfoService {
    @e_2 @o_2("/api/calendar/info") fun fetchInfo(@d_2 params: Map<String, String>): f_2<JSONObject>
}
