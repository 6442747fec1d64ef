/*
 * Drives the discover screen: three cards that open the birthday, habit and tomato activities, two
 * with badges counting today's open habits and birthdays within a week. createBinding inflates the
 * layout and gathers its views into a DayDetailBinding, which initView and the count observers
 * then read. initView subscribes the two count observers to the view model's LiveData and wires
 * debounced card clicks. Each onResume runs two background queries that post filtered lists into
 * the view model, and the observers turn each post into a count or hidden badges.
 */
package app.home.discover

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.viewbinding.ViewBinding
import app.agenda2.ReminderHelper
import app.birthday.blessing.BirthDataManager
import app.core.AppGlobals
import app.core.click.DebouncedClickListener
import app.habit.template.HabitTemplateRepository
import app.home.discover.viewmodel.DiscoverViewModel
import app.home.tasks.BaseBindingDialog
import app.account.UserAccountManager
import app.ui.binding.DayDetailBinding
import app.util.ServiceUtil
import com.zalnevan.dotdrip.modules.birthday.BirthdayActivity
import com.zalnevan.dotdrip.modules.habit.HabitRevealActivity
import com.zalnevan.dotdrip.modules.tomato.TomatoActivity
import com.zalnevan.dotdrip.repository.internal.AppDatabase
import app.util.CommonUtils
import zalnevan.calendar.R
import java.util.Calendar

class DiscoverFragment : BaseBindingDialog<DayDetailBinding>() {

