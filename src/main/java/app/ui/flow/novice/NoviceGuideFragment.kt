/*
 * Shows a five-page onboarding pager with a page indicator and a skip text, and reports completion
 * through finishListener. createBinding inflates the layout and wraps its three required views in
 * a PagerBinding. initView then builds the page views once, hands them to PageAdapter, links the
 * indicator to the pager and wires the skip click. Both the skip text and the last page's
 * experience click end in the same onFinish call, so the host gets one signal either way.
 */
package app.ui.flow.novice

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.base.BaseFragment
import app.core.AppGlobals
import app.core.click.DebouncedClickListener
import app.ui.binding.PagerBinding
import app.ui.flow.GuideFinishListener
import com.zalnevan.dotdrip.common.indicator.impl.CirclePageIndicator
import com.zalnevan.dotdrip.splash.novice.NoviceGuideLottieView
import com.zalnevan.dotdrip.splash.novice.NoviceGuideNormalView
import zalnevan.calendar.R

class NoviceGuideFragment : BaseFragment<ViewBinding>() {

    /**
     * Built once and kept for the fragment's life, so a recreated view reuses the same View
     * instances. This is why PageAdapter detaches each one from any earlier parent before adding
     * it.
     */
    val pageViews = mutableListOf<View>()

    /**
     * Replaced by a new adapter over the same pageViews list each time initView runs.
     */
    var pagerAdapter: PageAdapter<View>? = null

    /**
     * Set by the host; while it is null, skip and experience clicks do nothing.
     */
    var finishListener: GuideFinishListener? = null

    /**
     * Attached only to the final guide page, so only that page's experience click reaches
     * onFinish.
     */
    val guideListener = object: NoviceGuideNormalView.OnExperienceListener {
        override fun onExperienceClick() {
            finishListener?.onFinish()
        }
    }

    /**
     * The view is inflated without attaching, and the root is added by hand when asked. The
     * indicator, skip text and pager are then looked up in that order. missingId is advanced just
     * before each lookup, so at the throw it holds the first id not found: with the indicator and
     * skip text present but no pager, the message names novice_guide_view_pager. The root is cast
     * to ConstraintLayout, so the layout's top element must be one.
     */
    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ViewBinding {
        val view = inflater.inflate(R.layout.novice_guide_fragment, parent, false)
        if (attachToParent) {
            parent!!.addView(view)
        }
        // Remembers the id being looked up so a missing view can be reported by name
        var missingId = R.id.novice_guide_page_indicator
        val pageIndicator = view.findViewById<CirclePageIndicator>(R.id.novice_guide_page_indicator)
        if (pageIndicator != null) {
            missingId = R.id.novice_guide_skip_view
            val skipView = view.findViewById<TextView>(R.id.novice_guide_skip_view)
            if (skipView != null) {
                missingId = R.id.novice_guide_view_pager
                val viewPager = view.findViewById<ViewPager>(R.id.novice_guide_view_pager)
                if (viewPager != null) {
                    return PagerBinding(view as ConstraintLayout, pageIndicator, skipView, viewPager)
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun initView(view: View) {
        // Without this guard, every new view would append another five pages to the retained list.
        if (pageViews.isEmpty()) {
            // Page order is one animated page followed by four image pages. Each image page gets a
            // phone, image and text resource, and only the fourth is marked lastPage.
            pageViews.add(NoviceGuideLottieView(requireContext()))
            pageViews.add(NoviceGuideNormalView(requireContext()).apply {
                setPageImages(R.mipmap.novice_guide_agenda_phone,
                    R.mipmap.novice_guide_agenda_image, R.mipmap.novice_guide_agenda_text)
                lastPage = false
            })
            pageViews.add(NoviceGuideNormalView(requireContext()).apply {
                setPageImages(R.mipmap.novice_guide_notes_phone,
                    R.mipmap.novice_guide_notes_image, R.mipmap.novice_guide_notes_text)
                lastPage = false
            })
            pageViews.add(NoviceGuideNormalView(requireContext()).apply {
                setPageImages(R.mipmap.novice_guide_habit_phone,
                    R.mipmap.novice_guide_habit_image, R.mipmap.novice_guide_habit_text)
                lastPage = false
            })
            pageViews.add(NoviceGuideNormalView(requireContext()).apply {
                setPageImages(R.mipmap.novice_guide_birthday_phone,
                    R.mipmap.novice_guide_birthday_image, R.mipmap.novice_guide_birthday_text)
                // This page alone has lastPage set to true and receives guideListener.
                lastPage = true
                setOnExperienceListener(guideListener)
            })
        }
        // A fresh adapter is built each time, but the pages it shows are the same retained views.
        pagerAdapter = PageAdapter(pageViews)
        (binding!! as PagerBinding).viewPager.adapter = pagerAdapter
        (binding!! as PagerBinding).indicator.setViewPager((binding!! as PagerBinding).viewPager)
        (binding!! as PagerBinding).subtitle.setOnClickListener(object : DebouncedClickListener() {
            // Tapping the skip text finishes the guide from any page, through the same onFinish as
            // the last page's experience click.
            override fun onDebouncedClick(v: View?) {
                finishListener?.onFinish()
            }
        })
    }

    /**
     * Uses each page view itself as the page key, and positions map one to one onto the views
     * list.
     */
    class PageAdapter<T : View>(val views: List<T>) :
        PagerAdapter() {

        override fun getCount(): Int = views.size

        /**
         * An identity check is enough because instantiateItem returns the very view it added as
         * the key.
         */
        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view == obj
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // Positions outside the list fall back to the base PagerAdapter implementation instead
            // of indexing views.
            if (position < 0 || position >= views.size) {
                return super.instantiateItem(container, position)
            }
            val view = views[position]
            if (view != null) {
                try {
                    // A retained view may still belong to an older pager, and Android's addView
                    // rejects a child that already has a parent, so it is removed from that parent
                    // first.
                    val parent = view.parent
                    if (parent != null) {
                        if (parent is ViewGroup) {
                            parent.removeView(view)
                        }
                    }
                } catch (e: Throwable) {
                    if (AppGlobals.debug) {
                        e.printStackTrace()
                    }
                }
            }
            // The view is inserted at child index 0 and returned as the key that isViewFromObject
            // compares against.
            container.addView(views[position], 0)
            return views[position]
        }

        /**
         * Removes the view from whatever parent it has, not necessarily container, and ignores
         * out-of-range positions. The view stays in views, so instantiateItem can add it again
         * later.
         */
        override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
            if (position >= 0 && position < views.size) {
                val view = views[position]
                if (view != null) {
                    try {
                        val parent = view.parent
                        if (parent != null) {
                            if (parent is ViewGroup) {
                                parent.removeView(view)
                            }
                        }
                    } catch (e: Throwable) {
                        if (AppGlobals.debug) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }
    }
}
