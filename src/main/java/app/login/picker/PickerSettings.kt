/*
 * Holds two private boolean picker options, both false by default, in a Serializable class.
 */
package app.login.picker

import java.io.Serializable

class PickerSettings : Serializable {

    private var withOwnGallery: Boolean = false
    private var correctImage: Boolean = false

}
