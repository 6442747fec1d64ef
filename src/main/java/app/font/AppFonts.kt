/*
 * Loads one font asset into a Typeface when AppFonts is first accessed and shares that single
 * instance.
 */
package app.font

import android.graphics.Typeface
import app.core.AppGlobals

object AppFonts {
    val typeface: Typeface = Typeface.createFromAsset(AppGlobals.application.applicationContext.assets, "fonts/font_simple_week_number.otf")
}
