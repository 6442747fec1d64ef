/*
 * Exposes a blessing list as LiveData, created on first access and holding no value until set.
 */
package app.birthday.relation

import app.birthday.model.BlessList
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class BlessingViewModel : ViewModel() {
    val blessings: MutableLiveData<List<BlessList.BlessItem>> by lazy {
        MutableLiveData<List<BlessList.BlessItem>>()
    }
}
