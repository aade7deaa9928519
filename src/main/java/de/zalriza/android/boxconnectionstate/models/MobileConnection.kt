/*
 * Maps the telephony manager's current data network type onto a coarse generation: getType reads
 * the raw constant through readDataNetworkType and sorts it into 2G, 3G, 4G, 5G or UNKNOWN.
 * Neither method keeps state, so one instance can serve any number of calls.
 */
package de.zalriza.android.boxconnectionstate.models

import android.annotation.SuppressLint
import android.telephony.TelephonyManager

class MobileConnection {

    enum class Type {
        STANDARD_2G,
        STANDARD_3G,
        STANDARD_4G,
        STANDARD_5G,
        UNKNOWN,
    }

    /**
     * Lint's permission check is suppressed here; any exception from the read, such as a
     * SecurityException when permission is missing, becomes NETWORK_TYPE_UNKNOWN instead of
     * propagating.
     */
    @SuppressLint("MissingPermission")
    private fun readDataNetworkType(mTelephonyManager: TelephonyManager?): Int? {
        if (null != mTelephonyManager) {
            return try {
                mTelephonyManager.dataNetworkType
            } catch (e: Exception) {
                TelephonyManager.NETWORK_TYPE_UNKNOWN
            }
        }
        // A null manager yields null rather than a network type, which getType then maps to
        // UNKNOWN.
        return null
    }

    fun getType(mTelephonyManager: TelephonyManager?): Type {
        val mobileDataType: Type

        val dataType = readDataNetworkType(mTelephonyManager)
        mobileDataType =
            if (dataType == TelephonyManager.NETWORK_TYPE_NR) {
                Type.STANDARD_5G
            } else if (dataType == TelephonyManager.NETWORK_TYPE_LTE) {
                Type.STANDARD_4G
            } else if (dataType == TelephonyManager.NETWORK_TYPE_GSM) {
                Type.STANDARD_2G
            } else if (dataType == TelephonyManager.NETWORK_TYPE_EDGE) {
                Type.STANDARD_2G
            } else if (dataType == TelephonyManager.NETWORK_TYPE_GPRS) {
                Type.STANDARD_2G
            } else if (dataType == TelephonyManager.NETWORK_TYPE_CDMA) {
                Type.STANDARD_2G
            } else if (dataType == TelephonyManager.NETWORK_TYPE_1xRTT) {
                Type.STANDARD_2G
            } else if (dataType == TelephonyManager.NETWORK_TYPE_IDEN) {
                Type.STANDARD_2G
            } else if (dataType == TelephonyManager.NETWORK_TYPE_HSUPA) {
                Type.STANDARD_3G
            } else if (dataType == TelephonyManager.NETWORK_TYPE_EVDO_B) {
                Type.STANDARD_3G
            } else if (dataType == TelephonyManager.NETWORK_TYPE_EHRPD) {
                Type.STANDARD_3G
            } else if (dataType == TelephonyManager.NETWORK_TYPE_HSPA) {
                Type.STANDARD_3G
            } else if (dataType == TelephonyManager.NETWORK_TYPE_HSPAP) {
                Type.STANDARD_3G
            } else if (dataType == TelephonyManager.NETWORK_TYPE_EVDO_0) {
                Type.STANDARD_3G
            } else if (dataType == TelephonyManager.NETWORK_TYPE_EVDO_A) {
                Type.STANDARD_3G
            } else if (dataType == TelephonyManager.NETWORK_TYPE_HSDPA) {
                Type.STANDARD_3G
            } else if (dataType == TelephonyManager.NETWORK_TYPE_UMTS) {
                Type.STANDARD_3G
            } else {
                Type.UNKNOWN
            }
        return mobileDataType
    }
}
