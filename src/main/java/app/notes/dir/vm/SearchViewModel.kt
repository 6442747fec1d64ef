/*
 * Holds search results for observers. Each SearchQuery carries its keyword and the view model that
 * SearchTask posts back to.
 */
package app.notes.dir.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.notes.data.dao.Note

class SearchViewModel : ViewModel() {
    val results = MutableLiveData<List<Note>>()
    var query: SearchQuery? = null

    class SearchQuery(
        val keyword: String?,
        val handle: SearchViewModel
    )
}
