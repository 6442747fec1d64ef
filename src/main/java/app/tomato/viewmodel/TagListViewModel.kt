/*
 * Holds two LiveData streams for the focus tag list: records of TomatoItem entries, and tags
 * filled by LoadTagsTask. Both start with no value.
 */
package app.tomato.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.cache.pomodoro.PomodoroEntity
import app.timer.model.TomatoItem

/**
 * @Description 专注标签列表数据
 */
class TagListViewModel : ViewModel() {

    val records: MutableLiveData<List<TomatoItem>> = MutableLiveData()

    val tags: MutableLiveData<List<PomodoroEntity>> = MutableLiveData()
}
