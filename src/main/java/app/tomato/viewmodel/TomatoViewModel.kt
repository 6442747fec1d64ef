/*
 * Holds the focus page's LiveData: a list of focus records, and today's unfinished instances keyed
 * by event type 1 or 2, as posted by LoadInstancesTask.
 */
package app.tomato.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.cache.instances.EventInstance
import app.timer.model.FocusItem

/**
 * @Description 专注页面数据
 */
class TomatoViewModel : ViewModel() {

    val recordsLiveData: MutableLiveData<List<FocusItem>> = MutableLiveData()
    val instancesLiveData: MutableLiveData<HashMap<Int, MutableList<EventInstance>>> = MutableLiveData()
}
