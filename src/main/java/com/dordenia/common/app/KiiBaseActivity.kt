package com.dordenia.common.app

import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding

import com.gyf.immersionbar.ImmersionBar
import com.zalnevan.dotdrip.modules.tomato.activity.TomatoResultActivity

import app.core.AppGlobals
import app.common.core.base.ActivityTask
import app.common.core.base.stack.ActivityStack
import app.common.core.event.EventBusHelper

import java.lang.ref.SoftReference

/**
 * Base activity that creates the binding, fixes the font scale, applies the immersion bar, tracks
 * itself in ActivityStack and owns a main-thread handler.
 */
abstract class KiiBaseActivity<T : ViewBinding> : AppCompatActivity() {

    companion object {
        const val DEFAULT_FLAG = 0
    }

    private val handler: ActivityHandler<T> = ActivityHandler(this)

    /**
     * 当前Activity的ViewBinding
     */
    lateinit var binding: T

    /**
     * Activity启动时间记录
     */
    private var startTimeMillis = 0L

    /**
     * When AppGlobals.verbose is false, any fontScale other than 1 is replaced by a fresh default
     * Configuration. That resets the whole configuration, not only fontScale, so text ignores the
     * system font size.
     */
    override fun getResources(): Resources {
        return if (AppGlobals.verbose) {
            super.getResources()
        } else {
            val resources = super.getResources()
            if (resources != null && resources.configuration?.fontScale != 1F) {
                val configuration = Configuration()
                configuration.setToDefaults()
                resources.updateConfiguration(configuration, resources.displayMetrics)
            }
            resources
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        if (!AppGlobals.verbose && newConfig.fontScale != 1f) {
            // The getter is called only for its font-scale reset.
            resources
        }
        super.onConfigurationChanged(newConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // activity启动时间记录
        startTimeMillis = System.currentTimeMillis()
        // activity入队
        try {
            // A failure here is swallowed, and the stack trace is printed only in debug mode.
            ActivityStack.activities.add(this)
        } catch (throwable: Throwable) {
            if (AppGlobals.debug) {
                throwable.printStackTrace()
            }
        }
        // 先初始化页面传值
        initExtras(this.intent?.extras)
        // 预先创建Binding
        val binding = createBinding(layoutInflater)
        // Order matters: extras are read before createBinding. The binding is stored before
        // setContentView, so initImmersionBar, initView and initData can use its views.
        this.binding = binding
        // 绑定contentView
        setContentView(binding.root)
        // 设置屏幕字体不跟随系统字体大小
        resources
        // 设置沉浸式布局
        initImmersionBar()
        // 初始化View，每个Activity一定会执行该方法
        initView()
        // 初始化Data
        initData()
        // 投递启动任务
        postOrDelay(ActivityTask(this))
    }

    /**
     * Activity出队
     */
    final override fun onDestroy() {
        // onDestroy is final. Subclasses release resources in onRelease, which runs last, after
        // pending handler work is cleared.
        super.onDestroy()
        // EventBus注销
        EventBusHelper.unregister(this)
        // activity出队
        try {
            ActivityStack.activities.remove(this)
        } catch (throwable: Throwable) {
            if (AppGlobals.debug) {
                throwable.printStackTrace()
            }
        }
        // 清除所有延迟消息
        handler.removeCallbacksAndMessages(null)

        // 回调资源释放
        onRelease()
    }

    /**
     * 创建ViewBinding
     */
    abstract fun createBinding(inflater: LayoutInflater): T

    /**
     * 初始化页面传值回调
     */
    open fun initExtras(bundle: Bundle?) {}

    /**
     * 供子类重写的扩展回调
     */
    open fun onAfterCreate() {}
    
    /**
     * 初始化View
     */
    abstract fun initView()

    /**
     * 初始化Data
     */
    open fun initData() {}

    /**
     * 自定义statusBar占位View
     */
    open fun getStatusBarView(): View? = null

    /**
     * 状态栏字体是否为深色
     */
    open fun isStatusBarDarkFont(): Boolean {
        // By default only TomatoResultActivity gets a dark status-bar font.
        return this is TomatoResultActivity
    }

    /**
     * 沉浸式布局
     */
    open fun initImmersionBar() {
        // 获取statusBar占位View
        val statusBarView = getStatusBarView()
        // Without a placeholder view the immersion bar is not set up at all.
        if (statusBarView != null) {
            // 使用沉浸式状态栏
            try {
                val immersionBar = ImmersionBar.with(this)
                // 黑色导航栏
                immersionBar.navigationBarColorInt(Color.BLACK)
                // 启用导航栏
                immersionBar.navigationBarEnable(true)
                // 状态栏字体深色
                immersionBar.statusBarDarkFont(isStatusBarDarkFont())
                // 关闭软键盘适配
                immersionBar.keyboardEnable(false)
                // 设置statusBar占位View
                immersionBar.statusBarView(statusBarView)
                immersionBar.init()
            } catch (throwable: Throwable) {
                if (AppGlobals.debug) {
                    throwable.printStackTrace()
                }
            }
        }
    }

    /**
     * 投递Runnable，delayMillis大于0时延迟执行
     */
    fun postOrDelay(runnable: Runnable?, delayMillis: Long = 0L) {
        // A null runnable is ignored, and a delay of 0 or less still posts rather than running
        // immediately.
        if (null != runnable) {
            if (delayMillis > 0) {
                handler.postDelayed(runnable, delayMillis)
            } else {
                handler.post(runnable)
            }
        }
    }

    /**
     * onDestroy时回调，子类重写该方法可进行资源释放
     */
    open fun onRelease() {}

    /**
     * 延迟消息回调
     */
    open fun onDelayedMessage() {}

    /**
     * 延迟消息Handler
     */
    class ActivityHandler<K : ViewBinding>(baseActivity: KiiBaseActivity<K>) : Handler(
        Looper.getMainLooper()) {

        /**
         * A soft reference keeps queued messages from holding the activity, and messages that
         * arrive after it has been collected are dropped. Posted Runnables run directly and never
         * reach handleMessage.
         */
        private val activityRef: SoftReference<KiiBaseActivity<K>> = SoftReference(baseActivity)
        override fun handleMessage(msg: Message) {
            val activity = activityRef.get()
            if (null != activity) {
                // 交给Activity处理消息
                activity.onDelayedMessage()
            }
        }
    }

}
