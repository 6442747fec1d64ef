/*
 * Pairs a wheel label with its numeric value; the no-argument constructor leaves empty text and
 * zero.
 */
package app.calendar.datepicker

/**
 * Picker item.
 */
open class PickerItem {
    var text: String = ""
    var value: Int = 0

    constructor()
    constructor(name: String, value: Int) {
        this.text = name
        this.value = value
    }
}
