/*
 * Hosts the home screen's four tabs (agenda, notes, discover, mine) in one container, creating
 * each fragment on first use and switching between them with hide/show transactions in onAction.
 * currentFragment and the four cached fragment fields are shared state, read by onAction,
 * onTabSelected, onKeyDown and resolveInstanceEvent. An event id from the saved-state bundle or a
 * new intent becomes a delayed task. resolveInstanceEvent loads the matching stored instance row,
 * builds an entry by event type and, if the entry is not completed, moves to the agenda tab and
 * schedules a dialog. The back key first returns to agenda, then to its calendar view, then needs
 * a second press to finish all activities.
 */
package com.zalnevan.dotdrip.uipages.home

import android.annotation.SuppressLint
import android.content.Intent
import android.database.Cursor
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.activity.viewModels
import androidx.room.RoomSQLiteQuery
import androidx.room.util.CursorUtil
import androidx.room.util.DBUtil
import app.event.AlertPayload
import app.event.AnalyticsEvent
import app.ui.event.HomeState
import app.event.ReminderEvent
import app.ui.binding.HomeTabBinding
import app.account.UserAccountManager
import app.sync.SyncManager
import app.update.UpdateChecker
import app.remote.config.CalendarInfoService
import app.remote.config.WorkdaysSyncCallback
import app.agenda2.buildAgendaEvent
import app.agenda2.buildReminderEvent
import app.agenda2.buildTaskEvent
import app.cache.instances.EventInstance
import app.cache.instances.InstanceDaoImpl
import app.agenda.entry.EventEntry
import app.agenda.summary.AgendaCalendarFragment
import app.agenda.summary.AgendaFragment
import app.home.discover.DiscoverFragment
import app.home.tasks.BaseBindingDialog
import app.home.tasks.DataChangedObserver
import app.home.tasks.DelayedNotifyTask
import app.home.tasks.DialogActionListener
import app.home.tasks.FinishedCheckObserver
import app.home.tasks.NotificationObserver
import app.home.tasks.NotifyTask
import app.home.tasks.PostEventTask
import app.home.tasks.SendEventTask
import app.home.tasks.SettingChangedObserver
import app.home.tasks.ShowNotifyDialogTask
import app.home.tasks.UpgradeCheckTask
import app.home.dialog.EmptyDialogHelper
import app.home.dialog.EventEntryDialog
import app.ui.home.state.HomeStateCallback
import app.ui.home.state.HomeViewModel
import app.home.tabs.HomeTabController
import app.home.tabs.HomeTabType
import app.core.AppGlobals
import app.core.event.EventBus
import app.net.ServiceFactory
import app.storage.PreferenceHelper
import app.util.ToastUtils
import app.base.stack.ActivityStack
import app.account.model.UserProfile
import com.zalnevan.dotdrip.modules.account.UserAccountObserver
import com.zalnevan.dotdrip.repository.internal.AppDatabase
import com.zalnevan.dotdrip.uipages.agenda.widget.AgendaTabSelect
import com.zalnevan.dotdrip.uipages.home.tablet.HomeTabLayout
import com.zalnevan.dotdrip.uipages.mine.HomeMineFragment
import com.zalnevan.dotdrip.uipages.notes.HomeNotesFragment
import com.dordenia.common.app.KiiBaseActivity
import io.reactivex.schedulers.Schedulers
import zalnevan.calendar.R

/**
 * 应用主界面
 */
