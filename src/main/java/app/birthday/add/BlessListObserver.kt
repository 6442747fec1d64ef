package app.birthday.add

import com.zalnevan.dotdrip.modules.birthday.activity.SendBlessActivity
import g.n.r

class BlessListObserver(private val activity: SendBlessActivity) : r {
    override fun a(value: Any?) {
        // A null or empty list is ignored, so the adapter keeps its previous items.
        val data = value as MutableList<String>?
        if (data.isNullOrEmpty()) return

        val adapter = activity.adapter
        if (adapter != null) {
            adapter.items = j.l.e_2.s(data)
            adapter.a_4.b()
        }
    }
}
