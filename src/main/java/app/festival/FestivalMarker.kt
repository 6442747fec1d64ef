package app.festival

/**
 * Data access for the festival table (AppDatabase.getFestivalDao()).
 */
interface FestivalMarker {
    fun insertAll(festivals: List<@JvmWildcard Festival>)
}
