/*
 * Maps a work spec to WindowMetricsSource using id and state().
 */
package work.db

internal fun ErrorClassifier.toWorkInfoPojo() = WindowMetricsSource(this.id, this.state())