    /**
     * Created lazily on first access and scoped to this fragment, so posted lists survive
     * configuration changes.
     */
    val viewModel by viewModels<DiscoverViewModel>()

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ): DayDetailBinding {
        // Inflated unattached so it can be added by hand when attachToParent is true; then
        // container must be non-null or the !! throws.
        val root: View = inflater.inflate(R.layout.home_fragment_discover, container, false)
        if (attachToParent) {
            container!!.addView(root)
        }

        // A missing child view fails with the name of its resource id
        fun <T : View> findRequiredView(id: Int): T =
            root.findViewById<T>(id)
                ?: throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(id)))

        // The layout's root must be a LinearLayout, otherwise this cast throws ClassCastException.
        val headerLayout = root as LinearLayout
        // Lookups run in order and the first missing id aborts binding creation with its resource
        // name.
        val arrowBottomView = findRequiredView<ImageView>(R.id.home_frag_discover_iv_arrow_b)
        val arrowForwardView = findRequiredView<ImageView>(R.id.home_frag_discover_iv_arrow_f)
        val arrowTopView = findRequiredView<ImageView>(R.id.home_frag_discover_iv_arrow_t)
        val valueView = findRequiredView<ImageView>(R.id.home_frag_discover_iv_birthday)
        val untilView = findRequiredView<ImageView>(R.id.home_frag_discover_iv_habit)
        val nextView = findRequiredView<ImageView>(R.id.home_frag_discover_iv_tip_birthday)
        val titleView = findRequiredView<ImageView>(R.id.home_frag_discover_iv_tip_habit)
        val subtitleView = findRequiredView<ImageView>(R.id.home_frag_discover_iv_tip_tomato)
        val dividerView = findRequiredView<ImageView>(R.id.home_frag_discover_iv_tomato)
        val countLayout = findRequiredView<RelativeLayout>(R.id.home_frag_discover_rl_birthday)
        val contentLayout = findRequiredView<RelativeLayout>(R.id.home_frag_discover_rl_habit)
        val footerLayout = findRequiredView<RelativeLayout>(R.id.home_frag_discover_rl_tomato)
        val statusHolderView = findRequiredView<View>(R.id.home_frag_discover_status_holder)
        val slogan2View = findRequiredView<TextView>(R.id.home_frag_discover_tv_count_birthday)
        val sloganView = findRequiredView<TextView>(R.id.home_frag_discover_tv_count_habit)
        val title2View = findRequiredView<TextView>(R.id.home_frag_discover_tv_tip_birthday)
        val titleView2 = findRequiredView<TextView>(R.id.home_frag_discover_tv_tip_habit)
        val subtitle2View = findRequiredView<TextView>(R.id.home_frag_discover_tv_tip_tomato)
        // Arguments are positional, so their order must match the DayDetailBinding constructor.
        return DayDetailBinding(
            headerLayout,
            arrowBottomView,
            arrowForwardView,
            arrowTopView,
            valueView,
            untilView,
            nextView,
            titleView,
            subtitleView,
            dividerView,
            countLayout,
            contentLayout,
            footerLayout,
            statusHolderView,
            slogan2View,
            sloganView,
            title2View,
            titleView2,
            subtitle2View
        )
    }

    override fun initView(view: View) {
        // The fragment is the lifecycle owner, so LiveData delivers the latest list once it is
        // started and drops these observers when it is destroyed.
        viewModel.birthdays.observe(this, BirthdayCountObserver(this))
        viewModel.habits.observe(this, HabitCountObserver(this))
        binding.headerLayout.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                // A click after the fragment has left its activity does nothing.
                val context = activity ?: return
                // Launch failures are swallowed, with the stack trace printed only in debug
                // builds.
                try {
                    ServiceUtil.startActivity(
                        context,
                        Intent(context, BirthdayActivity::class.java)
                    )
                } catch (t: Throwable) {
                    if (AppGlobals.debug) {
                        t.printStackTrace()
                    }
                }
            }
        })
        binding.middleLayout.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                val context = activity ?: return
                // Unlike the other two cards, this launch has no try/catch, so an exception from
                // startActivity propagates out of the click.
                ServiceUtil.startActivity(
                    context,
                    Intent(context, HabitRevealActivity::class.java)
                )
            }
        })
        binding.footerLayout.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                val context = activity ?: return
                try {
                    ServiceUtil.startActivity(
                        context,
                        Intent(context, TomatoActivity::class.java)
                    )
                } catch (t: Throwable) {
                    if (AppGlobals.debug) {
                        t.printStackTrace()
                    }
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        val vm = viewModel
        // Taken once on resume; the habit query and its goal check both use this same instant.
        val date = Calendar.getInstance()
        CommonUtils.executeAsync {
            try {
                // A null or empty day list becomes null; otherwise habits whose goal is reached at
                // date are dropped, e.g. three habits with one completed give a list of two.
                val list = ReminderHelper.getHabitsForDay(date)
                    ?.toMutableList()
                    ?.takeIf { it.isNotEmpty() }
                    ?.filter { !HabitTemplateRepository.isGoalReached(it._id, date.timeInMillis) }
                // postValue because this runs off the main thread; an exception skips the post and
                // leaves the previous count showing.
                vm.habits.postValue(list)
            } catch (ignored: Throwable) {
            }
        }
        CommonUtils.executeAsync {
            val pending = try {
                // A failed query is logged in debug builds and yields null, which is still posted
                // below and hides the birthday count.
                AppDatabase.getInstance().getBirthdayDao().getPendingByUser(UserAccountManager.getCurrentAccountId())
            } catch (t: Throwable) {
                if (AppGlobals.debug) {
                    t.printStackTrace()
                }
                null
            }
            try {
                // Keeps birthdays 0 to 7 days away inclusive: today and seven days ahead count,
                // eight do not. let runs without ?., so a null or empty pending list is posted as
                // null.
                pending?.toMutableList()?.takeIf { it.isNotEmpty() }
                    ?.filter { t ->
                        BirthDataManager.daysUntilBirthday(
                            t.lunar,
                            t.birth
                        ) in 0..7
                    }
                    .let { vm.birthdays.postValue(it) }
            } catch (ignored: Throwable) {
            }
        }
    }

    override fun getStatusBarView() = binding.anchorDividerView
}
