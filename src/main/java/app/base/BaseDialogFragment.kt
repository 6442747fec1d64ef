/*
 * Gives dialogs a shared look and lifecycle on top of a ViewBinding layout. onCreate applies a
 * no-title style with the theme from getThemeResId(). onCreateView first sets up the dialog window
 * from the overridable getters and the cancelable flag, then calls createBinding and setupViews.
 * The show and dismiss wrappers, along with onActivityCreated, catch every Throwable and print it
 * only when AppGlobals.debug is set.
 */
package app.base

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.annotation.StyleRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.viewbinding.ViewBinding
import app.core.AppGlobals
import app.util.dpToPx
import app.util.getScreenWidth
import com.dordenia.common.R

abstract class BaseDialogFragment<T : ViewBinding> : DialogFragment() {

    companion object{
        private const val DEFAULT_STYLE = 0
    }

    private var mainHandler = Handler(Looper.getMainLooper())
    /**
     * Read only inside onCreateView, for touch-outside cancelling and the back key, so changing it
     * after the view is created has no effect.
     */
    @JvmField var cancelable = true

    /**
     * Assigned in onCreateView before setupViews runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: T

    /**
     * Java callers see this as requireBinding, because the property's own getter already takes the
     * JVM name getBinding.
     */
    @JvmName("requireBinding")
    fun getBinding(): T = binding

    /**
     * The cast is unchecked, so B must be T or a supertype of it; a wrong B only fails later,
     * where the result is used as B.
     */
    @Suppress("UNCHECKED_CAST")
    fun <B : ViewBinding> binding(): B = binding as B

    /**
     * dismissAllowingStateLoss still works after the host has saved its state, and any throw is
     * swallowed.
     */
    open fun dismissSafely() {
        runCatching {
            dismissAllowingStateLoss()
        }.onFailure {
            if(AppGlobals.debug){
                it.printStackTrace()
            }
        }
    }

    @StyleRes
    open fun getThemeResId(): Int {
        return R.style.common_transparent_dialog_style
    }

    /**
     * -1 means keep the theme's animations; onCreateView only calls setWindowAnimations for other
     * values.
     */
    open fun getWindowAnimations(): Int {
        return -1
    }

    open fun getGravity(): Int {
        return Gravity.CENTER_VERTICAL
    }

    /**
     * If getScreenWidth() returns 1080 and 60f.dpToPx() returns 180f, the dialog is 900 pixels
     * wide.
     */
    open fun getDialogWidth(): Int {
        return getScreenWidth() - 60f.dpToPx().toInt()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // The return inside the lambda returns from onActivityCreated itself, so the failure
        // branch runs only when super throws.
        runCatching {
            return super.onActivityCreated(savedInstanceState)
        }.onFailure {
            if(AppGlobals.debug){
                it.printStackTrace()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must happen in onCreate, because DialogFragment reads the style when it builds the
        // dialog, which happens before onCreateView.
        setStyle(DialogFragment.STYLE_NO_TITLE, getThemeResId())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // When dialog is null the window setup is skipped. The key listener returns true for BACK
        // only when cancelable is false, which consumes the key and keeps the dialog open. A
        // failure is logged, and inflation still goes ahead.
        dialog?.runCatching {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setCanceledOnTouchOutside(cancelable)
            window?.run {

                // 设置对话框的背景色
                setBackgroundDrawableResource(com.dordenia.common.R.color.common_transparent)
                // 设置背景蒙板
                setDimAmount(0.5f)
                // 上下左右与界面的间隔
                decorView.setPadding(0, 0, 0, 0)
                // 对话框的宽度
                attributes.width = getDialogWidth()
                // 对话框的高度根据内容展开
                attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
                // 对话框的垂直方向(上、中、下)
                attributes.gravity = getGravity()
                // 对话框的动画效果
                if(getWindowAnimations() != -1) {
                    setWindowAnimations(getWindowAnimations())
                }
            }
            // 处理返回键事件
            setOnKeyListener { _, keyCode, _ ->
                keyCode == KeyEvent.KEYCODE_BACK && !cancelable
            }
        }?.onFailure {
            if(AppGlobals.debug){
                it.printStackTrace()
            }
        }
        // The binding must be assigned before setupViews, because subclasses read binding there.
        this.binding = createBinding(inflater, container, false)
        setupViews(savedInstanceState)
        return binding.root
    }

    abstract fun createBinding(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): T

    /**
     * 初始化控件
     */
    abstract fun setupViews(savedInstanceState: Bundle?)

    fun isFragmentAlive(): Boolean {
        return isAdded && !isDetached && !isRemoving
    }

    /**
     * Returns the back stack id from show(), or 0 if show throws.
     */
    fun showWithTransaction(transaction: FragmentTransaction, tag: String?): Int {
        return runCatching {
            show(transaction, tag)
        }.onFailure {
            if(AppGlobals.debug){
                it.printStackTrace()
            }
        }.getOrNull() ?: 0
    }

    fun showDialog(manager: FragmentManager, tag: String?) {
        runCatching {
            show(manager, tag)
        }.onFailure {
            if(AppGlobals.debug){
                it.printStackTrace()
            }
        }
    }
}
