/*
 * Shows a weather summary with an icon, a temperature range and a city name, and starts location
 * lookups for it. requestLocation either applies a recent cached location or registers a callback
 * with the shared LocationDispatcher and, if no lookup is running, starts one. Results and losses
 * come back through the LocationService.LocationListener methods, which both feed
 * updateWeatherView. With no data, the view shows placeholder text and a fallback icon, and
 * weatherUrl is cleared.
 */
package com.zalnevan.calendar.home.main.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import lib.calendar.base.home.main.listener.WeatherClickListener
import lib.calendar.base.weather.location.LocationDispatcher
import lib.calendar.base.weather.location.impl.DefaultLocator
import lib.calendar.base.weather.location.model.LocationInfo
import lib.calendar.base.weather.data.LocationService
import lib.calendar.base.weather.data.LocationServiceCallback
import lib.calendar.base.weather.data.WeatherReport
import lib.toolkit.base.AppConfig
import lib.toolkit.base.res.ResourceUtils
import lib.toolkit.base.storage.LocationCache
import lib.toolkit.base.storage.SettingsStore
import lib.toolkit.base.util.ConditionParser
import lib.toolkit.base.util.NetworkUtils
import com.zalnevan.calendar.R.id
import zalnevan.calendar.R

class WeatherMainView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), LocationService.LocationListener {

    /**
     * Link for the current report; set only when the report has coordinates and weather detail,
     * and cleared when no data is shown.
     */
    var weatherUrl: String? = null
    val locationService = LocationService(this)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        View.inflate(context, R.layout.home_main_weather_view, this)
        // Starts in the placeholder state until a location result arrives.
        updateWeatherView(null, null)
        setOnClickListener(WeatherClickListener(this@WeatherMainView, context))
    }

    override fun onLocationLost() {
        updateWeatherView(null, null)
    }

    override fun onLocationResult(location: LocationInfo, weather: WeatherReport) {
        updateWeatherView(location, weather)
    }

    fun requestLocation() {
        // isRequesting blocks repeated calls on this service while a request is still marked
        // active.
        if (!locationService.isRequesting) {
            locationService.isRequesting = true
            val lastUpdate = SettingsStore.getLong("last_location_update_time", 0L)
            val currentTime = System.currentTimeMillis()
            // abs makes a clock set backwards count as elapsed time too; with no stored time the
            // default 0 makes dt the full current time, so the cache is skipped.
            val dt = Math.abs(currentTime - lastUpdate)
            val cacheKey = "last_location_storage_key"
            var cachedLocation: LocationInfo? = null
            // The cache is trusted for five minutes (300000 ms): an update 4 minutes old uses the
            // cached location, one 6 minutes old forces a new lookup.
            cachedLocation = if (dt > 5 * 60 * 1000) {
                null
            } else {
                LocationCache.get(cacheKey, null)
            }
            if (cachedLocation == null) {
                val callback = LocationServiceCallback(locationService)
                // A 15-second timeout is scheduled only when an equal callback is not already
                // registered, so repeated calls do not stack timeouts.
                if (!LocationDispatcher.callbacks.contains(callback)) {
                    LocationDispatcher.callbacks.add(callback)
                    // Timeout for this request
                    LocationDispatcher.handler.postDelayed(
                        LocationDispatcher.TimeoutTask(LocationDispatcher, callback),
                        15000L
                    )
                }
                // isLocating lives on the shared dispatcher, so only one lookup is started while
                // it is set, and every registered callback waits on that lookup.
                if (!LocationDispatcher.isLocating) {
                    LocationDispatcher.isLocating = true
                    val appContext = AppConfig.context
                    // Without a network the lookup fails at once, reporting code 1 to all
                    // registered callbacks.
                    if (!NetworkUtils.isNetworkAvailable(appContext)) {
                        val failure = LocationInfo()
                        failure.code = 1
                        LocationDispatcher.notifyLocationResult(failure)
                    } else {
                        // The state is reset before the locator starts.
                        LocationDispatcher.locateState = -1
                        val locator = LocationDispatcher.obtainLocator()
                        if (locator != null) {
                            (locator as DefaultLocator).client.startLocation()
                        } else {
                            // Having no locator is reported with the same code 1 as having no
                            // network.
                            val failure = LocationInfo()
                            failure.code = 1
                            LocationDispatcher.notifyLocationResult(failure)
                        }
                    }
                }
            } else {
                // A fresh cached location skips the dispatcher and the timeout entirely.
                locationService.applyCachedLocation(cachedLocation)
            }
        }
    }

    fun updateWeatherView(location: LocationInfo?, weatherReport: WeatherReport?) {
        // Both values are needed; either one missing falls through to the placeholder state.
        if (location != null && weatherReport != null) {
            findViewById<ImageView>(id.weather_icon_view)?.let {
                // The icon resource name is built from the parsed code, so an unmapped code gives
                // the suffix "null" and the same name as the fallback icon used for placeholders.
                val parse = ConditionParser.parse(weatherReport.weather?.conditionId, -1)
                val conditionCode = "weather_icon_white_${convertConditionCode(parse)}"
                it.setImageResource(ResourceUtils.getResourceId(conditionCode))
            }
            findViewById<TextView>(id.weather_temp_view)?.let {
                // For example, tempNight 12 and tempDay 20 give "12~20℃"; with no weather detail
                // the text is set to null.
                it.text = weatherReport.weather?.let { detail ->
                    "${detail.tempNight}~${detail.tempDay}℃"
                }
            }
            findViewById<TextView>(id.weather_city_view)?.let {
                // The report's city name wins, and the location's district is the fallback.
                val cityName = weatherReport.cityInfo?.cityName ?: location.district
                // Names longer than six characters keep their first five plus "...": an
                // eight-character name shows 5 characters and the dots, while a six-character name
                // shows in full.
                val cityDesc =
                    if (cityName.isNullOrEmpty()) "--" else if (cityName.length > 6) "${cityName.substring(
                        0,
                        5
                    )}..." else cityName
                it.text = cityDesc
            }
            val latitude = weatherReport.lat
            val longitude = weatherReport.lon
            val detail = weatherReport.weather
            // If any of the three is missing, weatherUrl keeps its previous value.
            if (latitude != null && longitude != null && detail != null) {
                weatherUrl = weatherReport.weatherUrl
            }
        } else {
            findViewById<ImageView>(id.weather_icon_view)?.setImageResource(R.mipmap.weather_icon_white_null)
            findViewById<TextView>(id.weather_city_view)?.text = "点击刷新"
            findViewById<TextView>(id.weather_temp_view)?.text = "--"
            weatherUrl = null
        }
    }


    private fun convertConditionCode(parse: Int): String? {
        // Maps parsed condition numbers 0 to 22 to icon name suffixes; any other number, including
        // the -1 fallback passed to the parser above, falls to the else branch.
        return when (parse) {
            0 -> "sunny"
            1 -> "cloudy"
            2 -> "overcast"
            3 -> "foggy"
            4 -> "sand_dust"
            5 -> "haze"
            6 -> "light_rain"
            7 -> "moderate_rain"
            8 -> "heavy_rain"
            9 -> "storm_rain"
            10 -> "hail"
            11 -> "sleet"
            12 -> "light_snow"
            13 -> "moderate_snow"
            14 -> "heavy_snow"
            15 -> "wind"
            16 -> "thunder_shower"
            17 -> "freezing_rain"
            18 -> "shower"
            19 -> "snow_shower"
            20 -> "snow_storm"
            21 -> "floating_dust"
            22 -> "blowing_sand"
            else -> "null"
        }
    }
}
