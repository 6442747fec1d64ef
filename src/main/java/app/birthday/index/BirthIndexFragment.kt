/*
 * Shows a side-bar indexed list of birthday records for the signed-in account, driven by the
 * activity-scoped RelationViewModel. Once the view exists it observes archivedRelations and
 * pendingRelations through dedicated observer classes, wires the side bar and item clicks to
 * listener classes, and builds the RecyclerView with a thin divider. loadBirthdays reads the
 * current account's pending birthdays from the local database and pushes them into
 * archivedRelations, which is how the list receives data. The companion helpers switch between the
 * content and empty layouts and need the binding to be present.
 */
package app.birthday.index

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import app.account.UserAccountManager
import app.base.BaseFragment
import app.birthday.list.BirthdayIndexAdapter
import app.birthday.model.BirthNameSortItem
import app.birthday.relation.RelationViewModel
import app.core.event.EventBus
import app.core.AppGlobals
import app.widget.decoration.HabitRevealDividerDecoration
import app.widget.decoration.HabitRevealDividerDecoration.HabitRevealDividerBuilder
import app.event.AnalyticsEvent
import app.ui.binding.SideBarListBinding
import app.util.dpToPx
import com.zalnevan.dotdrip.repository.internal.AppDatabase
import zalnevan.calendar.R

/**
 * 寿星索引页面
 */
class BirthIndexFragment : BaseFragment<ViewBinding>() {

    var adapter: BirthdayIndexAdapter? = null

    val viewModel: RelationViewModel by activityViewModels()
    var items: MutableList<BirthNameSortItem>? = mutableListOf()

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ViewBinding {
        return SideBarListBinding.inflate(inflater, parent, attachToParent)
    }

    override fun initArguments(bundle: Bundle?) {
        arguments?.getInt("sort_type")
    }

    override fun onBindingCreated() {
        // Registers this fragment for analytics events on the event bus, handled by a consumer
        // that holds a reference to it.
        EventBus.register(this, AnalyticsEvent::class.java, CompletionConsumer(this))
    }

    override fun initView(view: View) {
        if (activity == null) return
        // Observers use the fragment itself as lifecycle owner, so updates are delivered only
        // while the fragment is at least started.
        viewModel?.archivedRelations?.observe(this, BirthIndexObserver(this))
        viewModel.pendingRelations.observe(this, BirthIndexRefreshObserver(this))

        //设置右侧触摸监听
        (binding!! as SideBarListBinding).sideBar?.setOnStrSelectCallBack(BirthIndexSideBarListener(this))
        // 直接本地加载一次
        loadBirthdays()

        adapter = BirthdayIndexAdapter(requireActivity(), ArrayList())
        (binding!! as SideBarListBinding).listView?.layoutManager = LinearLayoutManager(requireActivity())
        (binding!! as SideBarListBinding).listView?.let { listView ->
            val dividerBuilder = HabitRevealDividerBuilder(requireActivity())
            dividerBuilder.setColorRes(R.color.project_divider_color)
            // 0.5 dp is converted to pixels and truncated, e.g. 1 px at density 3 but 0 px at
            // density 1.
            dividerBuilder.setSize(0.5f.dpToPx().toInt())
            listView.addItemDecoration(HabitRevealDividerDecoration(dividerBuilder))
        }
        (binding!! as SideBarListBinding).listView?.adapter = adapter
        adapter?.listener = BirthIndexClickListener(this)
    }

    /**
     * 加载本地数据
     */
    fun loadBirthdays() {
        viewModel?.let { model ->
            try {
                // 查询失败时按无数据处理
                val birthdays = try {
                    // A failing query is caught here and becomes null, so the LiveData receives
                    // null rather than keeping its previous value.
                    AppDatabase.getInstance().getBirthdayDao().getPendingByUser(UserAccountManager.getCurrentAccountId())
                } catch (e: Throwable) {
                    if (AppGlobals.debug) {
                        e.printStackTrace()
                    }
                    null
                }
                // toMutableList posts a new list, so observers do not share the list object
                // returned by the DAO.
                model.archivedRelations.value = birthdays?.toMutableList()
            } catch (e: Throwable) {
                if (AppGlobals.debug) {
                    e.printStackTrace()
                }
            }
        }
    }

    companion object {
        const val DEFAULT_SORT_TYPE = 0

        /**
         * Both helpers force-unwrap the binding, so they may be called only while the view exists;
         * content and footer visibility are always set opposite to each other.
         */
        @JvmStatic
        fun showContent(context: BirthIndexFragment) {
            (context.binding!! as SideBarListBinding).contentLayout?.visibility = View.VISIBLE
            (context.binding!! as SideBarListBinding).footerLayout?.visibility = View.GONE
        }

        @JvmStatic
        fun showEmpty(context: BirthIndexFragment) {
            (context.binding!! as SideBarListBinding).contentLayout?.visibility = View.GONE
            (context.binding!! as SideBarListBinding).footerLayout?.visibility = View.VISIBLE
        }
    }
}
