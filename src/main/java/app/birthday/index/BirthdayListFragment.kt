package app.birthday.index

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.event.AnalyticsEvent
import app.base.BaseFragment
import app.birthday.list.BirthdayListAdapter
import app.birthday.model.BirthdaySortItem
import app.birthday.relation.LoadRelationsTask
import app.birthday.relation.RelationViewModel
import app.calendar.pinned.PinnedSectionDecoration
import app.core.event.EventBus
import app.util.CommonUtils
import app.ui.binding.ConstraintRecyclerBinding
import app.util.dpToPx
import app.widget.decoration.HabitRevealDividerDecoration
import zalnevan.calendar.R

class BirthdayListFragment : BaseFragment<ConstraintRecyclerBinding>() {

    /**
     * The view model is scoped to the host activity, so other fragments in that activity share the
     * same relation data.
     */
    val viewModel: RelationViewModel by activityViewModels()

    /**
     * Null until initView runs; observers, callbacks and the section decoration all reach it
     * through safe calls.
     */
    var adapter: BirthdayListAdapter? = null

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean): ConstraintRecyclerBinding {
        // The view is inflated with attachToParent false and added by hand only when asked, so
        // bind always gets the inflated root.
        val root = inflater.inflate(R.layout.main_item_fragment_birthday, container, false)
        if (attachToParent) {
            container!!.addView(root)
        }
        return ConstraintRecyclerBinding.bind(root)
    }

    override fun initArguments(extras: Bundle?) {
        arguments?.getInt("sort_type")
    }

    override fun onBindingCreated() {
        EventBus.register(this, AnalyticsEvent::class.java, StatusConsumer(this))
    }

    override fun initView(rootView: View) {
        activity ?: return

        // Both observers use this fragment as their lifecycle owner, so they stop when it is
        // destroyed.
        viewModel.allRelations.observe(this, BirthListObserver(this))
        viewModel.pendingRelations.observe(this, BirthListRefreshObserver(this))
        val task = LoadRelationsTask(viewModel)
        CommonUtils.executeAsync(task)

        val data = mutableListOf<BirthdaySortItem>()
        adapter = BirthdayListAdapter(requireActivity(), data)
        
        binding.recyclerView.layoutManager = LinearLayoutManager(requireActivity())

        val builder = HabitRevealDividerDecoration.HabitRevealDividerBuilder(requireActivity())
        builder.setColorRes(R.color.project_divider_color)
        // The divider is half a dp converted to pixels, then truncated to an int.
        builder.setSize(dpToPx(0.5f).toInt())
        binding.recyclerView.addItemDecoration(HabitRevealDividerDecoration(builder))

        // 添加分组 header
        binding.recyclerView.addItemDecoration(PinnedSectionDecoration(BirthSectionCallback(this)))

        binding.recyclerView.adapter = adapter
        adapter?.listener = BirthItemClickListener(this)
    }

    fun showContent() {
        binding.recyclerView.visibility = View.VISIBLE
        binding.footerLayout.visibility = View.GONE
        binding.emptyState?.root?.visibility = View.GONE
    }

    fun showEmpty() {
        binding.recyclerView.visibility = View.GONE
        binding.footerLayout.visibility = View.VISIBLE
        binding.emptyState?.root?.visibility = View.GONE
    }

    companion object {
        const val DEFAULT_SORT = 0
    }
}
