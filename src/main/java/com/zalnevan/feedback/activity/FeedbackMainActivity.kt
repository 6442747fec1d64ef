/*
 * Hosts the feedback form and a list of submitted comments that switches between the account's own
 * and everyone's. initView looks up the views and wires the tabs, the contact line and the form's
 * callbacks. initData then loads the account's own comments, so the lateinit views must be set
 * before any load. Picture picking runs as a loop: the form asks through onPickImage, this
 * activity starts a chooser, and onActivityResult copies the picked content into the cache and
 * hands the file back with addImage. A stored comment triggers a reload of the account's own list.
 */
package com.zalnevan.feedback.activity

import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import app.account.UserAccountManager
import app.base.stack.ActivityStack
import app.core.click.DebouncedClickListener
import app.feedback.ContactConfig
import app.feedback.api.CommentApi
import app.feedback.model.CommentListResult
import app.net.ApiCallback
import app.net.error.ApiException
import app.net.error.ErrorType
import app.util.dpToPx
import com.dordenia.common.app.KiiBaseActivity
import com.zalnevan.feedback.widget.FeedbackEditView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import zalnevan.calendar.R
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The feedback screen opened from the Mine tab: the form, the service contact, and the comments
 * sent so far (the account's own, or everyone's).
 */
class FeedbackMainActivity : KiiBaseActivity<ViewBinding>() {

    lateinit var editView: FeedbackEditView
    lateinit var listView: LinearLayout
    lateinit var mineTab: TextView
    lateinit var allTab: TextView

    /** True when the list shows the account's own comments. */
    var showMine = true

    override fun createBinding(inflater: LayoutInflater): ViewBinding {
        val view = inflater.inflate(R.layout.activity_feedback_main, null, false)
        // The binding only carries the inflated root; every view is found by id in initView.
        return ViewBinding { view }
    }

    override fun getStatusBarView(): View? = binding.root.findViewById(R.id.feedback_status_holder)

    override fun initView() {
        val root = binding.root
        editView = root.findViewById<FeedbackEditView>(R.id.feedback_edit_view)!!
        listView = root.findViewById<LinearLayout>(R.id.feedback_list_view)!!
        mineTab = root.findViewById<TextView>(R.id.feedback_tab_mine)!!
        allTab = root.findViewById<TextView>(R.id.feedback_tab_all)!!
        root.findViewById<View>(R.id.feedback_back_view)!!.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View?) {
                ActivityStack.finishActivity(this@FeedbackMainActivity)
            }
        })
        val wechat = ContactConfig.contactWechatNumber
        val contactText = root.findViewById<TextView>(R.id.feedback_contact_text)!!
        // A missing or empty WeChat contact hides the contact line.
        if (wechat.isNullOrEmpty()) {
            contactText.visibility = View.GONE
        } else {
            contactText.text = getString(R.string.feedback_contact_wechat_format, wechat)
        }
        editView.onPickImage = {
            val intent = Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
            startActivityForResult(Intent.createChooser(intent, null), REQUEST_PICK_IMAGE)
        }
        // After a successful submit the list switches back to the account's own comments.
        editView.onCommitted = { loadComments(true) }
        mineTab.setOnClickListener { loadComments(true) }
        allTab.setOnClickListener { loadComments(false) }
    }

    override fun initData() {
        loadComments(true)
    }

    /** Asks the server for the account's own comments (mine) or for everyone's (list). */
    fun loadComments(mine: Boolean) {
        // showMine is set before the request so that late answers can be matched against the tab
        // now shown.
        showMine = mine
        mineTab.setTypeface(null, if (mine) Typeface.BOLD else Typeface.NORMAL)
        allTab.setTypeface(null, if (mine) Typeface.NORMAL else Typeface.BOLD)
        val params = LinkedHashMap<String, String>()
        params["accountId"] = UserAccountManager.getCurrentAccountId()
        val api = CommentApi.instance
        (if (mine) api.listMyComments(params) else api.listComments(params))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiCallback<CommentListResult>() {
                override fun onSuccess(result: CommentListResult) {
                    // A response for the other tab is dropped. Tapping all and then mine leaves
                    // showMine true, so a late answer to the all request, captured with mine
                    // false, is ignored.
                    if (showMine == mine) showComments(result)
                }

                override fun onError(error: ApiException, type: ErrorType) {
                    // A failed load renders as an empty list.
                    if (showMine == mine) showComments(null)
                }
            })
    }

    fun showComments(result: CommentListResult?) {
        listView.removeAllViews()
        val comments = result?.comments
        // A null result and an empty list both end in the single empty-list text.
        if (comments.isNullOrEmpty()) {
            val empty = TextView(this)
            empty.text = getString(R.string.feedback_list_empty_text)
            listView.addView(empty)
            return
        }
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
        for (comment in comments) {
            val item = TextView(this)
            val pictures = comment.images?.size ?: 0
            // Each row shows the time, then the text (blank when null), then the picture count on
            // a third line when there are pictures, such as "[2]".
            item.text = format.format(Date(comment.createTime)) + "\n" + (comment.content ?: "") +
                    if (pictures > 0) "\n[$pictures]" else ""
            item.setPadding(0, dpToPx(8f).toInt(), 0, dpToPx(8f).toInt())
            listView.addView(item)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Missing returned data ends handling here, whatever the request code.
        val uri: Uri = data?.data ?: return
        if (requestCode != REQUEST_PICK_IMAGE || resultCode != RESULT_OK) return
        // The picked picture is copied into the cache so it can be sent as a file.
        val file = File(cacheDir, "feedback_" + System.currentTimeMillis() + ".jpg")
        try {
            contentResolver.openInputStream(uri)?.use { input -> file.outputStream().use { input.copyTo(it) } }
        } catch (e: Exception) {
            // A copy that throws drops the pick without telling the user.
            return
        }
        editView.addImage(file)
    }

    companion object {
        const val REQUEST_PICK_IMAGE = 3001
    }
}
