package app.base.swipe

import com.zalnevan.dotdrip.common.swipe.SwipeRevealLayout

/**
 * Stand-in for the swipe rows' state keeper (the vendored ViewBinderHelper, whose code is not in
 * the tree): remembers which row keys are open across rebinds, closes rows by key and, with
 * openOnlyOne, closes the other rows when one opens.
 */
class SwipeStateManager {

    var openOnlyOne = false

    private val layouts = HashMap<String, SwipeRevealLayout>()
    private val openKeys = HashSet<String>()

    /**
     * Ties a row's layout to its key and restores its open state without animation.
     */
    fun bind(layout: SwipeRevealLayout, id: String) {
        layouts.entries.removeAll { it.value === layout && it.key != id }
        layouts[id] = layout
        if (openKeys.contains(id)) layout.open(false) else layout.close(false)
        layout.setSwipeListener(object : SwipeRevealLayout.SwipeListener {
            override fun onOpened(view: SwipeRevealLayout) {
                openKeys.add(id)
                if (openOnlyOne) {
                    ArrayList(openKeys).filter { it != id }.forEach { closeLayout(it) }
                }
            }

            override fun onClosed(view: SwipeRevealLayout) {
                openKeys.remove(id)
            }
        })
    }

    fun closeLayout(id: String) {
        openKeys.remove(id)
        layouts[id]?.close(true)
    }
}
