package app.calendar.core

/**
 * SOLAR: 公历、阳历
 * LUNAR: 农历、阴历
 */
enum class CalendarType { SOLAR, LUNAR }
