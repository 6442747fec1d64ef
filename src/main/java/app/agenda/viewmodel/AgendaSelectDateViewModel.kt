package app.agenda.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import java.util.Calendar

/**
 * The date chosen on the agenda tab, shared by the tab (its month title) and its calendar sub-tab.
 * It starts at today.
 */
class AgendaSelectDateViewModel : ViewModel() {
    @JvmField
    val selectedDate = MutableLiveData<Calendar>(Calendar.getInstance())

    fun getSelectedDateLiveData(): LiveData<Calendar> = selectedDate

    /** Stores a copy, so later changes to the caller's Calendar do not leak in. */
    fun setSelectedDate(calendar: Calendar?) {
        calendar ?: return
        selectedDate.value = calendar.clone() as Calendar
    }
}
