/*
 * Keeps, for each box, a short list of recently dialled outgoing numbers with the newest first,
 * stored in Realm under the box id. addRecentNumber updates the list inside a write transaction.
 * findById and getFirstNumber read it back.
 */
package app.boxes

import app.box.model.NumberList
import app.database.cascade.RecentOutgoingCallListDao
import converter.StringListConverter
import de.zalriza.android.database.daos.delegation.CrudDelegate
import de.zalriza.android.database.database.RealmDatabase
import de.zalriza.android.database.database.models.RecentOutgoingCallList
import io.realm.kotlin.MutableRealm

class RecentCallRepository (
    private val recentOutgoingCallListDao: RecentOutgoingCallListDao = RecentOutgoingCallListDao()
) {
    companion object RecentCallKeys
    private val recentCallListDelegate = CrudDelegate<RecentOutgoingCallList, NumberList>(recentOutgoingCallListDao, RealmDatabase.instance.requireDatabase())

    suspend fun addRecentNumber(boxId: String, number: String) {
        RealmDatabase.instance.requireDatabase().write {
            prependNumber(this@RecentCallRepository, boxId, number, this)
        }
    }

    private fun prependNumber(
        recentCallRepository: RecentCallRepository,
        boxId: String,
        number: String,
        mutableRealm: MutableRealm
    ): RecentOutgoingCallList = recentCallRepository.recentOutgoingCallListDao.getOrCreate(mutableRealm, boxId, boxId).apply {
        // The new number moves to the front, and the list is capped at five entries. For example,
        // [a,b,c,d,e] plus c gives [c,a,b,d,e], and [a,b,c,d,e] plus n gives [n,a,b,c,d].
        numbers = StringListConverter.toRealmList(listOf(number) + this.numbers.filter { it != number }.take(4))
    }

    fun findById(boxId: String): NumberList? {
        return recentCallListDelegate.findById(boxId)
    }

    /**
     * Returns null when no list exists for the box or the list is empty.
     */
    fun getFirstNumber(boxId: String): String? {
        return recentOutgoingCallListDao.findByKey(
            RealmDatabase.instance.requireDatabase(),
            boxId
        )?.numbers?.firstOrNull()
    }
}
