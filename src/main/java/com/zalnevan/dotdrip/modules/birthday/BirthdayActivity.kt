/*
 * Shows the birthday list as two tabs, one fragment per sort order, in a view pager driven by a
 * tab layout. initView wires up the pager and tab titles, sets the back, add and relation-popup
 * click handlers, and observes the relation total from RelationViewModel. It also starts a
 * background fetch of blessings, whose result goes to BlessingCallback on the main thread.
 * sortTitles and sortTypes run in parallel: index i gives both the tab title and the sort_type
 * argument of the i-th fragment.
 */
package com.zalnevan.dotdrip.modules.birthday

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import app.base.stack.ActivityStack
import app.net.ServiceFactory
import app.core.click.DebouncedClickListener
import app.ui.binding.BirthdayTabPagerBinding
import app.birthday.ui.BirthdayRelationPopupListener
import app.birthday.ui.RelationLabelObserver
import app.birthday.blessing.BlessingCache
import app.birthday.blessing.BlessingCallback
import app.birthday.index.BirthIndexFragment
import app.birthday.index.BirthdayListFragment
import app.birthday.list.BirthdayPagerAdapter
import app.birthday.relation.RelationViewModel
import com.zalnevan.dotdrip.modules.birthday.activity.BirthdayAddActivity
import com.dordenia.common.app.KiiBaseActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

// 生日列表页面
class BirthdayActivity : KiiBaseActivity<ViewBinding>() {

    companion object {
        const val DEFAULT_SORT = 0
    }

    private val sortTitles = listOf("按生日排序", "按姓名排序")
    private val sortTypes = intArrayOf(1, 2)

    var pagerAdapter: BirthdayPagerAdapter? = null
    var fragments: MutableList<Fragment?>? = ArrayList()

    val viewModel: RelationViewModel by viewModels()

    override fun createBinding(inflater: LayoutInflater): ViewBinding {
        return BirthdayTabPagerBinding.inflate(inflater)
    }

    override fun initData() {

    }

    override fun initView() {

        viewModel.relationTotal.observe(this, RelationLabelObserver(this))

        // The adapter receives the fragments list while it is still empty; the list is filled
        // further down and handed over again with setFragments.
        pagerAdapter = BirthdayPagerAdapter(
            supportFragmentManager
        ).apply {
            setFragments(fragments)
        }

        (binding as BirthdayTabPagerBinding).viewPager.adapter = pagerAdapter
        (binding as BirthdayTabPagerBinding).tabLayout.setViewPager((binding as BirthdayTabPagerBinding).viewPager)

        // Clearing first stops a second initView call from stacking duplicate fragments.
        fragments?.clear()
        fragments?.add(BirthdayListFragment().apply {
            arguments = Bundle().apply { putInt("sort_type", sortTypes[0]) }
        })
        fragments?.add(BirthIndexFragment().apply {
            arguments = Bundle().apply { putInt("sort_type", sortTypes[1]) }
        })

        // The list is passed again after filling so that the adapter sees both fragments; the tab
        // titles set next must stay in the same order as these fragments.
        pagerAdapter?.setFragments(fragments)
        (binding as BirthdayTabPagerBinding).tabLayout.setTabData(sortTitles)

        (binding as BirthdayTabPagerBinding).thirdImage?.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View?) {
                ActivityStack.finishTopActivity()
            }
        })

        (binding as BirthdayTabPagerBinding).firstImage.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View?) {
                // 进入添加界面
                BirthdayAddActivity.start(this@BirthdayActivity, 0, null)
            }
        })

        (binding as BirthdayTabPagerBinding).tabContainer.setOnClickListener(BirthdayRelationPopupListener(this))

        ServiceFactory.create(BlessingCache.BlessingApi::class.java).fetchAll()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BlessingCallback())
    }

    override fun getStatusBarView(): View? {
        return (binding as BirthdayTabPagerBinding).divider
    }

}
