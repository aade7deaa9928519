/*
 * Collects per-call statistics as an insertion-ordered map from event names to values and passes
 * it between components as a Parcelable. Callers fill the map through the setters and
 * parseRtpStats, which turns keyed fields of an RTP statistics header into named entries.
 * isGoodQuality then judges the call from its duration, packet loss and round-trip delay. The same
 * map backs toString, toPairArray and the parcel format.
 */
package callstats

import android.os.Parcel
import android.os.Parcelable
import de.zalriza.android.fritzapp.telephony.service.AudioRoute
import java.util.concurrent.TimeUnit

class CallStatistics(private val eventsMap: LinkedHashMap<String, Any> = LinkedHashMap()) :
    Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CallStatistics?> = ParcelCreator()

        /**
         * Maps each header key to its event name and to how its raw text is stored; parseRtpStats
         * drops any key that is absent here.
         */
        private val FIELD_SPECS: Map<String, FieldSpec> = mapOf(
            "EN" to FieldSpec("tx_codec", FieldType.STRING),
            "DE" to FieldSpec("rx_codec", FieldType.STRING),
            "PL" to FieldSpec("packets_lost", FieldType.STRING),
            "JI" to FieldSpec("jitter", FieldType.STRING),
            "BL" to FieldSpec(
                "rx_maximum_burst_packets_lost",
                FieldType.INT_COMPLETE
            ),
            "LS" to FieldSpec("number_lost_sequences", FieldType.INT_COMPLETE),
            "RB" to FieldSpec("rx_burst", FieldType.STRING),
            "DL" to FieldSpec("round_trip_delay", FieldType.STRING),
            "CS" to FieldSpec("call_setup_time", FieldType.INT_COMPLETE),
            "PS" to FieldSpec("tx_packets", FieldType.INT_COMPLETE),
            "PR" to FieldSpec("rx_packets", FieldType.INT_COMPLETE),
            "ES" to FieldSpec("tx_packets_expected", FieldType.INT_COMPLETE),
            "ER" to FieldSpec("rx_packets_expected", FieldType.INT_COMPLETE),
            "SB" to FieldSpec("tx_burst", FieldType.INT_FIRST_COMPONENT)
        )

    }

    val isGoodQuality: Boolean
        get() {
            val duration = eventsMap["call_duration"] as? Int
            // Duration is stored in whole seconds by setDuration, so 29999 ms becomes 29 and fails
            // this check; a missing duration, or one stored under another type, also counts as
            // poor quality.
            if (duration == null || duration < 30) {
                return false
            }

            val lost = eventsMap["packets_lost"] as? String
            if (lost == null) {
                return false
            }

            val rtd = eventsMap["round_trip_delay"] as? String
            if (rtd == null) {
                return false
            }

            // Loss uses the largest comma- or slash-separated component and delay uses the first.
            // For example, "0.005,0.002" gives 0.005 < 0.01 and "45/80" gives 45 < 70, so both
            // pass. Any unparseable component yields NaN, which fails either comparison.
            val maxPacketsLost = parseMax(lost)
            val hasMaxPacketsLost = maxPacketsLost < 0.01
            val maxRtd = parseFirst(rtd)
            val hasMaxRtd = maxRtd < 70

            return hasMaxPacketsLost && hasMaxRtd
        }

    fun setAudioRoute(audioRouteType: AudioRoute.AudioRouteType) {
        // The when has no else branch, so it covers every route constant, and a new constant stops
        // compilation until it is given a code.
        val route = when (audioRouteType) {
            AudioRoute.AudioRouteType.SPEAKER -> 1
            AudioRoute.AudioRouteType.PHONE -> 0
            AudioRoute.AudioRouteType.BLUETOOTH -> 2
            AudioRoute.AudioRouteType.WIRED_HEADSET -> 3
        }
        eventsMap["audio_route"] = route
    }

    override fun describeContents(): Int {
        return 0
    }

    fun setOutgoing(isOutgoing: Boolean) {
        eventsMap["call_outgoing"] = if (isOutgoing) 1 else 0
    }

    fun setDuration(durationMillis: Long) {
        val durationSeconds = TimeUnit.MILLISECONDS.toSeconds(durationMillis).toInt()
        eventsMap["call_duration"] = durationSeconds
    }

    fun parseRtpStats(collectedDisconnectHeaders: Map<String, String>) {
        // A missing header becomes an empty string, which splits into one empty entry that no spec
        // matches, so only wifi_prio_flag gets set.
        val rtpStat = collectedDisconnectHeaders["X-RTP-STAT"] ?: ""
        // Entries are "KEY=value" pairs separated by ';'; unknown keys are skipped.
        rtpStat.split(';').forEach { kv ->
            val key = kv.substringBefore('=', "").trim()
            val spec = FIELD_SPECS[key] ?: return@forEach
            val raw = kv.substringAfter('=')
            val normalizedValue: Any = when (spec.type) {
                FieldType.STRING -> raw
                // An unparseable number is stored as -1, so "PS=abc" stores tx_packets = -1, and
                // "SB=12/3" keeps only 12. A repeated key overwrites the earlier value.
                FieldType.INT_COMPLETE -> raw.toIntOrNull() ?: -1
                FieldType.INT_FIRST_COMPONENT -> raw.substringBefore('/').toIntOrNull() ?: -1
            }
            eventsMap[spec.eventName] = normalizedValue
        }

        eventsMap["wifi_prio_flag"] = 1
    }

    override fun toString(): String =
        eventsMap.toString()

    fun toPairArray(): Array<Pair<String, Any>> =
        eventsMap.map { (k, v) -> k to v }.toTypedArray()

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Writes the size first, then key and value pairs in map order; createFromParcel reads
        // them back in the same sequence, so the two sides must change together.
        dest.writeInt(eventsMap.size)
        for ((key, value) in eventsMap) {
            dest.writeString(key)
            dest.writeValue(value)
        }
    }

    private class FieldSpec(
        val eventName: String,
        val type: FieldType
    )

    private enum class FieldType {
        STRING,
        INT_COMPLETE,
        INT_FIRST_COMPONENT
    }

    class ParcelCreator : Parcelable.Creator<CallStatistics?> {
        override fun createFromParcel(parcel: Parcel): CallStatistics? {
            val size = parcel.readInt()
            // A LinkedHashMap keeps the written order, so the restored object iterates in the same
            // order as the original.
            val map = LinkedHashMap<String?, Any?>(size)
            for (i in 0 until size) {
                val key = parcel.readString()
                val value = parcel.readValue(CallStatistics::class.java.classLoader)
                map[key] = value
            }

            @Suppress("UNCHECKED_CAST")
            return CallStatistics(map as LinkedHashMap<String, Any>)
        }

        override fun newArray(size: Int): Array<CallStatistics?> {
            return arrayOfNulls(size)
        }
    }
}

private fun parseFirst(value: String): Double =
    value.split(',', '/').firstOrNull()?.toDoubleOrNull() ?: Double.NaN

private fun parseMax(value: String): Double =
    value.split(',', '/')
        .map { it.toDoubleOrNull() ?: Double.NaN }
        .maxOrNull() ?: Double.NaN
