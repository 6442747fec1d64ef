/*
 * Exposes the current focus record and a start time. record starts empty, while startTime starts
 * at the wall-clock time when the view model is created.
 */
package app.tomato.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.timer.model.FocusItem

/**
 * @Description 当前专注记录数据
 */
class TomatoRecordViewModel : ViewModel() {

    val record: MutableLiveData<FocusItem> = MutableLiveData()

    val startTime: MutableLiveData<Long> = MutableLiveData(System.currentTimeMillis())
}
