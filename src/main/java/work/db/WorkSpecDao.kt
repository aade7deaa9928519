/*
 * Declares data access for stored work specs of type ErrorClassifier, keyed by string id:
 * insertion, queries by state, name, completion time or scheduling limit, per-id updates and
 * deletion.
 */
package work.db

import android.annotation.SuppressLint

import androidx.work.O_2

import kotlinx.coroutines.flow.e_2

/**
 * Suppresses Android lint's unknown-nullness warning for every declaration in this interface.
 */
@SuppressLint("UnknownNullness")
interface WorkSpecDao {
    fun insertWorkSpec(workSpec: ErrorClassifier)

    fun getRecentlyCompletedWork(startingAt: Long): List<ErrorClassifier>

    val allWork: List<ErrorClassifier>

    val enqueuedWork: List<ErrorClassifier>

    val scheduledWork: Int

    val runningWork: List<ErrorClassifier>

    fun getScheduledWorkSpecs(maxLimit: Int): List<ErrorClassifier>

    fun countUnfinished(): Int

    /**
     * A single name can map to several entries, so the result is a list.
     */
    fun getIdAndStateByName(name: String): List<ErrorClassifier.IdAndState>

    fun setState(state: O_2.c_2, id: String): Int

    fun incrementGeneration(id: String)

    fun setLastEnqueueTime(
        id: String,
        enqueueTime: Long
    )

    fun getRunAttemptCount(id: String): Int

    fun getGeneration(id: String): Int

    fun setOutput(id: String, output: androidx.work.f_2)

    fun setStopReason(id: String, stopReason: Int)

    fun updatePeriodStartTime(
        id: String,
        startTime: Long
    ): Int

    /**
     * Returns nullable, so callers must handle an id that has no state.
     */
    fun getState(id: String): O_2.c_2?

    fun getWorkSpec(id: String): ErrorClassifier?

    fun getPeriodCount(id: String): Int

    fun getWorkSpecIdsWithName(name: String): List<String>

    fun getEligibleWorkForScheduling(schedulerLimit: Int): List<ErrorClassifier>

    fun delete(id: String)

    /**
     * Returns a stream of values rather than one snapshot, unlike countUnfinished.
     */
    fun observeHasUnfinished(): e_2<Boolean>

    fun getInputsByWorkSpecId(id: String): List<androidx.work.f_2>

    fun setOverrideGeneration(id: String, overrideGeneration: Int)
}
