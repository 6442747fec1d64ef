/*
 * Hosts the screen for adding or editing a birthday entry. It extends TakePhotoActivity, so avatar
 * photos come back through takeSuccess and takeFail. initView binds ProfileViewModel LiveData
 * fields to observer objects. It then either loads a stored Birthday and its reminders from
 * AppDatabase, when source_from is 1 and birth_id is non-empty, or shows the default reminder
 * days. Text watchers and click listeners push edits into the shared view model, while
 * updateBirthdayText and refreshReminderText render the date and reminder panel. onActivityResult
 * treats request code 0 as a contact pick and sends every other code to takePhotoHelper.
 */
package com.zalnevan.dotdrip.modules.birthday.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.provider.ContactsContract
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import androidx.activity.viewModels
import androidx.viewbinding.ViewBinding
import app.core.AppGlobals
import app.util.ServiceUtil
import app.ui.binding.BirthdayAddBinding
import app.calendar.core.CalendarType
import app.calendar.core.CalendarUtils
import app.calendar.datepicker.DatePickerDialog
import app.lunar.LunarCalendar
import app.lunar.LunarTables
import app.account.UserAccountManager
import app.birthday.add.BirthAddAvatarObserver
import app.birthday.add.BirthAddCalendarObserver
import app.birthday.add.BirthAddFlagObserver
import app.birthday.add.BirthAddGenderListener
import app.birthday.add.BirthAddInfoObserver
import app.birthday.add.BirthAddListObserver
import app.birthday.add.BirthAddNameObserver
import app.birthday.add.BirthAddResultObserver
import app.birthday.add.BirthdayDateChangeListener
import app.birthday.add.BirthSelectClickListener
import app.birthday.add.ContactsPickClickListener
import app.birthday.add.OpenBirthdayAddListener
import app.birthday.add.PhotoDialogClickListener
import app.birthday.add.RepeatOptionClickListener
import app.birthday.add.ReminderDialogClickListener
import app.birthday.add.SaveBirthdayListener
import app.birthday.blessing.RelationTypes
import app.birthday.relation.ProfileViewModel
import app.birthday.Birthday
import app.cache.reminder.ReminderEntity
import app.login.dialog.PhotoSelectDialog
import app.module.login.take.model.TakeResult
import com.zalnevan.dotdrip.repository.internal.AppDatabase
import com.zalnevan.libLogin.ui.activity.TakePhotoActivity
import zalnevan.calendar.R
import java.util.Calendar
import java.util.Locale

class BirthdayAddActivity : TakePhotoActivity<ViewBinding>() {

