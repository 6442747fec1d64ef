/*
 * Runs the account safety settings screen. createBinding resolves the required views into a
 * LinearImageRowBinding, or throws naming the first one missing. initView attaches the click
 * listeners and decides from the current profile whether layoutView, the row given
 * ModifyPasswordClickListener, is shown.
 */
package com.zalnevan.dotdrip.modules.setting.activity

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import app.account.UserAccountManager
import app.settings.handler.FallbackClickListener
import app.settings.handler.LogoutClickListener
import app.settings.handler.ModifyPasswordClickListener
import app.ui.binding.LinearImageRowBinding
import com.dordenia.common.app.KiiBaseActivity
import zalnevan.calendar.R

class SettingsAccountSafetyActivity :
    KiiBaseActivity<LinearImageRowBinding>() {

    /**
     * Uses the same ordered lookup as the other settings screens. missingId tracks the pending id,
     * so the exception names the first view not found. The root must be a LinearLayout.
     */
    override fun createBinding(inflater: LayoutInflater): LinearImageRowBinding {
        val view = inflater.inflate(R.layout.activity_settings_account_safety, null, false)
        // id of the required child view that is looked up next
        var missingId = R.id.act_account_safety_iv_back
        run {
            val backView = view.findViewById<ImageView>(missingId) ?: return@run
            missingId = R.id.act_account_safety_rl_modify_pwd
            val modifyPwdLayout = view.findViewById<RelativeLayout>(missingId) ?: return@run
            missingId = R.id.act_account_safety_rl_title
            val titleLayout = view.findViewById<RelativeLayout>(missingId) ?: return@run
            missingId = R.id.act_account_safety_rl_user_info
            val userInfoLayout = view.findViewById<RelativeLayout>(missingId) ?: return@run
            missingId = R.id.act_account_safety_status_holder
            val statusHolder = view.findViewById<View>(missingId) ?: return@run
            return LinearImageRowBinding(
                view as LinearLayout, backView, modifyPwdLayout, titleLayout, userInfoLayout, statusHolder
            )
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun initView() {
        binding.imageView.setOnClickListener(FallbackClickListener())
        binding.rightLayout.setOnClickListener(LogoutClickListener(this))
        binding.layoutView.setOnClickListener(ModifyPasswordClickListener(this))

        // A null profile gives a null phone, which isNullOrBlank treats as blank. It also gives a
        // null status, which never equals 1, so the row is hidden. The row shows only when the
        // phone is non-blank and passwordSetStatus is 1; for example, status 0 hides it even when
        // a phone is bound.
        val account = UserAccountManager.getCurrentProfile()
        val bindPhone = !account?.userPhone.isNullOrBlank()
        val passwordSet = (1 == account?.passwordSetStatus)
        if (bindPhone && passwordSet) {
            binding.layoutView.visibility = View.VISIBLE
        } else {
            binding.layoutView.visibility = View.GONE
        }
    }

    override fun getStatusBarView(): View? {
        return binding.dividerView
    }
}
