/*
 * Two-valued station search state, with an empty companion object for extensions.
 */
package de.zalriza.efa.api.models.media

enum class StationSearchState {
    ACTIVE, INACTIVE;

    companion object
}