    /**
     * Scoped to this activity by viewModels(), so every observer and listener created with this
     * activity shares the same state.
     */
    val viewModel: ProfileViewModel by viewModels()
    /**
     * takeSuccess dismisses this dialog whenever it is non-null.
     */
    var photoDialog: PhotoSelectDialog? = null
    /**
     * Read from the source_from extra in initView; only the value 1 triggers loading an existing
     * record.
     */
    var sourceFrom: Int = 0
    /**
     * Overwritten in initView by the birth_id extra, which is null when start was called with a
     * null eid.
     */
    var birthId: String? = ""
    /**
     * Filled with 0, 1 and 3 in initView and rendered through refreshReminderText only on the
     * new-entry path.
     */
    var reminderDays: MutableList<Int> = ArrayList()
    /**
     * Pushes the whole name text into the view model after every edit; the before and during
     * callbacks do nothing.
     */
    private val nameWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable) {
            viewModel.setName(s.toString())
        }
    }
    /**
     * Forwards the phone field's text through setRemark, the same setter the contact pick and
     * record load use for the phone value.
     */
    private val phoneWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable) {
            viewModel.setRemark(s.toString())
        }
    }

    /**
     * Observers are registered before any postValue below, so values posted while loading an
     * existing record reach them once the activity is started.
     */
    override fun initView() {
        viewModel.selectedRelation.observe(this, BirthAddInfoObserver(this))
        viewModel.avatar.observe(this, BirthAddAvatarObserver(this))
        viewModel.selectedDate.observe(this, BirthAddResultObserver(this))
        viewModel.birthday.observe(this, BirthAddCalendarObserver(this))
        viewModel.relationLabel.observe(this, BirthAddNameObserver(this))
        viewModel.selectedTags.observe(this, BirthAddListObserver(this))
        viewModel.loading.observe(this, BirthAddFlagObserver(this))

        reminderDays.add(0)
        reminderDays.add(1)
        reminderDays.add(3)

        // 解析传入参数
        this.sourceFrom = intent?.getIntExtra(SOURCE_FROM, 0) ?: 0
        // getStringExtra yields null when start did not put the extra.
        this.birthId = intent?.getStringExtra(BIRTH_ID)
        if (this.sourceFrom == 1) {
            // sourceFrom 为 1 时读取已有生日信息来显示
            var self: Birthday? = null
            val uuid = this.birthId
            // A null or empty id skips the query, leaving self null so nothing is posted to the
            // form.
            if (!uuid.isNullOrEmpty()) {
                // Any Throwable from the database call is caught; self stays null and the form
                // keeps its empty state, with a stack trace only when AppGlobals.debug is set.
                try {
                    self = AppDatabase.getInstance().getBirthdayDao().getByUserAndId(
                        UserAccountManager.getCurrentAccountId(),
                        uuid
                    )
                } catch (e: Throwable) {
                    if (AppGlobals.debug) {
                        e.printStackTrace()
                    }
                }
            }
            if (null != self) {
                // 获取成功
                viewModel.selectedRelation.postValue(self)
                // A null icon becomes an empty string so the avatar LiveData is not posted a null
                // path.
                viewModel.avatar.postValue(self.icon ?: "")
                viewModel.setName(self.name)
                viewModel.setGender(self.gender)
                val birthDate = self.birth
                // The stored birth value is used as epoch milliseconds and wrapped in a Calendar
                // for the birthday LiveData.
                val calendar = Calendar.getInstance()
                calendar.timeInMillis = birthDate
                viewModel.birthday.postValue(calendar)
                viewModel.setRemark(self.phone)
                // Falls back to the literal 朋友 when RelationTypes returns null for the stored
                // relation.
                viewModel.relationLabel.postValue(RelationTypes.getRelationDesc(self.relation)
                    ?: "朋友")
                viewModel.setAge(self.remindType)
                // 是否同时提醒农历与公历
                viewModel.loading.postValue(2 == self.remindType)
                // 区分农历生日
                viewModel.enabled.postValue(self.isLunar)
                // 区分忽略年份
                viewModel.editable.postValue(self.isIgnoreYear)

                // 读取提醒日程
                var reminders: List<ReminderEntity>? = null
                // Reminders are looked up with the same birthId, used here as the event id.
                val eid = this.birthId
                if (!eid.isNullOrEmpty()) {
                    try {
                        reminders = AppDatabase.getInstance().getReminderDao().getByEventId(eid)
                    } catch (e: Throwable) {
                        if (AppGlobals.debug) {
                            e.printStackTrace()
                        }
                    }
                }
                // Collects distinct day offsets in reminder order. For example, reminders of 0,
                // 1440 and 1440 minutes give [0, 1]. Integer division truncates partial days, so
                // 2000 minutes becomes 1.
                val selectedDays = ArrayList<Int>()
                if (null != reminders && reminders.isNotEmpty()) {
                    reminders.forEach { item ->
                        // 提醒分钟数换算为天数
                        val day = item.minutes / 1440
                        if (!selectedDays.contains(day)) {
                            selectedDays.add(day)
                        }
                    }
                }
                // An empty list is posted when there are no reminders or the query failed.
                viewModel.selectedTags.postValue(selectedDays)
            }
        } else {
            // New entries show the default 0, 1 and 3 days at once; this path does not post them
            // to selectedTags.
            refreshReminderText(this.reminderDays)
        }

        // 组件点击监听器
        ui.backImage.setOnClickListener(OpenBirthdayAddListener())
        ui.genderGroup.setOnCheckedChangeListener(BirthAddGenderListener(this))
        ui.birthSettingText.setOnClickListener(BirthSelectClickListener(this))
        ui.nameEdit.addTextChangedListener(nameWatcher)
        ui.contactImage.setOnClickListener(ContactsPickClickListener(this))
        ui.phoneEdit.addTextChangedListener(phoneWatcher)
        ui.relationText.setOnClickListener(RepeatOptionClickListener(this))
        ui.avatarImage.setOnClickListener(PhotoDialogClickListener(this))
        ui.remindLayout.setOnClickListener(ReminderDialogClickListener(this))
        ui.saveText.setOnClickListener(SaveBirthdayListener(this))
    }

    /**
     * Opens the date picker seeded with the current birthday value, which may still be null, in
     * the given calendar type. The chosen date comes back through BirthdayDateChangeListener. The
     * dialog is shown only while the activity is not finishing, using a transaction with
     * transition 0 and the tag birth_date_picker.
     */
    fun showBirthdayDialog(type: CalendarType) {
        val dialog: DatePickerDialog = DatePickerDialog().apply {
            setCalendar(viewModel.birthday.value)
            setModeAndType(type, DatePickerDialog.DisplayMode.SHOW_YEAR_MONTH_DAY)
            hideCheckBox = false
            setDatePickerEventListener(BirthdayDateChangeListener(this@BirthdayAddActivity))
        }
        if (!isFinishing) {
            val transaction = supportFragmentManager.beginTransaction().apply {
                setTransition(0)
            }
            dialog.showWithTransaction(transaction, "birth_date_picker")
        }
    }

    /**
     * Writes calendar into birthSettingText. lunar picks LunarCalendar text and otherwise
     * CalendarUtils date patterns. loading true drops the year prefix: solar shows only month and
     * day, and lunar shows only the full lunar string. Any exception is swallowed, leaving the
     * previous text and colour in place.
     */
    fun updateBirthdayText(lunar: Boolean, loading: Boolean, calendar: Calendar) {
        try {
            if (lunar) {
                if (loading) {
                    ui.birthSettingText.text =
                        LunarCalendar.toLunarFromCalendar(calendar).getFullString()
                } else {
                    val sb = StringBuilder()
                    val lunarCalendar = LunarCalendar.toLunarFromCalendar(calendar)
                    // The table index is the lunar year minus 1900 plus 36. For example, year 1990
                    // gives 126, and the characters are taken at 126 modulo each table's size.
                    val ganzhiOffset = 36
                    val index = lunarCalendar.year - 1900 + ganzhiOffset
                    // Lunar years before 1864 make the index negative; they fall back to the first
                    // entry of each table instead of taking a negative modulo.
                    if (index < 0) {
                        sb.append(LunarTables.stems[0])
                        sb.append(LunarTables.branches[0])
                    } else {
                        sb.append(LunarTables.stems[index % LunarTables.stems.size])
                        sb.append(LunarTables.branches[index % LunarTables.branches.size])
                    }
                    // Zero-padded four-digit year in parentheses, so 1990 becomes 年(1990).
                    sb.append(String.format(Locale.getDefault(), "年(%04d)", lunarCalendar.year))
                    sb.append(LunarCalendar.toLunarFromCalendar(calendar).getFullString())
                    ui.birthSettingText.text = sb.toString()
                }
            } else {
                if (loading) {
                    ui.birthSettingText.text =
                        CalendarUtils.formatDate(calendar.timeInMillis, "MM月dd日")
                } else {
                    ui.birthSettingText.text =
                        CalendarUtils.formatDate(calendar.timeInMillis, "yyyy年MM月dd日")
                }
            }
            // Applied only after formatting succeeded; if formatting threw, this line is skipped.
            ui.birthSettingText.setTextColor(Color.parseColor("#333333"))
        } catch (e: Throwable) {
            if (AppGlobals.debug) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 通过列表项刷新面板的提醒显示
     *
     * @param items 提醒列表
     */
    fun refreshReminderText(items: List<Int>?) {
        var days = mutableListOf<Int>()
        if (!items.isNullOrEmpty()) {
            days.clear()
            days.addAll(items)
            // Sorting a copy leaves the caller's list untouched; for example, [3, 0, 1] renders as
            // 生日当天，提前 1 天，提前 3 天.
            days.sort()
            val result = StringBuilder()
            var i = 0
            val size = days.size
            while (i < size) {
                when {
                    // Negative offsets render as 无 rather than a day count.
                    days[i] < 0 -> {
                        result.append("无")
                    }

                    days[i] == 0 -> {
                        result.append("生日当天")
                    }

                    else -> {
                        result.append(
                            StringBuffer().append("提前").append(" ").append(days[i])
                                .append(" 天").toString()
                        )
                    }
                }
                // The full-width separator goes between entries and never after the last one.
                if (i != days.size - 1) {
                    result.append("，")
                }
                i++
            }
            ui.remindResultText.text = result.toString()
            // 设置提醒类型及描述
            if (viewModel.loading.value == true) {
                viewModel.setAge(2)
                ui.remindTipText.text = getString(R.string.birth_reminder_lunar_solar)
            } else if (viewModel.enabled.value == true) {
                viewModel.setAge(1)
                ui.remindTipText.text = getString(R.string.birth_reminder_only_lunar)
            } else {
                viewModel.setAge(0)
                ui.remindTipText.text = getString(R.string.birth_reminder_only_solar)
            }
        } else {
            // A null or empty list sets the type to -1 and shows the no-reminder strings in both
            // text views.
            viewModel.setAge(-1)
            ui.remindTipText.text = getString(R.string.birth_reminder_has_no_open_reminder)
            ui.remindResultText.text = getString(R.string.birth_reminder_has_no_reminder)
        }
    }

    override fun release() {
        super.release()
    }

    override fun takeFail(result: TakeResult?, msg: String?) {
        // A failed photo take is only logged; the avatar and the photo dialog are left as they
        // are.
        Log.e(TAG, "takeFail:$msg")
    }

    /**
     * The photo dialog is dismissed first, whatever the result. Only the first image is used,
     * preferring originalPath and falling back to compressPath. When both are null, an empty
     * avatar string is posted.
     */
    override fun takeSuccess(result: TakeResult?) {
        if (null != photoDialog) {
            photoDialog!!.dismissSafely()
        }
        val images = result?.images
        // The let check passes only when the first element is non-null, which the later non-null
        // assertions rely on.
        if (!images.isNullOrEmpty() && !images[0].let { null == it }) {
            val originalPath = images[0]!!.originalPath ?: images[0]!!.compressPath
            // 更新最终头像路径
            viewModel.avatar.postValue(originalPath ?: "")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request code 0 is treated as the contact pick; the cursor query below reads from
        // whatever URI the returned intent carries.
        if (requestCode == 0) {
            // 选择联系人回调
            val uri = data?.data
            var result: Array<String?>? = null
            if (uri != null) {
                try {
                    // Only the display name and number columns are requested from the picked URI.
                    val cursor = contentResolver.query(
                        uri,
                        arrayOf(
                            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                            ContactsContract.CommonDataKinds.Phone.NUMBER
                        ),
                        null,
                        null,
                        null
                    )
                    if (null != cursor) {
                        var name: String? = null
                        var phone: String? = null
                        // With several rows, the values from the last row win. With no rows, both
                        // stay null and the result array holds two nulls, which fails the name
                        // check below.
                        while (cursor.moveToNext()) {
                            name = cursor.getString(
                                cursor.getColumnIndex(
                                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME
                                )
                            )
                            phone = cursor.getString(
                                cursor.getColumnIndex(
                                    ContactsContract.CommonDataKinds.Phone.NUMBER
                                )
                            )
                        }
                        cursor.close()
                        // Hyphens become spaces and then every space is removed, so 12-34 56
                        // becomes 123456; the name gets the same treatment, turning "Ann Lee" into
                        // AnnLee.
                        val ophoneName = name?.replace("-", " ")?.replace(" ", "")
                        val ophonePhone = phone?.replace("-", " ")?.replace(" ", "")
                        result = arrayOfNulls<String>(2)
                        result[0] = ophoneName
                        result[1] = ophonePhone
                    }
                } catch (e: Throwable) {
                    if (AppGlobals.debug) {
                        e.printStackTrace()
                    }
                }
            }
            // Nothing changes unless a non-blank name was read; the phone is then decided
            // separately.
            if (null != result && !result.isEmpty()
                && !result[0].isNullOrBlank()
            ) {
                // 存在名称，更新联系人姓名
                viewModel.setName(result[0]!!)
                ui.nameEdit.setText(result[0]!!)
                var isPhone = false
                if (result.size > 1 && false == result[1]?.isBlank()) {
                    // 判断手机号是否合法
                    val phone = result[1]?.replace(" ", "")
                    if (false == phone?.isBlank()) {
                        // The pattern wants eleven digits starting with 1 followed by one of the
                        // bracketed characters; for example, 13912345678 matches and 12912345678
                        // does not.
                        val reg = "^1[3|4|5|6|7|8|9]\\d{9}\$"
                        // 检查正则表达式
                        isPhone = Regex(reg).matches(phone!!)
                    }
                }
                // A phone that fails the pattern clears both the remark LiveData and the phone
                // field, so a number from an earlier pick or record does not linger.
                if (isPhone) {
                    // 更新手机号
                    viewModel.setRemark(result[1]!!)
                    ui.phoneEdit.setText(result[1]!!)
                } else {
                    // 更新空
                    viewModel.remark.postValue("")
                    ui.phoneEdit.setText("")
                }
            }
        } else {
            // Every other request code goes to the photo helper, and nothing happens if it is
            // null.
            takePhotoHelper?.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun createBinding(inflater: LayoutInflater): ViewBinding {
        return BirthdayAddBinding.inflate(inflater)
    }

    override fun getStateView(): View {
        return ui.statusHolder
    }

    /**
     * Casts the base binding to the concrete type produced by createBinding, so the two must stay
     * in step.
     */
    private val ui: BirthdayAddBinding
        get() {
            return binding as BirthdayAddBinding
        }

    companion object {
        private const val SOURCE_FROM = "source_from"
        private const val BIRTH_ID = "birth_id"

        /**
         * Holds the single permission name for reading contacts; nothing in this class checks it.
         */
        val contactPermissions = arrayOf("android.permission.READ_CONTACTS")

        /**
         * A null context is ignored. eid is added only when non-null, so initView then reads
         * birthId as null. Any failure while starting is swallowed and printed only in debug
         * builds.
         */
        fun start(context: Context?, sourceFrom: Int, eid: String?) {
            if (null != context) {
                try {
                    val intent = Intent(context, BirthdayAddActivity::class.java)
                    intent.putExtra(SOURCE_FROM, sourceFrom)
                    if (null != eid) {
                        intent.putExtra(BIRTH_ID, eid)
                    }
                    ServiceUtil.startActivity(context, intent)
                } catch (e: Throwable) {
                    if (AppGlobals.debug) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }
}
