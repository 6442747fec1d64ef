/*
 * Shows a tools card with two featured slots and a grid: bindTools splits the given cards by
 * category, putting the first two "tools_hot" cards into the left and right slots and all
 * "tools_common" cards into the grid adapter. The click listeners set up in init receive this
 * view, and leftTool and rightTool hold whatever cards bindTools last placed in the slots. The
 * whole view is hidden when the setting is off or both categories are empty.
 */
package com.zalnevan.calendar.home.main.widget

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import lib.calendar.base.home.main.adapter.ToolsAdapter
import lib.calendar.base.home.main.listener.LeftCardClickListener
import lib.calendar.base.home.main.listener.RightCardClickListener
import lib.calendar.base.home.main.listener.ToolItemClickListener
import lib.calendar.base.operator.model.ToolCard
import lib.imaging.base.image.ext.loadImage
import lib.toolkit.base.storage.SettingsStore
import com.zalnevan.calendar.R.id
import com.zalnevan.calendar.common.widget.MeasuredGridView
import zalnevan.calendar.R

class OperatorToolsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Card shown in the left slot, replaced on every visible bindTools call; null when there is no
     * first hot tool.
     */
    var leftTool: ToolCard? = null
    /**
     * Card shown in the right slot; null when fewer than two hot tools exist.
     */
    var rightTool: ToolCard? = null
    lateinit var mToolsAdapter: ToolsAdapter

    init {
        orientation = VERTICAL
        View.inflate(context, R.layout.home_main_tools_card_view, this)
        findViewById<ConstraintLayout>(id.tools_card_left_container)?.setOnClickListener(
            LeftCardClickListener(
                this@OperatorToolsView,
                context
            )
        )
        findViewById<ConstraintLayout>(id.tools_card_right_container)?.setOnClickListener(
            RightCardClickListener(
                this@OperatorToolsView,
                context
            )
        )
        // Created once here so bindTools can refresh its items without rebuilding the grid.
        mToolsAdapter = ToolsAdapter(context)
        findViewById<MeasuredGridView>(id.tools_card_grid_view)?.adapter =
            mToolsAdapter
        findViewById<MeasuredGridView>(id.tools_card_grid_view)?.onItemClickListener =
            ToolItemClickListener(this@OperatorToolsView, context)
    }

    fun bindTools(cards: List<ToolCard>?) {
        // Defaults to true, so the card shows unless the setting was explicitly stored as false.
        val enable =
            SettingsStore.getBoolean("enable_card_tools_key", true)
        if (!enable) {
            visibility = View.GONE
            return
        }
        // takeIf turns an empty result into null, so a missing list and a list with no matching
        // category are treated alike by the check below.
        val hotTools = cards?.filter { it.category == "tools_hot" }
            ?.takeIf { it.isNotEmpty() }
        val normalTools = cards?.filter { it.category == "tools_common" }
            ?.takeIf { it.isNotEmpty() }
        // For example, three common tools and no hot ones keep the view visible, blank both slots
        // and fill only the grid.
        if (hotTools == null && normalTools == null) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        leftTool = pickTool(hotTools, 0)
        bindCard(
            leftTool,
            findViewById(id.tools_card_left_image_view),
            findViewById(id.tools_card_left_title_view),
            findViewById(id.tools_card_left_desc_view)
        )
        rightTool = pickTool(hotTools, 1)
        bindCard(
            rightTool,
            findViewById(id.tools_card_right_image_view),
            findViewById(id.tools_card_right_title_view),
            findViewById(id.tools_card_right_desc_view)
        )
        // Receives null when there are no common tools.
        mToolsAdapter.items = normalTools
        mToolsAdapter.notifyDataSetChanged()
    }

    fun pickTool(hotTools: List<ToolCard>?, index: Int): ToolCard? {
        // With one hot tool, index 1 yields null instead of throwing, leaving the right slot
        // blank.
        return hotTools?.getOrNull(index)
    }

    fun bindCard(
        tool: ToolCard?,
        imageView: ImageView?,
        titleView: TextView?,
        descView: TextView?
    ) {
        if (tool == null) {
            // INVISIBLE rather than GONE keeps the empty slot's space in the layout.
            imageView?.visibility = View.INVISIBLE
            titleView?.visibility = View.INVISIBLE
            descView?.visibility = View.INVISIBLE
        } else {
            imageView?.visibility = View.VISIBLE
            titleView?.visibility = View.VISIBLE
            descView?.visibility = View.VISIBLE
            imageView?.loadImage(tool.iconUrl)
            titleView?.text = tool.name
            descView?.text = tool.desc
        }
    }
}
