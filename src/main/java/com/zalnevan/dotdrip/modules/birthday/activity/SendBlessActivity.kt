/*
 * Shows blessing templates in a vertical list and drives them through a view model. initExtras
 * stores the phone number passed in the intent. initView registers the observer first, then loads
 * blessings and posts them into viewModel.blessings. It takes them from the in-memory cache, or,
 * when that is null or empty, from JSON saved in DataStore. The list view, its divider, the
 * adapter over blessList and the share listener are set up after that.
 */
package com.zalnevan.dotdrip.modules.birthday.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.birthday.add.BlessListObserver
import app.birthday.add.BlessShareListener
import app.birthday.add.TrackedClickListener
import app.birthday.blessing.BlessingCache
import app.birthday.blessing.BlessingListType
import app.birthday.list.WishAdapter
import app.birthday.model.BlessList
import app.birthday.relation.BlessingViewModel
import app.util.JsonUtils
import app.storage.DataStore
import app.ui.binding.RecyclerSectionBinding
import app.util.dpToPx
import app.widget.decoration.HabitRevealDividerDecoration
import com.dordenia.common.app.KiiBaseActivity
import zalnevan.calendar.R
import java.lang.reflect.Type

/**
 * 发送祝福页面，展示祝福模板列表。
 */
class SendBlessActivity : KiiBaseActivity<RecyclerSectionBinding>() {

    /**
     * Null when the launching intent carries no target_phone extra.
     */
    var targetPhone: String? = null
    val viewModel by viewModels<BlessingViewModel>()
    var adapter: WishAdapter? = null
    var blessList: MutableList<BlessList.BlessItem> = mutableListOf()


    companion object {

        const val DEFAULT_POSITION = 0
    }

    override fun createBinding(inflater: LayoutInflater): RecyclerSectionBinding {
        return RecyclerSectionBinding.inflate(layoutInflater)
    }

    override fun initExtras(savedInstanceState: Bundle?) {
        // 读取上游传入的目标手机号。
        targetPhone = intent?.getStringExtra("target_phone")
    }

    override fun initView() {
        observeData()

        // 内存缓存为空时从本地存储读取祝福列表。
        val cachedBlessings = BlessingCache.blessings
        // A non-empty cache wins; otherwise the stored JSON is parsed. A null or blank string, or
        // any parse exception, leaves blessings null, so the view model receives null rather than
        // an empty list.
        val blessings = if (cachedBlessings.isNullOrEmpty()) {
            var storedBlessings: List<BlessList.BlessItem>? = null
            try {
                val json = DataStore.getString("cache_birth_bless_key", null)
                if (!json.isNullOrBlank()) {
                    val type: Type = BlessingListType().type
                    storedBlessings = JsonUtils.gson().fromJson<List<BlessList.BlessItem>>(json, type)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            storedBlessings
        } else {
            cachedBlessings
        }
        // Set after observeData has registered BlessListObserver against this activity's
        // lifecycle, so that observer receives the value.
        viewModel.blessings.value = blessings

        binding.iconView.setOnClickListener(TrackedClickListener())

        adapter = WishAdapter(this, blessList)
        // Orientation 1 is LinearLayoutManager.VERTICAL; false keeps items in normal, non-reversed
        // order.
        binding.listView.layoutManager = LinearLayoutManager(this, 1, false)
        // 祝福卡片之间添加 12dp 的分隔。
        binding.listView.addItemDecoration(
            HabitRevealDividerDecoration(
                HabitRevealDividerDecoration.HabitRevealDividerBuilder(this).apply {
                    setColorRes(R.color.project_primary_background_color)
                    setSize(12.0f.dpToPx().toInt())
                }
            )
        )
        binding.listView.adapter = adapter
        adapter?.listener = BlessShareListener(this)
    }

    private fun observeData() {
        viewModel.blessings.observe(this, BlessListObserver(this))
    }

    override fun getStatusBarView(): View? {
        return binding.spaceView
    }
}
