/*
 * Hosts the agenda screen. A header holds a today button, a date title that opens a date picker,
 * and a tab selector that swaps a calendar page and a summary list page in one container. Both
 * pages are created on first use and then kept, and currentFragment points at the page last
 * switched in successfully. The today button and AgendaCalendarDateListener act on that page
 * through SummaryCallbacks. The selected date in AgendaSelectDateViewModel drives the title, and
 * launch arguments asking for the calendar tab at a given time are consumed whenever the fragment
 * becomes visible.
 */
package app.agenda.summary

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.viewModels
import androidx.viewbinding.ViewBinding
import app.agenda.viewmodel.AgendaSelectDateViewModel
import app.base.BaseFragment
import app.core.AppGlobals
import app.core.click.DebouncedClickListener
import app.home.tasks.BaseBindingDialog
import com.zalnevan.dotdrip.uipages.agenda.widget.AgendaTabSelect
import com.zalnevan.dotdrip.uipages.agenda.widget.AgendaTabSelect.TabType
import zalnevan.calendar.R
import app.ui.binding.AgendaTabBinding as HomeFragmentAgendaBinding
import java.text.SimpleDateFormat
import java.util.Locale

class AgendaFragment : BaseBindingDialog<ViewBinding>() {
    // The tab binding's views under the layout's id names.
    private val HomeFragmentAgendaBinding.homeFragAgendaToday get() = ivIcon
    private val HomeFragmentAgendaBinding.homeFragAgendaDateView get() = tvTitle
    private val HomeFragmentAgendaBinding.homeFragAgendaTabSelector get() = wsiv_tabs
    private val HomeFragmentAgendaBinding.homeFragAgendaStatusHolder get() = indicatorView
    @JvmField var calendarFragment: AgendaCalendarFragment? = null
    private var listFragment: AgendaSummaryFragment? = null
    /**
     * This is null until the first selectTab. The today button and AgendaCalendarDateListener act
     * on it only when it implements SummaryCallbacks.
     */
    @JvmField var currentFragment: BaseFragment<*>? = null

    @JvmField val monthFormat = SimpleDateFormat("MM月", Locale.getDefault())
    private val viewModel by viewModels<AgendaSelectDateViewModel>()

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ViewBinding {
        return HomeFragmentAgendaBinding.inflate(inflater, parent, attachToParent)
    }

    override fun initView(view: View) {
        // createBinding always inflates the tab layout, so this cast holds for this class.
        val binding = this.binding as HomeFragmentAgendaBinding
        // 回到今天
        binding.homeFragAgendaToday.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                currentFragment?.let {
                    if (it is SummaryCallbacks) {
                        it.scrollToToday()
                    }
                }
            }
        })
        binding.homeFragAgendaDateView.setOnClickListener(DatePickerClickListener(this))

        binding.homeFragAgendaTabSelector.setTabListener(object : AgendaTabSelect.OnTabSelectListener{
            override fun onTabSelected(tab: TabType) {
                selectTab(tab, true)
            }
        })
        // The selector is set to the calendar before the first selectTab call, which runs without
        // animation.
        binding.homeFragAgendaTabSelector.currentTab = TabType.CALENDAR
        binding.homeFragAgendaTabSelector.updateTabColors()
        // The observer is tied to this fragment's lifecycle, so title updates stop once the
        // fragment is destroyed.
        getAgendaViewModel().getSelectedDateLiveData().observe(this@AgendaFragment, DateTextObserver(this))
        selectTab(TabType.CALENDAR, false)
    }

    override fun onVisible() {
        // Arguments are rechecked on every visibility change; handleArguments removes the keys, so
        // each request acts only once.
        handleArguments(arguments)
    }

    override fun getStatusBarView(): View? {
        val binding = this.binding as HomeFragmentAgendaBinding
        return binding.homeFragAgendaStatusHolder
    }

    /**
     * 切换不同的Tab页面
     */
    fun selectTab(tab: TabType, animate: Boolean) {
        // Pages are created lazily and reused, so switching back to a tab shows the same instance
        // with its state. Any other tab type gives null, and no transaction is made.
        val fragment: BaseFragment<*>? = when (tab) {
            TabType.CALENDAR -> {
                if (calendarFragment == null) {
                    calendarFragment = AgendaCalendarFragment()
                }
                calendarFragment
            }
            TabType.SUMMARY -> {
                if (listFragment == null) {
                    listFragment = AgendaSummaryFragment()
                }
                listFragment
            }
            else -> null
        }

        // Serialises switches from different threads around the read and write of currentFragment.
        synchronized(this) {
            try {
                if (fragment != null && fragment != currentFragment) {
                    // 存在不同的Fragment此刻,执行切换动画
                    val fragmentManager: FragmentManager = childFragmentManager
                    val transaction = fragmentManager.beginTransaction()
                    // The slide direction follows the tab order: moving to the calendar slides in
                    // from the left, and moving to the summary slides in from the right.
                    if (animate) {
                        if (tab == TabType.CALENDAR) {
                            transaction.setCustomAnimations(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right)
                        } else {
                            transaction.setCustomAnimations(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left)
                        }
                    } else {
                        transaction.setTransition(FragmentTransaction.TRANSIT_NONE)
                    }

                    val hidden  = currentFragment
                    if (hidden != null && hidden.isAdded) {
                        transaction.hide(hidden)
                    }
                    // Pending transactions are run before isAdded is read, so a page whose add was
                    // committed but not yet executed is shown rather than added a second time.
                    fragmentManager.executePendingTransactions()

                    // 检查提交的Fragment是否已经添加
                    if (fragment.isAdded) {
                        transaction.show(fragment)
                    } else {
                        // The page's simple class name is used as its tag.
                        transaction.add(R.id.home_frag_agenda_fragment_container, fragment, fragment.javaClass.simpleName)
                    }
                    // Each switch is recorded on the child fragment manager's back stack.
                    transaction.addToBackStack(null);
                    transaction.commit()
                    currentFragment = fragment
                }
            } catch (ignored: Throwable) {
                if (AppGlobals.debug) {
                    ignored.printStackTrace()
                }
            }
        }

        // 刷新Tab选中状态
        val binding = this.binding as HomeFragmentAgendaBinding
        // This runs even when no switch happened, so the selector always matches the requested
        // tab.
        binding.homeFragAgendaTabSelector.currentTab = tab
        binding.homeFragAgendaTabSelector.updateTabColors()
        postTask(VisibilityRunnable(this))
    }

    /**
     * Fragment传参, 在[onVisible]中处理
     */
    fun handleArguments(arguments: Bundle?) {
        arguments ?: return

        val changeTab = arguments.getBoolean("change_to_caltab", false)
        val changeTabTimeMillis = arguments.getLong("change_to_millis", -1);

        // 外部改变tab, 和改变显示的日期
        arguments.remove("change_to_caltab")
        arguments.remove("change_to_millis")
        // Both conditions must hold: change_to_caltab must be true and change_to_millis must be
        // anything but the -1 default. Then the view switches to the calendar and posts a
        // DateChangedTask for that time.
        if (changeTab && changeTabTimeMillis != -1L) {
            selectTab(TabType.CALENDAR, true)
            postTask(DateChangedTask(this, changeTabTimeMillis))
        }
    }

    fun getAgendaViewModel(): AgendaSelectDateViewModel {
        return viewModel
    }

    companion object {
        const val defaultTab: Int = 0
    }

}
