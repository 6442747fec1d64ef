/*
 * Base fragment for tomato screens that adds a nullable soundPlayer listener field for subclasses
 * to use.
 */
package app.tomato.ui

import androidx.viewbinding.ViewBinding
import app.base.BaseFragment
import app.tomato.listener.TomatoItemListener

abstract class BaseTomatoFragment<T : ViewBinding> : BaseFragment<T>() {

    var soundPlayer: TomatoItemListener? = null
}
