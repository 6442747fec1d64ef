/*
 * Fragment base that keeps one ViewBinding for its whole life and defers "visible" work until both
 * the views exist and the user-visible hint is true. When onCreateView runs again, it reuses the
 * stored binding and detaches its root from the old parent. onViewCreated runs initView once per
 * binding and then scheduleLazyLoad. scheduleLazyLoad posts onVisible on the main-thread handler,
 * which onDestroy clears; onResume also calls onVisible directly.
 */
package app.base

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import app.core.AppGlobals
import app.core.event.EventBus
import com.gyf.immersionbar.ImmersionBar
import java.lang.ref.SoftReference

/**
 * 支持懒加载的 Fragment 基类：视图初始化完成且对用户可见时才执行加载
 */
abstract class BaseFragment<T : ViewBinding> : Fragment() {

    companion object {
        private const val DEFAULT_INDEX = 0
    }

    /** 保证多次执行 onCreateView() 时不会重新 inflate 布局 */
    lateinit var binding: T
    /**
     * Despite its name, this records that initView has run for the current binding. It is cleared
     * when a binding is first created and set in onViewCreated.
     */
    private var isDataLoaded = false
    /**
     * Keeps scheduleLazyLoad from queuing a second onVisible while one is still waiting on the
     * handler.
     */
    private var isPendingLoad = false
    private val handler: SafeHandler<T> = SafeHandler(this)

    /**
     * Only messages without a callback reach handleMessage; the runnables posted by postTask run
     * directly and never call onDelayedTask.
     */
    class SafeHandler<K : ViewBinding>(baseActivity: BaseFragment<K>) : Handler(Looper.getMainLooper()) {

        private val reference: SoftReference<BaseFragment<K>>

        init {
            reference = SoftReference(baseActivity)
        }

        override fun handleMessage(msg: Message) {
            val fragment = reference.get()
            if (fragment != null) {
                fragment.onDelayedTask()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        System.currentTimeMillis()
        initArguments(arguments)
    }

    /**
     * 为 BaseFragment 提供默认的 initArguments 实现
     *
     * @param arguments Fragment 的 Arguments
     */
    open fun initArguments(arguments: Bundle?) {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A view can only have one parent, so a reused root is removed from its old container
        // before it is returned.
        if (!this::binding.isInitialized) {
            this.binding = createBinding(inflater, container, false)
            isDataLoaded = false
        } else {
            val view: View = binding!!.root
            runCatching {
                val parent = view.parent
                if (parent != null && parent is ViewGroup) {
                    parent.removeView(view)
                }
            }.onFailure {
                if (AppGlobals.debug) {
                    it.printStackTrace()
                }
            }
        }
        // Called on both paths, so it runs on every onCreateView, including when the binding is
        // reused.
        onBindingCreated()
        return binding!!.root
    }

    abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean): T

    /*
     * 延微加载
     */
    fun scheduleLazyLoad() {
        // For example, a setUserVisibleHint(true) that arrives before onViewCreated does nothing,
        // because isDataLoaded is still false; the call at the end of onViewCreated then posts the
        // load.
        if (!isPendingLoad && userVisibleHint && isDataLoaded) {
            isPendingLoad = true
            postTask(Runnable {
                isPendingLoad = false
                // The fragment may have been detached or its activity finished between the post
                // and the run, so the state is checked again here.
                if (activity == null || activity!!.isFinishing || !isAdded) {
                    return@Runnable
                }
                onVisible()
            })
        }
    }

    /**
     * 状态栏占位视图，返回非空时使用 ImmersionBar 设置沉浸式状态栏
     *
     * @return 状态栏占位视图
     */
    open fun getStatusBarView(): View? {
        return null
    }

    /**
     * 子类必须实现的控件初始化方法
     *
     * @param rootView 需要处理的 RootView
     */
    abstract fun initView(rootView: View)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val view1 = getStatusBarView()
        if (view1 != null) {
            runCatching {
                ImmersionBar.with(this)
                    .navigationBarColorInt(Color.BLACK)
                    .navigationBarEnable(true)
                    .statusBarDarkFont(false)
                    .keyboardEnable(false)
                    .statusBarView(view1)
                    .init()
            }.onFailure {
                if (AppGlobals.debug) {
                    it.printStackTrace()
                }
            }
        }
        // Because the binding survives view recreation, initView runs only once per binding, not
        // on every onViewCreated.
        if (!isDataLoaded) {
            isDataLoaded = true
            initView(view)
        }
        scheduleLazyLoad()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Passing null removes every pending runnable and message, so no queued onVisible runs
        // after destruction.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.unregister(this)
    }

    /**
     * 可见时候需要处理的工作
     */
    open fun onVisible() {}

    open fun onInvisible() {}

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // This calls onVisible regardless of userVisibleHint, so onVisible can run both here and
        // through scheduleLazyLoad; subclasses must tolerate repeated calls.
        onVisible()
    }

    /**
     * binding 创建或复用后回调
     */
    open fun onBindingCreated() {}

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        scheduleLazyLoad()
    }

    /**
     * A null runnable is ignored, and a timeMs of zero or less posts it without delay.
     */
    fun postTask(runnable: Runnable?, timeMs: Long = 0) {
        runnable?.let {
            if (timeMs > 0L) {
                handler.postDelayed(it,timeMs)
            } else {
                handler.post(it)
            }
        }
    }

    open fun onDelayedTask(){}

}
