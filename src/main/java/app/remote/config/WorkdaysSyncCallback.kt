/*
 * Handles the calendar info response by saving its workdays and solar term sections and posting an
 * AnalyticsEvent on EventBus when either save reports a change. Each section is read on its own,
 * so a missing key passes null to its saver instead of skipping the other section. Any later
 * exception is caught and printed only in debug builds. An error with code 1000 shows a toast, and
 * other errors are ignored.
 */
package app.remote.config

import app.event.AnalyticsEvent
import app.core.AppGlobals
import app.core.event.EventBus
import app.holiday.saveHolidayData
import app.lunar.SolarTermParser
import app.net.ApiCallback
import app.net.error.ApiException
import app.net.error.ErrorType
import app.util.ToastUtils
import org.json.JSONObject

class WorkdaysSyncCallback : ApiCallback<JSONObject>() {
    override fun onError(error: ApiException, type: ErrorType) {
        if (error.code == 1000) ToastUtils.showTextToast("\u60a8\u7684\u65f6\u95f4\u8bbe\u7f6e\u53ef\u80fd\u4e0d\u5bf9\u54e6\uff01")
    }
    override fun onSuccess(result: JSONObject) {
        runCatching {
            val workdays = runCatching { result.getJSONObject("workdays") }.onFailure { if (AppGlobals.debug) it.printStackTrace() }.getOrNull()
            val holidayChanged = saveHolidayData(workdays)
            val solarTerm = runCatching { result.getJSONObject("solar_term") }.onFailure { if (AppGlobals.debug) it.printStackTrace() }.getOrNull()
            val solarTermChanged = SolarTermParser.saveSolarTerms(solarTerm)
            if (holidayChanged || solarTermChanged) EventBus.post(AnalyticsEvent(7, 3))
        }.onFailure { if (AppGlobals.debug) it.printStackTrace() }
    }
}