class HomePageActivity : KiiBaseActivity<HomeTabBinding>(), HomeTabController.TabSelectListener,
    DialogActionListener {

    companion object {
        const val DEFAULT_FLAG2: Int = 0x00
    }

    /**
     * Assigned in initView before its first onAction call; onAction dereferences it, so no tab
     * switch may run before initView.
     */
    private lateinit var mTabManager: HomeTabController

    /**
     * profileData is set to null for an invalid account, or filled through HomeStateCallback after
     * an asynchronous profile fetch in onAfterCreate.
     */
    val homeViewModel: HomeViewModel by viewModels()
    lateinit var reminderHelper: UpdateChecker

    /**
     * Each tab fragment is null until its tab is first opened; onAction then creates it once, sets
     * this activity as its callback, and keeps reusing it.
     */
    private var agendaFragment: AgendaFragment? = null
    private var notesFragment: HomeNotesFragment? = null
    private var extraFragment: DiscoverFragment? = null
    private var mineFragment: HomeMineFragment? = null
    /**
     * The fragment now shown, compared by reference with agendaFragment to tell whether agenda is
     * visible; null until the first onAction commit succeeds.
     */
    private var currentFragment: BaseBindingDialog<*>? = null

    /**
     * Epoch millis of the last back press that showed the exit toast; starting at 0 makes the
     * first press always show the toast.
     */
    private var lastBackPressTime = 0L
    val emptyDialogHelper = EmptyDialogHelper()

    /**
     * missingId follows the lookup, so the exception names the view that was absent: with the
     * container found but no tab layout, the message names home_page_tab_layout. The root is cast
     * to LinearLayout, which throws if the layout's root is another type.
     */
    override fun createBinding(inflater: LayoutInflater): HomeTabBinding {
        val view = inflater.inflate(R.layout.activity_home_page, null, false)
        var missingId = R.id.home_page_content_container
        val container = view.findViewById<FrameLayout>(R.id.home_page_content_container)
        if (container != null) {
            missingId = R.id.home_page_tab_layout
            val tabLayout = view.findViewById<HomeTabLayout>(R.id.home_page_tab_layout)
            if (tabLayout != null) {
                return HomeTabBinding(view as LinearLayout, container, tabLayout)
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Reads the launch intent's extras (a notification's event); no extras do nothing here. The keys
     * are removed after reading so the same bundle does not schedule the task again. An empty
     * event id schedules nothing.
     */
    override fun initExtras(savedInstanceState: Bundle?) {
        // Only a non-null bundle is read; missing keys fall back to type -1, time 0 and request
        // code 0.
        if (savedInstanceState == null) return
        val eventId: String =
            savedInstanceState.getString("event_id") ?: ""
        val eventType: Int =
            savedInstanceState.getInt("event_type", -1)
        val eventTime: Long =
            savedInstanceState.getLong("event_time")
        val requestCode: Int =
            savedInstanceState.getInt("request_id")
        savedInstanceState.remove("event_id")
        savedInstanceState.remove("event_type")
        savedInstanceState.remove("event_time")
        savedInstanceState.remove("request_id")

        if (eventId.isNotEmpty()) {
            postOrDelay(
                DelayedNotifyTask(
                    this@HomePageActivity,
                    eventId,
                    eventType,
                    eventTime,
                    requestCode
                ),
                150L
            )
        }
    }

    override fun initData() {
        // Each observer is registered against this activity for one event class, so every event
        // type is routed to its own observer object.
        EventBus.register(
            this@HomePageActivity, ReminderEvent::class.java,
            FinishedCheckObserver(this@HomePageActivity)
        )
        EventBus.register(
            this@HomePageActivity, AnalyticsEvent::class.java,
            DataChangedObserver(this@HomePageActivity)
        )
        EventBus.register(
            this@HomePageActivity, HomeState::class.java,
            SettingChangedObserver(this@HomePageActivity)
        )
        EventBus.register(
            this@HomePageActivity, AlertPayload::class.java,
            NotificationObserver(this@HomePageActivity)
        )
        // All three account changes call openAgendaEvent with no data, which posts a
        // SendEventTask.
        lifecycle.addObserver(object : UserAccountObserver() {
            override fun onUserIdChanged(fromUid: String?) {
                openAgendaEvent()
            }

            override fun onProfileUpdated(profile: UserProfile) {
                openAgendaEvent()
            }

            override fun onTokenInvalid(invalidUid: String?) {
                openAgendaEvent()
            }
        })
    }

    override fun initView() {
        mTabManager = HomeTabController(getBinding().tabLayout)
        mTabManager.selectListener = this@HomePageActivity
        onAction(HomeTabType.TAB_TYPE_AGENDA)
        reminderHelper = UpdateChecker(this@HomePageActivity, true)
    }

    override fun onAfterCreate() {
        // An invalid id clears the profile at once instead of fetching; a valid one fetches
        // asynchronously into homeViewModel.
        val accountId: String = UserAccountManager.getCurrentAccountId()
        if (!UserAccountManager.isValidAccountId(accountId)) {
            homeViewModel.profileData.setValue(null)
        } else {
            UserAccountManager.fetchProfile(accountId, HomeStateCallback(homeViewModel))
        }

        // Sends the stored holiday and solar-term versions, or "1.0" for each when the preference
        // is absent; both subscribeOn and observeOn use the io scheduler, so the subscriber's
        // callbacks run off the main thread.
        WorkdaysSyncCallback().let { subscriber ->
            val service = ServiceFactory.create(CalendarInfoService::class.java)
            val params: MutableMap<String, String> = LinkedHashMap()
            val holidayVersion: String? =
                PreferenceHelper.getString("sp_tab_version_prefix_" + "holiday", null)
            params["ver_holiday"] = holidayVersion ?: "1.0"
            val solarTermVersion: String? = PreferenceHelper
                .getString("sp_key_solar_term_regulate_version", null)
            params["ver_solar_term"] = solarTermVersion ?: "1.0"
            service.fetchInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(subscriber)
        }

        // Started here with true; onResume calls the same method with false on every resume.
        SyncManager.startSyncAndUpload(true)
        // The upgrade check is handed to postOrDelay with 500 ms, after the 150 ms used for
        // notification tasks.
        postOrDelay(
            UpgradeCheckTask(this@HomePageActivity),
            500L
        )
    }

    /**
     * Without event data a SendEventTask is posted; with data a PostEventTask carries it.
     */
    fun openAgendaEvent(eventData: AnalyticsEvent? = null) {
        if (eventData == null) {
            postOrDelay(SendEventTask(this))
        } else {
            postOrDelay(PostEventTask(this, eventData))
        }
    }

    /**
     * Runs the database query synchronously on the calling thread. A dialog is built only for a
     * non-empty event id, a non-empty account id, an event type of 1, 2 or 4, and an entry that is
     * not completed; otherwise nothing happens.
     */
    fun resolveInstanceEvent(
        eventId: String?, eventType: Int, eventTime: Long,
        requestCode: Int,
    ) {
        var dialog: EventEntryDialog? = null
        if (!eventId.isNullOrEmpty()) {
            val accountId: String = UserAccountManager.getCurrentAccountId()
            var oneEvent: EventEntry? = null
            if (accountId.isNotEmpty() && !eventId.isNullOrEmpty()) {
                // The cast to InstanceDaoImpl gives access to its __db field and throws if the DAO
                // is another implementation.
                val instanceDao = AppDatabase.getInstance().getInstanceDao() as InstanceDaoImpl
                // The acquired query holds four bind slots and is returned to Room's pool by
                // release() in the finally block, together with the cursor close.
                val query = RoomSQLiteQuery.acquire(
                    "SELECT * FROM instances WHERE userid=? AND event_id=? AND event_type=? AND begin_time=?",
                    4
                )
                query.bindString(1, accountId)
                if (eventId == null) {
                    query.bindNull(2)
                } else {
                    query.bindString(2, eventId)
                }
                query.bindLong(3, eventType.toLong())
                query.bindLong(4, eventTime)
                // Room throws here if the caller is inside a suspending transaction, since this
                // blocking query must not run there.
                instanceDao.__db.assertNotSuspendingTransaction()
                val cursor: Cursor = DBUtil.query(instanceDao.__db, query, false, null)
                val instance: EventInstance?
                try {
                    // Each column lookup throws if the instances table lacks that column, before
                    // any row is read.
                    val idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "_id")
                    val userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userid")
                    val eventIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "event_id")
                    val eventTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "event_type")
                    val beginTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "begin_time")
                    val endTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "end_time")
                    val beginDayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "begin_day")
                    val endDayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "end_day")
                    val alertEnableIndex = CursorUtil.getColumnIndexOrThrow(cursor, "alert_enable")
                    val orgAlertTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "org_alert_time")
                    // Only the first matching row is used; no row gives a null instance.
                    instance = if (cursor.moveToFirst()) {
                        EventInstance(
                            cursor.getInt(idIndex),
                            cursor.getString(userIdIndex),
                            cursor.getString(eventIdIndex),
                            cursor.getInt(eventTypeIndex),
                            cursor.getLong(beginTimeIndex),
                            cursor.getLong(endTimeIndex),
                            cursor.getInt(beginDayIndex),
                            cursor.getInt(endDayIndex),
                            cursor.getInt(alertEnableIndex),
                            cursor.getLong(orgAlertTimeIndex)
                        )
                    } else {
                        null
                    }
                } finally {
                    cursor.close()
                    query.release()
                }
                // With no stored row, begin falls back to the passed eventTime and end and the
                // original alert time become null, e.g. eventTime 1000 with no row builds the
                // entry with begin 1000 and end null.
                val beginTime = instance?.begin ?: eventTime
                // Type 1 builds an agenda event including the original alert time, 2 a reminder
                // and 4 a task; any other type leaves oneEvent null and shows no dialog.
                oneEvent = when (eventType) {
                    1 -> {
                        val orgAlarm = instance?.orgAlertTime
                        buildAgendaEvent(accountId, eventId, beginTime, instance?.end, orgAlarm)
                    }
                    2 -> buildReminderEvent(accountId, eventId, beginTime, instance?.end)
                    4 -> buildTaskEvent(accountId, eventId, beginTime, instance?.end)
                    else -> null

                }
            }
            // A completed entry is dropped, so a notification for finished work opens no dialog.
            dialog = if ((oneEvent == null) || oneEvent.isCompleted) {
                null
            } else {
                EventEntryDialog().also { it.event = oneEvent }
            }
        }

        if (dialog != null) {
            // change_to_millis carries the caller's eventTime, not the instance's stored begin
            // time.
            val args = Bundle()
            args.putBoolean("change_to_caltab", true)
            args.putLong("change_to_millis", eventTime)
            // The tab is switched first if needed; the arguments are then handed to the fragment
            // directly, since a fragment only shown again does not read its extras.
            if (currentFragment != agendaFragment) {
                onAction(HomeTabType.TAB_TYPE_AGENDA, args)
            }
            agendaFragment?.handleArguments(args)
            // The dialog task is handed over with 300 ms, after the tab switch above has been
            // committed.
            postOrDelay(
                ShowNotifyDialogTask(
                    dialog,
                    this@HomePageActivity,
                ),
                300L,
            )
        }
    }

    /**
     * Only acts when agenda is selected while already shown: an inner view other than
     * AgendaCalendarFragment is switched to the calendar tab; other tab types do nothing here.
     */
    override fun onTabSelected(tabType: HomeTabType) {
        if (tabType == HomeTabType.TAB_TYPE_AGENDA) {
            if (currentFragment != null && currentFragment == agendaFragment && agendaFragment != null) {
                val fragment = agendaFragment!!.currentFragment
                if (fragment != null && fragment !is AgendaCalendarFragment) {
                    agendaFragment!!.selectTab(AgendaTabSelect.TabType.CALENDAR, true)
                }
            }
        }
    }

    override fun onAction(tabType: HomeTabType, args: Bundle?) {
        // The tab bar is updated before the fragment lookup, so it changes even if the transaction
        // below fails.
        mTabManager.tabLayout.setCurrentHomeTab(tabType)
        val targetFragment: BaseBindingDialog<*>? = when (tabType) {
            HomeTabType.TAB_TYPE_AGENDA -> {
                if (agendaFragment == null) {
                    agendaFragment = AgendaFragment()
                    agendaFragment!!.callback = this@HomePageActivity
                }
                agendaFragment
            }
            HomeTabType.TAB_TYPE_NOTES -> {
                if (notesFragment == null) {
                    notesFragment = HomeNotesFragment()
                    notesFragment!!.callback = this@HomePageActivity
                }
                notesFragment
            }
            HomeTabType.TAB_TYPE_DISCOVER -> {
                if (extraFragment == null) {
                    extraFragment = DiscoverFragment()
                    extraFragment!!.callback = this@HomePageActivity
                }
                extraFragment
            }

            HomeTabType.TAB_TYPE_MINE -> {
                if (mineFragment == null) {
                    mineFragment = HomeMineFragment()
                    mineFragment!!.callback = this@HomePageActivity
                }
                mineFragment
            }
            else -> null
        }
        // Extras are set even when the target is already current, and a null args clears earlier
        // extras.
        targetFragment?.extras = args
        synchronized(this@HomePageActivity) {
            try {
                // Selecting the fragment already shown commits no transaction.
                if (targetFragment != null && targetFragment != currentFragment) {
                    val transaction = supportFragmentManager.beginTransaction()
                    if (currentFragment != null && currentFragment!!.isAdded) {
                        transaction.hide(currentFragment!!)
                    }

                    // Flushing earlier commits makes isAdded reflect them, so a fragment added by
                    // a still-pending commit is shown rather than added a second time.
                    supportFragmentManager.executePendingTransactions()
                    if (targetFragment.isAdded) {
                        transaction.show(targetFragment)
                    } else {
                        transaction.add(
                            R.id.home_page_content_container,
                            targetFragment,
                            targetFragment.javaClass.simpleName
                        )
                    }
                    transaction.addToBackStack(null)
                    // Committing allowing state loss does not throw when the state has already
                    // been saved.
                    transaction.commitAllowingStateLoss()
                    currentFragment = targetFragment
                }
            } catch (th: Throwable) {
                if (AppGlobals.debug) {
                    th.printStackTrace()
                }
            }
        }
    }

    /**
     * Back is always consumed once a fragment is shown: from another tab it returns to agenda;
     * inside agenda a non-calendar view goes to the calendar; otherwise the exit toast logic runs.
     * With no fragment shown it is consumed and does nothing.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (currentFragment == null) {
                return true
            } else {
                if (currentFragment != agendaFragment) {
                    onAction(HomeTabType.TAB_TYPE_AGENDA)
                } else {
                    var consumed: Boolean? = null
                    if (agendaFragment != null) {
                        val agendaFrag = agendaFragment!!.currentFragment
                        // A null inner view or the calendar view leaves the press unconsumed, so
                        // it falls through to the exit check.
                        if (agendaFrag == null || agendaFrag is AgendaCalendarFragment) {
                            consumed = false
                        } else {
                            agendaFragment!!.selectTab(AgendaTabSelect.TabType.CALENDAR, true)
                            consumed = true
                        }
                    }

                    if (consumed != true) {
                        // Presses at 10000 and 12000 ms differ by 2000, within 2500, so the second
                        // finishes every activity; presses at 10000 and 13000 differ by 3000 and
                        // show the toast again.
                        if (System.currentTimeMillis() - lastBackPressTime > 2500L) {
                            ToastUtils.showTextToast("再按一次退出程序")
                            lastBackPressTime = System.currentTimeMillis()
                        } else {
                            ActivityStack.finishAll()
                        }
                    }
                }
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent == null) return
        // Unlike initExtras, a missing time defaults to now and a missing request code to 0, and a
        // NotifyTask is scheduled instead of a DelayedNotifyTask.
        val eventId: String = intent.getStringExtra("event_id") ?: ""
        val eventType: Int =
            intent.getIntExtra("event_type", -1)
        val eventTime: Long =
            intent.getLongExtra("event_time", System.currentTimeMillis())
        val requestCode: Int = intent.getIntExtra("request_id", 0x00)
        // The keys are removed from this intent object so the same extras do not schedule the task
        // again if it is read later.
        intent.removeExtra("event_id")
        intent.removeExtra("event_type")
        intent.removeExtra("event_time")
        intent.removeExtra("request_id")

        if (eventId.isNotEmpty()) {
            postOrDelay(
                NotifyTask(
                    this@HomePageActivity,
                    eventId,
                    eventType,
                    eventTime,
                    requestCode
                ),
                150L,
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // Each resume starts sync with false, unlike the true passed once in onAfterCreate.
        SyncManager.startSyncAndUpload(false)
    }

    /**
     * Reselecting runs onAction with null args, which clears that fragment's extras but commits no
     * transaction since it is already current.
     */
    override fun onTabReselected(tabType: HomeTabType) {
        onAction(tabType)
    }

    /**
     * Without the super call, no view or fragment state is written to outState, so a recreated
     * activity adds its fragments once, with their callbacks, instead of over restored ones.
     */
    @SuppressLint("MissingSuperCall")
    override fun onSaveInstanceState(outState: Bundle) {
    }
}
