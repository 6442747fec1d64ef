package app.timer.panel

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.base.BaseDialogFragment
import app.core.AppGlobals
import app.ui.binding.ProgressItemBinding
import app.upgrade.model.UpgradeInfo
import app.util.dpToPx
import zalnevan.calendar.R
import java.text.DecimalFormat

class UpgradeDialogFragment : BaseDialogFragment<ProgressItemBinding>() {
    /** 弹窗交互监听器 */
    var listener: DialogListener? = null
    /** 更新是否下载完成 */
    var downloaded = false
    /** 升级配置 */
    var upgradeInfo: UpgradeInfo? = null

    override fun getDialogWidth(): Int {
        return dpToPx(270F).toInt()
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        binding.run {
            statusView.text = if (downloaded) {
                getString(R.string.app_upgrade_format_new_version_string, upgradeInfo?.versionName ?: "")
            } else {
                val sourceText = getString(R.string.app_upgrade_format_find_new_version, upgradeInfo?.versionName ?: "")
                val fileSize = upgradeInfo?.fileSize
                if (fileSize != null) {
                    try {
                        sourceText + "    " + DecimalFormat("#.#").format(fileSize / 1024.0 / 1024.0) + "MB"
                    } catch (ex: Throwable) {
                        if (AppGlobals.debug) {
                            ex.printStackTrace()
                        }
                        sourceText
                    }
                } else {
                    sourceText
                }
            }
            timeView.text = upgradeInfo?.updateDesc
            titleView.text = getString(R.string.app_upgrade_upgrade_later)
            subtitleView.text = if (downloaded) getString(R.string.app_upgrade_install_string)
            else getString(R.string.app_upgrade_confirm_string)
            subtitleView.setOnClickListener(TimerToggleClickListener(this@UpgradeDialogFragment))
            titleView.setOnClickListener(TimerCancelClickListener(this@UpgradeDialogFragment))
            iconView.setOnClickListener(TimerHideClickListener(this@UpgradeDialogFragment))
        }
        resetButtons()
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ): ProgressItemBinding {
        val view = inflater.inflate(R.layout.app_upgrade_dialog_view, container, false)
        if (attachToParent) {
            container!!.addView(view)
        }
        // 逐个查找视图，缺失时记录对应的 ID
        var missingId = R.id.app_upgrade_dialog_bottom_container
        run {
            val bottomContainer = view.findViewById<ConstraintLayout>(missingId) ?: return@run
            missingId = R.id.app_upgrade_dialog_cancel_view
            val cancelView = view.findViewById<TextView>(missingId) ?: return@run
            missingId = R.id.app_upgrade_dialog_close_button
            val closeButton = view.findViewById<ImageView>(missingId) ?: return@run
            missingId = R.id.app_upgrade_dialog_confirm_view
            val confirmView = view.findViewById<TextView>(missingId) ?: return@run
            missingId = R.id.app_upgrade_dialog_content_view
            val contentView = view.findViewById<TextView>(missingId) ?: return@run
            missingId = R.id.app_upgrade_dialog_image_view
            val imageView = view.findViewById<ImageView>(missingId) ?: return@run
            missingId = R.id.app_upgrade_dialog_progress_bar
            val progressBar = view.findViewById<ProgressBar>(missingId) ?: return@run
            missingId = R.id.app_upgrade_dialog_progress_value
            val progressValue = view.findViewById<TextView>(missingId) ?: return@run
            missingId = R.id.app_upgrade_dialog_title_view
            val titleView = view.findViewById<TextView>(missingId) ?: return@run
            missingId = R.id.app_upgrade_dialog_version_view
            val versionView = view.findViewById<TextView>(missingId) ?: return@run
            return ProgressItemBinding(
                view as ConstraintLayout, bottomContainer, cancelView, closeButton, confirmView,
                contentView, imageView, progressBar, progressValue, titleView, versionView
            )
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    @SuppressLint("SetTextI18n")
    fun updateProgress(progress: Int) {
        if (isFragmentAlive()) {
            try {
                binding.loadingBar.progress = progress
                binding.countView.text = progress.toString() + "%"
            } catch (ex: Throwable) {
                // DO NOTHING
            }
        }
    }

    fun resetButtons() {
        try {
            binding.subtitleView.visibility = View.VISIBLE
            binding.titleView.visibility = View.VISIBLE
            binding.iconView.visibility = View.GONE
            binding.loadingBar.visibility = View.INVISIBLE
            binding.countView.visibility = View.INVISIBLE
        } catch (ex: Throwable) {
            // DO NOTHING
        }
    }

    companion object {
        const val DEFAULT_STATE = 0
    }

    /**
     * 弹窗回调接口
     */
    interface DialogListener {
        /**
         * 确认事件
         */
        fun onConfirm()

        /**
         * 稍后再说
         *
         * @param isForceUpdate 是否为强制升级
         */
        fun onCancel(isForceUpdate: Boolean)
    }
}
