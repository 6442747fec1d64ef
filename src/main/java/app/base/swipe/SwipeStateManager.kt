package app.base.swipe

import com.zalnevan.dotdrip.common.swipe.SwipeRevealLayout

/**
 * Keeps the open/closed state of swipe rows by key across view recycling (the role of
 * chauthai's ViewBinderHelper). With openOnlyOne, opening a row closes the others.
 */
class SwipeStateManager {
    var openOnlyOne = false
    private val layouts = HashMap<String, SwipeRevealLayout>()
    private val opened = HashSet<String>()

    fun bind(layout: SwipeRevealLayout, id: String) {
        layouts.entries.removeAll { it.value === layout }
        layouts[id] = layout
        layout.setSwipeListener(object : SwipeRevealLayout.SwipeListener {
            override fun onClosed(view: SwipeRevealLayout) {
                opened.remove(id)
            }

            override fun onOpened(view: SwipeRevealLayout) {
                opened.add(id)
                if (openOnlyOne) {
                    opened.retainAll { it == id }
                    for ((key, other) in layouts) {
                        if (key != id && other !== view && !other.isClosed) other.close(true)
                    }
                }
            }
        })
        if (opened.contains(id)) layout.open(false) else layout.close(false)
    }

    fun closeLayout(id: String) {
        opened.remove(id)
        layouts[id]?.close(true)
    }
}
