/*
 * Holds an immutable snapshot of one call (state, timing, disconnect reason, both parties, RTP
 * statistics, HD and hold flags) and carries it across processes as a Parcelable. Ending a call
 * goes through disconnect or endWithSipStatus, which copy the parties and start time into a new
 * DISCONNECTED instance with the end time set and the statistics duration filled in.
 * toDisconnectCause then maps that reason to a telecom cause.
 */
package de.zalriza.android.fritzapp.telephony.service

import android.os.Parcel
import android.os.Parcelable
import android.telecom.DisconnectCause
import app.sip.SipCall
import app.sip.SipStatusCode
import callstats.CallStatistics

/**
 * Normally this is the instance for any empty call info.
 * But this might also be a info for terminated call. In this case the time span is not zero and positive.
 */
data class ActiveCallInfo
(
	val state: CallState = CallState.NONE,
	val startMillis: Long = 0L,
	val endMillis: Long = 0L,
	val reasonCode: Int = 0,
	val reason: String = "",
	val remoteNumber: String = "",
	val remoteName: String = "",
	val localNumber: String = "",
	val localName: String = "",
	val statistics: CallStatistics = CallStatistics(),
	val isHd: Boolean = false,
	val isHold : Boolean = false
) : Parcelable
{
	enum class CallState
	{
		NONE,
		DISCONNECTED,
		DIALING,
		INCOMING,
		ACTIVE
	}

	fun toDisconnectCause() : DisconnectCause
	{
		// Any state but DISCONNECTED yields UNKNOWN, since reasonCode only matters once a call has
		// ended; busy-here and decline codes get their own causes and all other codes the generic
		// one.
		val code = reasonCode.takeIf { state == CallState.DISCONNECTED } ?: return DisconnectCause(DisconnectCause.UNKNOWN)
		return when(code)
		{
			SipStatusCode.busyHere().code -> TelecomCallRegistry.busy()
			SipStatusCode.decline().code -> TelecomCallRegistry.declined()
			else -> TelecomCallRegistry.other()
		}
	}

	override fun describeContents() = 0

	// Returns 0 for a call that never started, the fixed span for a finished call, and the time
	// elapsed so far for a running one: start 1000 and end 4000 give 3000, while start 1000, end 0
	// and a clock at 5000 give 4000.
	fun durationMillis() : Long
	{
		if (startMillis == 0L)
			return 0L

		if (endMillis > startMillis)
			return endMillis - startMillis

		val now = System.currentTimeMillis()
		if (now > startMillis)
			return now - startMillis

		// A clock at or before the start time gives 0 rather than a negative span.
		return 0L
	}

	fun disconnect(call: SipCall) : ActiveCallInfo
	{
		// The reason code, reason text and hold flag come from the SIP call's last status, not
		// from this snapshot.
		val info = ActiveCallInfo(
			state = CallState.DISCONNECTED,
			startMillis = startMillis,
			endMillis = System.currentTimeMillis(),
			reasonCode = call.lastStatusCodeValue,
			reason = call.lastReasonText,
			remoteNumber = remoteNumber,
			remoteName = remoteName,
			localNumber = localNumber,
			localName = localName,
			isHd = isHd,
			isHold = call.isRemoteHeld
		)
		// Statistics are parsed into the fresh default instance, and the duration is set
		// afterwards so it uses the endMillis just assigned.
		info.statistics.parseRtpStats(call.customHeaders)
		info.statistics.setDuration(info.durationMillis())
		return info
	}

	// Same as disconnect, but the reason comes from the given status, so no RTP statistics are
	// parsed and isHold stays false.
	fun endWithSipStatus(sipStatusCode: SipStatusCode) : ActiveCallInfo
	{
		val info = ActiveCallInfo(
			state = CallState.DISCONNECTED,
			startMillis = startMillis,
			endMillis = System.currentTimeMillis(),
			reasonCode = sipStatusCode.code,
			reason = sipStatusCode.reason,
			remoteNumber = remoteNumber,
			remoteName = remoteName,
			localNumber = localNumber,
			localName = localName,
			isHd = isHd
		)
		info.statistics.setDuration(info.durationMillis())
		return info
	}

	// True for DIALING, INCOMING and ACTIVE.
	val isActive
		get() = state != CallState.NONE && state != CallState.DISCONNECTED

	override fun writeToParcel(dest: Parcel, flags: Int)
	{
		// Fields are written in the exact order createFromParcel reads them, with the enum as its
		// name and the booleans as 0/1 ints, so any new field must be appended on both sides.
		dest.writeString(state.name)
		dest.writeLong(startMillis)
		dest.writeLong(endMillis)
		dest.writeInt(reasonCode)
		dest.writeString(reason)
		dest.writeString(remoteNumber)
		dest.writeString(remoteName)
		dest.writeString(localNumber)
		dest.writeString(localName)
		statistics.writeToParcel(dest, flags)
		dest.writeInt(if (isHd) 1 else 0)
		dest.writeInt(if (isHold) 1 else 0)
	}

	companion object
	{
		@JvmField val CREATOR: Parcelable.Creator<ActiveCallInfo> = ActiveCallInfoCreator()
	}

	class ActiveCallInfoCreator : Parcelable.Creator<ActiveCallInfo>
	{
		override fun createFromParcel(parcel: Parcel): ActiveCallInfo
		{
			return ActiveCallInfo(
				state = enumValueOf(parcel.readString()!!),
				startMillis = parcel.readLong(),
				endMillis = parcel.readLong(),
				reasonCode = parcel.readInt(),
				reason = parcel.readString()!!,
				remoteNumber = parcel.readString()!!,
				remoteName = parcel.readString()!!,
				localNumber = parcel.readString()!!,
				localName = parcel.readString()!!,
				statistics = CallStatistics.CREATOR.createFromParcel(parcel)!!,
				isHd = parcel.readInt() != 0,
				isHold = parcel.readInt() != 0

			)
		}

		override fun newArray(size: Int): Array<out ActiveCallInfo?>
		{
			return arrayOfNulls(size)
		}
	}
}
