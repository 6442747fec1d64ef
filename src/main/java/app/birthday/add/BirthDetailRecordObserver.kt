/*
 * Fills the birthday detail screen whenever the observed record changes. onChanged first copies a
 * Birthday into the activity's BirthInfo, creating one if none exists yet, and computes its day
 * count. It then reads the BirthInfo back and writes every view of BirthDetailBinding. The layout
 * follows one of three cases: a known year shows solar and lunar dates with ages; an ignored year
 * with a lunar date shows the lunar block; an ignored year with a solar date shows the simple date
 * block. Countdowns, weekday and subtitles are set the same way in all three cases.
 */
package app.birthday.add

import android.view.View
import app.birthday.Birthday
import app.birthday.blessing.BirthDataManager
import app.birthday.blessing.RelationTypes
import app.birthday.model.BirthInfo
import app.calendar.core.CalendarUtils
import app.core.AppGlobals
import app.ui.binding.BirthDetailBinding
import com.zalnevan.dotdrip.modules.birthday.activity.BirthDetailActivity
import androidx.lifecycle.Observer
import zalnevan.calendar.R
import java.util.Calendar

class BirthDetailRecordObserver(private val activity: BirthDetailActivity) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        // An unchecked cast: a value that is neither a Birthday nor null throws ClassCastException
        // here, outside the try below.
        val origin = value as Birthday?

        // 生日信息
        var birthInfo = activity.birthInfo
        // An existing BirthInfo is reused and overwritten field by field. A null value leaves its
        // old fields untouched and just redraws them.
        if (birthInfo == null) birthInfo = BirthInfo()
        if (origin != null) {
            birthInfo.birthId = origin.id
            birthInfo.isSection = false
            birthInfo.birthName = origin.name
            birthInfo.birthAvatar = origin.icon
            birthInfo.birthGender = origin.gender
            birthInfo.birthRelation = origin.relation
            birthInfo.birthDate = origin.birth
            birthInfo.isBirthIgnoreYear = origin.isIgnoreYear
            birthInfo.isBirthLunar = origin.isLunar
            birthInfo.alarm = origin.alarmOpen
            // birthDiff is computed from the record's own calendar type, so a lunar birthday
            // counts down by lunar dates.
            birthInfo.birthDiff = BirthDataManager.daysUntilBirthday(origin.isLunar, origin.birth)
        }
        activity.birthInfo = birthInfo

        // 生日信息
        val info = activity.birthInfo
        if (info != null) {
            try {
                // This cast and every view update below sit inside the try. A failure stops the
                // update partway, and views written before the failure keep their new values.
                val binding = activity.getBinding() as BirthDetailBinding
                // 头像
                app.imageload.ImageLoader.load2(binding.ivAvatar, info.birthAvatar, R.mipmap.app_image_default_avatar, null)
                // 姓名
                binding.tvName.text = info.birthName
                // 关联
                binding.tvRelation.text = RelationTypes.getRelationDesc(info.birthRelation)
                // 性别
                if (info.birthGender != null && info.birthGender == 2) {
                    binding.ivGender.setImageResource(R.mipmap.icon_female)
                } else {
                    binding.ivGender.setImageResource(R.mipmap.icon_male)
                }
                // 生肖
                binding.tvZodiac.text = info.birthZodiac
                // 星座
                binding.tvConstellation.text = info.birthConstellation
                // 生日
                if (!info.isBirthIgnoreYear) {
                    binding.tvSolarDate.text = BirthDataManager.formatBirthDate(info.isBirthIgnoreYear, false, info.birthDate)
                    binding.tvLunarDate.text = BirthDataManager.formatBirthDate(info.isBirthIgnoreYear, true, info.birthDate)
                    binding.layoutSimpleDate.setVisibility(View.GONE)
                    binding.tvSolarAge.setVisibility(View.VISIBLE)
                    binding.tvSolarAgeLabel.setVisibility(View.VISIBLE)

                    if (CalendarUtils.isSameDay(info.birthDate, System.currentTimeMillis(), false)) { // 当天生日
                        binding.layoutSolarAgeBox.setVisibility(View.GONE)
                        binding.tvSolarAgeLabel.text = activity.getString(R.string.birth_detail_special_solar_age_text)
                    } else {
                        binding.layoutSolarAgeBox.setVisibility(View.VISIBLE)
                        binding.tvSolarAgeLabel.text = activity.getString(R.string.birth_detail_solar_age_text)
                        // The age gets a leading space so it sits apart from its label text.
                        binding.tvSolarAge.text = " " + BirthDataManager.getAge(info.birthDate, false)
                    }
                    binding.layoutLunarCalendar.setVisibility(View.GONE)
                    binding.tvLunarAge.setVisibility(View.VISIBLE)
                    binding.tvLunarAgeLabel.setVisibility(View.VISIBLE)

                    if (CalendarUtils.isSameDay(info.birthDate, System.currentTimeMillis(), false)) { // 当天生日
                        binding.layoutLunarAgeBox.setVisibility(View.GONE)
                        binding.tvLunarAgeLabel.text = activity.getString(R.string.birth_detail_special_lunar_age_text)
                    } else {
                        binding.layoutLunarAgeBox.setVisibility(View.VISIBLE)
                        binding.tvLunarAgeLabel.text = activity.getString(R.string.birth_detail_lunar_age_text)
                        binding.tvLunarAge.text = " " + BirthDataManager.getAge(info.birthDate, true)
                    }
                    binding.layoutAge.setVisibility(View.VISIBLE)
                    binding.layoutGroupA.setVisibility(View.VISIBLE)
                    binding.layoutGroupB.setVisibility(View.VISIBLE)
                    binding.layoutGroupC.setVisibility(View.VISIBLE)
                    binding.tvExtra.setVisibility(View.VISIBLE)
                    binding.tvZodiac.setVisibility(View.VISIBLE)
                    binding.tvZodiac.text = BirthDataManager.getChineseZodiac(info.birthDate)
                } else {
                    binding.tvZodiac.setVisibility(View.GONE)
                    binding.tvExtra.visibility = View.GONE
                    if (info.isBirthLunar) {
                        // isBirthLunar is true here, so the solar-date view is given the lunar
                        // formatting.
                        binding.tvSolarDate.text = BirthDataManager.formatBirthDate(info.isBirthIgnoreYear, info.isBirthLunar, info.birthDate)
                        binding.layoutLunarCalendar.visibility = View.VISIBLE
                        binding.tvLunarAge.visibility = View.GONE
                        binding.tvLunarAgeLabel.visibility = View.GONE
                        binding.layoutAge.visibility = View.GONE
                        binding.layoutGroupA.setVisibility(View.VISIBLE)
                        binding.layoutGroupC.setVisibility(View.GONE)
                        binding.layoutGroupB.setVisibility(View.VISIBLE)
                    } else {
                        // isBirthLunar is false here, so the lunar-date view is given the solar
                        // formatting.
                        binding.tvLunarDate.text = BirthDataManager.formatBirthDate(info.isBirthIgnoreYear, info.isBirthLunar, info.birthDate)
                        binding.layoutSimpleDate.visibility = View.VISIBLE
                        binding.tvSolarAge.visibility = View.GONE
                        binding.tvSolarAgeLabel.visibility = View.GONE
                        binding.layoutAge.visibility = View.VISIBLE
                        binding.layoutGroupA.setVisibility(View.GONE)
                        binding.layoutGroupC.setVisibility(View.VISIBLE)
                        binding.layoutGroupB.setVisibility(View.GONE)
                    }
                }
                // 星座
                binding.tvConstellation.text = BirthDataManager.getZodiacSign(info.birthDate)

                // 距离生日还有几天
                val days2 = BirthDataManager.daysUntilBirthday(false, info.birthDate)
                if (days2 == 0) { // 当天生日
                    binding.tvToday.text = "今天生日"
                    binding.tvToday.visibility = View.VISIBLE
                    binding.tvDaysLeft.visibility = View.GONE
                    binding.tvDaysUnit.visibility = View.GONE
                    binding.layoutDaysLeftBox.setVisibility(View.VISIBLE)
                } else {
                    binding.tvToday.visibility = View.GONE
                    binding.tvDaysLeft.visibility = View.VISIBLE
                    binding.tvDaysUnit.visibility = View.VISIBLE
                    binding.layoutDaysLeftBox.setVisibility(View.INVISIBLE)
                    binding.tvDaysLeft.text = days2.toString()
                }

                // 距离生日还有几天
                val days = BirthDataManager.daysUntilBirthday(true, info.birthDate)
                if (days == 0) { // 当天生日
                    binding.tvLunarToday.text = "今天生日"
                    binding.tvLunarToday.visibility = View.VISIBLE
                    binding.tvLunarDays.visibility = View.GONE
                    binding.tvLunarUnit.visibility = View.GONE
                    binding.layoutLunarBox.setVisibility(View.VISIBLE)
                } else {
                    binding.tvLunarToday.visibility = View.GONE
                    binding.tvLunarDays.visibility = View.VISIBLE
                    binding.tvLunarUnit.visibility = View.VISIBLE
                    binding.layoutLunarBox.setVisibility(View.INVISIBLE)
                    binding.tvLunarDays.text = days.toString()
                }
                // 星期几
                val calendar = Calendar.getInstance()
                calendar.timeInMillis = info.birthDate
                // DAY_OF_WEEK counts from Calendar.SUNDAY = 1 to SATURDAY = 7, in the device's
                // time zone.
                val week = calendar[Calendar.DAY_OF_WEEK]
                val weekDay = CalendarUtils.getWeekdayName(week, 0)

                // The subtitle always uses lunar formatting, whatever calendar the birthday was
                // entered in.
                binding.tvSubtitle.text = "(" +
                        BirthDataManager.formatBirthDate(info.isBirthIgnoreYear, true, info.birthDate) + " " + weekDay + ")"
                // The year is dropped only for a solar date with an ignored year. For example,
                // solar plus ignore year gives "MM-dd", while lunar plus ignore year still gives
                // "yyyy-MM-dd".
                val text = if (!info.isBirthLunar && info.isBirthIgnoreYear) "MM-dd" else "yyyy-MM-dd"
                // A null from formatDate becomes an empty string, leaving just the weekday inside
                // the parentheses.
                val formatBirth = CalendarUtils.formatDate(info.birthDate, text) ?: ""
                binding.tvSolarSub.text = "($formatBirth $weekDay)"
            } catch (e: Throwable) {
                if (AppGlobals.debug) e.printStackTrace()
            }
        }
    }
}
