/*
 * Holds the two lists DiscoverFragment posts from background queries and its count observers
 * display.
 */
package app.home.discover.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.birthday.Birthday
import app.habit.Habit

class DiscoverViewModel : ViewModel() {

    val birthdays = MutableLiveData<List<Birthday>>()
    val habits = MutableLiveData<List<Habit>>()

}
