/*
 * Base class for login fragments, adding a nullable LoginCallback that subclasses call with a
 * LoginType.
 */
package app.login.fragment

import androidx.viewbinding.ViewBinding
import app.base.BaseFragment
import app.login.ui.model.LoginCallback

abstract class BaseLoginFragment<T : ViewBinding> : BaseFragment<T>() {
    var listener: LoginCallback? = null
}
