package de.zalriza.efa.api.models.media

/**
 * Only two modes exist: START begins the search, STOP ends it.
 */
enum class StationSearchMode {
    /**
     * Starts the station search
     */
    START,

    /**
     * Stops the station search
     */
    STOP;

    /**
     * Empty companion object allows extension functions on the type itself.
     */
    companion object
}
