package app.startup

/**
 * First step of CompatInitTask, run on a worker thread at application start.
 */
object EarlyInitializer {

    /**
     * Nothing in the app names work for this step yet; CompatInitTask's other steps do not
     * depend on it.
     */
    fun initialize() {
    }
}
