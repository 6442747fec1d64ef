/*
 * Shows one birthday record by id. The id arrives in the launch extras, initData asks
 * RelationQueryViewModel to load it, and the relation LiveData feeds BirthDetailRecordObserver,
 * which receives this activity. The edit, delete and send-blessing buttons each get a listener
 * holding this activity. A BirthDetailObserver handles AnalyticsEvent posts on the EventBus, and
 * onRelease undoes that registration. initData relies on birthId having been set by initExtras
 * first.
 */
package com.zalnevan.dotdrip.modules.birthday.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.activity.viewModels
import androidx.viewbinding.ViewBinding
import app.birthday.add.BirthDetailDeleteClickListener
import app.birthday.add.BirthDetailEditClickListener
import app.birthday.add.BirthDetailObserver
import app.birthday.add.BirthDetailRecordObserver
import app.birthday.add.SendBlessClickListener
import app.birthday.add.TrackedClickListener
import app.birthday.model.BirthInfo
import app.birthday.relation.RelationQueryViewModel
import app.core.AppGlobals
import app.core.event.EventBus
import app.event.AnalyticsEvent
import app.ui.binding.BirthDetailBinding
import app.util.ServiceUtil
import com.dordenia.common.app.KiiBaseActivity

/**
 * 生日详情: shows one birthday (avatar, name, relation, gender, zodiac animal, star sign, solar and
 * lunar dates, ages and countdowns) with edit, delete and send-blessing actions. The record is
 * reloaded whenever a birthday is saved (AnalyticsEvent type 2, result 2).
 */
class BirthDetailActivity : KiiBaseActivity<ViewBinding>() {

    /**
     * Scoped to this activity by viewModels(), so the loaded relation outlives configuration
     * changes and is observed with this activity as lifecycle owner.
     */
    val relationViewModel: RelationQueryViewModel by viewModels()

    var birthId: String? = null

    var birthInfo: BirthInfo? = null

    override fun createBinding(inflater: LayoutInflater): ViewBinding {
        return BirthDetailBinding.inflate(inflater)
    }

    override fun initExtras(bundle: Bundle?) {
        // A missing bundle or key leaves birthId null, and that null is passed unchanged to
        // loadRelation.
        birthId = bundle?.getString(BIRTH_ID)
    }

    override fun initView() {
        // The cast holds because createBinding always returns a BirthDetailBinding.
        val ui = binding as BirthDetailBinding
        relationViewModel.relation.observe(this, BirthDetailRecordObserver(this))
        EventBus.register(this, AnalyticsEvent::class.java, BirthDetailObserver(this))
        ui.ivBack.setOnClickListener(TrackedClickListener())
        ui.tvEdit.setOnClickListener(BirthDetailEditClickListener(this))
        ui.tvDelete.setOnClickListener(BirthDetailDeleteClickListener(this))
        ui.tvSendBless.setOnClickListener(SendBlessClickListener(this))
    }

    override fun initData() {
        relationViewModel.loadRelation(birthId)
    }

    override fun getStatusBarView(): View? {
        return (binding as BirthDetailBinding).statusHolder
    }

    override fun onRelease() {
        EventBus.unregister(this)
    }

    companion object {
        private const val BIRTH_ID = "birth_id"

        @JvmStatic
        fun start(context: Context?, birthId: String?) {
            // A null context returns silently; anything thrown while building or starting the
            // intent is swallowed and only printed in debug builds.
            if (context == null) return
            try {
                val intent = Intent(context, BirthDetailActivity::class.java)
                intent.putExtra(BIRTH_ID, birthId)
                ServiceUtil.startActivity(context, intent)
            } catch (e: Throwable) {
                if (AppGlobals.debug) e.printStackTrace()
            }
        }
    }
}
