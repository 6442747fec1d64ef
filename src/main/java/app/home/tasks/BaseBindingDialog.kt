/*
 * Extends BaseFragment with a settable extras bundle and a DialogActionListener callback, neither
 * of which is read here.
 */
package app.home.tasks

import android.os.Bundle
import androidx.viewbinding.ViewBinding
import app.base.BaseFragment

abstract class BaseBindingDialog<T : ViewBinding>() : BaseFragment<T>() {

    var extras: Bundle? = null
    var callback: DialogActionListener? = null


}
