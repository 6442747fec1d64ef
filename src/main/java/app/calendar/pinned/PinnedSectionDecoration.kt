/*
 * Draws a header over the top of a RecyclerView for the section of the first visible child, and
 * pushes it up when the next pinned section reaches it. On every draw, onDrawOver asks the
 * callback for the section type and inflates a fresh binding. It then binds the data, measures the
 * header to the list width, and finds the child that straddles the header's bottom edge. If the
 * callback reports that child as pinned, the header is shifted up so its bottom meets that child's
 * top. Otherwise it is drawn at the top.
 */
package app.calendar.pinned

import android.graphics.Canvas
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * A RecyclerView.ItemDecoration that draws pinned section views.
 */
class PinnedSectionDecoration<T : ViewBinding>(val mPinnedSectionCallback: PinnedSectionCallback<T>) :
    RecyclerView.ItemDecoration() {

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // An empty list draws nothing.
        val topChild = parent.getChildAt(0) ?: return
        val topChildPosition = parent.getChildAdapterPosition(topChild)
        // The top child may have no adapter position, for example while it is being removed, so
        // nothing is drawn then.
        if (topChildPosition == RecyclerView.NO_POSITION) {
            return
        }
        //view类型
        val sectionType = mPinnedSectionCallback.getSectionType(topChildPosition)

        //创建pinned section binding
        val bindingCurrent = mPinnedSectionCallback.createSectionBinding(
            LayoutInflater.from(parent.context),
            parent,
            false,
            sectionType
        )
        //绑定pinned section data
        mPinnedSectionCallback.bindSection(bindingCurrent, sectionType)

        val pinnedSectionView = bindingCurrent.root
        //测量
        val widthSpec = View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.UNSPECIFIED)

        // The root needs layout params here. Inflating with a parent and attachToParent false
        // supplies them. With a MATCH_PARENT root in a 1080-wide list padded 16 on each side, the
        // width is exactly 1048. The unspecified height lets a WRAP_CONTENT header take its
        // natural height.
        val childWidthSpec: Int = ViewGroup.getChildMeasureSpec(
            widthSpec,
            parent.paddingLeft + parent.paddingRight,
            pinnedSectionView.layoutParams.width
        )
        val childHeightSpec: Int = ViewGroup.getChildMeasureSpec(
            heightSpec,
            parent.paddingTop + parent.paddingBottom,
            pinnedSectionView.layoutParams.height
        )

        pinnedSectionView.measure(childWidthSpec, childHeightSpec)

        // Laying out at the origin makes the bottom equal to the measured header height.
        pinnedSectionView.layout(0, 0, pinnedSectionView.measuredWidth, pinnedSectionView.measuredHeight)
        val viewBottom = pinnedSectionView.bottom
        var viewAtOffset: View? = null
        val childCount = parent.childCount
        if (childCount > 0) {
            for (index in 0 until childCount) {
                // pinnedSectionView的底部在parent.getChildAt(index)范围内
                // 即parent.getChildAt(index)的bottom > pinnedSectionView.bottom且
                // parent.getChildAt(index)的top <= pinnedSectionView.bottom
                val tmpChild = parent.getChildAt(index) ?: continue
                // Example: with a 60-pixel header, a child spanning 40..120 is chosen, and a child
                // whose top is exactly 60 also counts.
                if (tmpChild.bottom > viewBottom && tmpChild.top <= viewBottom) {
                    viewAtOffset = tmpChild
                    break
                }
            }
        }

        // 没有子view跨过pinnedSectionView的底部时不绘制
        viewAtOffset ?: return

        // The position may be NO_POSITION (−1), so isSectionPinned must handle it. Example: child
        // top 40 and header height 60 translate the header by −20, so the next section appears to
        // push it out.
        if (mPinnedSectionCallback.isSectionPinned(parent.getChildAdapterPosition(viewAtOffset))) {
            //viewAtOffset是个需要pinned的view
            c.save()
            //pinnedSectionView上移，使其底部与viewAtOffset的顶部对齐
            val pinnedSectionViewY = viewAtOffset.top - (pinnedSectionView.height).toFloat()
            c.translate(0F, pinnedSectionViewY)
            pinnedSectionView.draw(c)
            c.restore()
        } else {
            c.save()
            c.translate(0F, 0F)
            pinnedSectionView.draw(c)
            c.restore()
        }
    }

    /**
     * onDrawOver calls these once per frame in this order: getSectionType, createSectionBinding,
     * bindSection, isSectionPinned. All of them receive adapter positions.
     */
    interface PinnedSectionCallback<U : ViewBinding> {

        /**
         * Is given position a section or not
         *
         * @param position layout position for check
         * @return true if position is a section, otherwise false
         */
        fun isSectionPinned(position: Int): Boolean

        /**
         * Return section view type
         *
         * @param position layout position to get section view type
         * @return section view type
         */
        fun getSectionType(position: Int): Int

        /**
         * 创建pinned section view的binding
         * @param  sectionType 从getSectionType(int)获取
         */
        fun createSectionBinding(
            inflater: LayoutInflater,
            parent: ViewGroup,
            attachToParent: Boolean,
            sectionType: Int
        ): U

        /**
         * 给[sectionType]的view绑定数据
         */
        fun bindSection(binding: U, sectionType: Int)
    }
}
