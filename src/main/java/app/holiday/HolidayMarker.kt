package app.holiday

interface HolidayMarker {

}
