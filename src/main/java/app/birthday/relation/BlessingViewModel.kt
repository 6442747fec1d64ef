package app.birthday.relation

import app.birthday.model.BlessList
import g.n.q
import g.n.z

class BlessingViewModel : z() {
    /**
     * The holder is created on first access, not when the view model is built.
     */
    val blessings: q<List<BlessList.BlessItem>> by lazy {
        q<List<BlessList.BlessItem>>()
    }
}
