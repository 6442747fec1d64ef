package app.calendar.datepicker

/**
 * Text align of [KiiSectionPicker].
 */
enum class TextAlign {
    /**
     * Horizontal alignment of picker text, passed to setAlignAndPadding.
     */
    TEXT_ALIGN_LEFT,
    TEXT_ALIGN_CENTER,
    TEXT_ALIGN_RIGHT,
}
