/*
 * Builds the About Us settings screen. createBinding inflates the layout and resolves each
 * required child into a ConstraintCardBinding, or throws naming the first view it could not find.
 * initView attaches the click listeners, shows the installed version name and sets the new-version
 * tag from a stored flag. initData registers an observer for UpdateFlagChangedEvent, and
 * updateNewVersionTag can be called again to refresh the tag from the same preference. The update
 * check depends on mAppCheckUpgradeExecutor, which initView assigns before the listener that uses
 * it is attached.
 */
package com.zalnevan.dotdrip.modules.setting.activity

import android.annotation.SuppressLint
import android.content.pm.PackageInfo
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.core.event.EventBus
import app.core.click.DebouncedClickListener
import app.core.AppGlobals
import app.common.event.UpdateFlagChangedEvent
import app.resource.ResourceUtils
import app.settings.handler.SettingsAboutUsClickListener
import app.settings.handler.SettingsAboutUsObserver
import app.settings.handler.SettingsDebugTapListener
import app.settings.handler.SettingsVersionTapListener
import app.storage.PreferenceHelper
import app.ui.binding.ConstraintCardBinding
import app.update.UpdateChecker
import com.dordenia.common.app.KiiBaseActivity
import com.zalnevan.dotdrip.modules.webview.WebViewActivity
import zalnevan.calendar.R

/**
 * app设置中的关于
 */

class SettingsAboutUsActivity :
    KiiBaseActivity<ConstraintCardBinding>() {

    /**
     * Assigned in initView before the layoutView listener is attached, so that listener never
     * finds it uninitialized.
     */
    lateinit var mAppCheckUpgradeExecutor: UpdateChecker

    /**
     * Looks up the required children in a fixed order and sets missingId before each lookup. The
     * first null exits run, so the exception names exactly the view that was missing. The root is
     * cast to LinearLayout, so a layout with any other root type fails with ClassCastException.
     */
    override fun createBinding(inflater: LayoutInflater): ConstraintCardBinding {
        val view = inflater.inflate(R.layout.activity_settings_about_us, null, false)
        // id of the required child view that is looked up next
        var missingId = R.id.about_us_app_new_version_tag_view
        run {
            val newVersionTagView = view.findViewById<View>(missingId) ?: return@run
            missingId = R.id.about_us_app_version_text_view
            val versionTextView = view.findViewById<TextView>(missingId) ?: return@run
            missingId = R.id.about_us_app_version_view
            val versionLayout = view.findViewById<ConstraintLayout>(missingId) ?: return@run
            missingId = R.id.about_us_back_view
            val backView = view.findViewById<ImageView>(missingId) ?: return@run
            missingId = R.id.about_us_logo_view
            val logoView = view.findViewById<ImageView>(missingId) ?: return@run
            missingId = R.id.about_us_privacy_policy_view
            val privacyPolicyLayout = view.findViewById<ConstraintLayout>(missingId) ?: return@run
            missingId = R.id.about_us_status_holder
            val statusHolder = view.findViewById<View>(missingId) ?: return@run
            missingId = R.id.about_us_title_bar
            val titleBar = view.findViewById<ConstraintLayout>(missingId) ?: return@run
            missingId = R.id.about_us_title_view
            val titleTextView = view.findViewById<TextView>(missingId) ?: return@run
            missingId = R.id.about_us_user_agreement_view
            val userAgreementLayout = view.findViewById<ConstraintLayout>(missingId) ?: return@run
            return ConstraintCardBinding(
                view as LinearLayout, newVersionTagView, versionTextView, versionLayout, backView,
                logoView, privacyPolicyLayout, statusHolder, titleBar, titleTextView, userAgreementLayout
            )
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun initData() {
        // Registers SettingsAboutUsObserver, which is given this activity, for
        // UpdateFlagChangedEvent.
        EventBus.register(this, UpdateFlagChangedEvent::class.java, SettingsAboutUsObserver(this))
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        mAppCheckUpgradeExecutor = UpdateChecker(this, false)
        binding.imageView.setOnClickListener(SettingsAboutUsClickListener(this))
        binding.headerView.setOnClickListener(SettingsVersionTapListener.INSTANCE)
        binding.captionView.setOnClickListener(SettingsDebugTapListener.INSTANCE)
        binding.summaryLayout.setOnClickListener(UserAgreementClickListener())
        binding.optionalLayout.setOnClickListener(PrivacyPolicyClickListener())
        // Uses onDebouncedClick rather than onClick, so repeated taps are filtered by
        // DebouncedClickListener before checkUpdate runs.
        binding.layoutView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View?) {
                mAppCheckUpgradeExecutor.checkUpdate()
            }
        })

        var version: String? = null
        // Any failure while reading package info is swallowed, and version stays null. The stack
        // trace is printed only when AppGlobals.debug is set.
        try {
            val pi: PackageInfo? = packageManager?.getPackageInfo(packageName, 0x00004000)
            if (pi != null) {
                version = pi.versionName // PI里面有版本信息
            }
        } catch (throwable: Throwable) {
            if (AppGlobals.debug) {
                throwable.printStackTrace()
            }
        }
        binding.headerView.text = "v$version"
        // Applies the stored flag when the view is set up; later changes need another call.
        updateNewVersionTag()
    }

    override fun getStatusBarView(): View? {
        return binding.footerView
    }


    /**
     * Shows contentView only when the flag is true. A missing key reads as false, so the tag stays
     * GONE and takes no space.
     */
    fun updateNewVersionTag() {
        val hasNewUpdate = PreferenceHelper.getBoolean("sp_app_has_new_update_flag_key", false)
        binding.contentView.visibility = if (hasNewUpdate) View.VISIBLE else View.GONE
    }

    /**
     * Nested rather than inner, so it holds no reference to the activity. It opens the page
     * through the application context with a localized title.
     */
    class UserAgreementClickListener : DebouncedClickListener() {
        override fun onDebouncedClick(view: View?) {
            WebViewActivity.start(
                AppGlobals.application.applicationContext,
                "https://cdn.example/todo/xieyi/user.html",
                ResourceUtils.getString2(R.string.web_title_protocol_service_agreement)
            )
        }
    }

    /**
     * Same pattern as UserAgreementClickListener, but opens the privacy page with its own title.
     */
    class PrivacyPolicyClickListener : DebouncedClickListener() {
        override fun onDebouncedClick(view: View?) {
            WebViewActivity.start(
                AppGlobals.application.applicationContext,
                "https://cdn.example/todo/xieyi/privacy.html",
                ResourceUtils.getString2(R.string.web_title_protocol_privacy_agreement)
            )
        }
    }

    companion object {
        const val defaultFlag = 0
    }
}
