/*
 * SIP status code plus reason text, with shared instances for common codes and conversion to a
 * pjsua2 CallOpParam.
 */
package app.sip

import org.pjsip.pjsua2.CallOpParam
import org.pjsip.pjsua2.OnRegStateParam

class SipStatusCode(
  val code: Int,
  val reason: String,
) {
  companion object {
    private val OK = SipStatusCode(200, "Ok")
    private val RINGING = SipStatusCode(180, "Ringing")

    private val BUSY_HERE = SipStatusCode(486, "Busy here")

    private val DECLINE = SipStatusCode(603, "Decline")

    private val TIMEOUT = SipStatusCode(408, "Timeout")

    private val ALL = listOf(OK, RINGING, BUSY_HERE, DECLINE, TIMEOUT)

    /**
     * Known codes return the shared instance with its own reason and ignore the one passed, so
     * of(486, "Busy") yields BUSY_HERE with reason "Busy here". Code 0 also yields OK, and any
     * other code gets a new instance.
     */
    fun of(statusCode: Int, reason: String): SipStatusCode {
      return ALL
              .find { sipStatusCode -> sipStatusCode.code == statusCode }
        ?: if (statusCode == 0) {
          // A status code of 0 is treated as OK
          ok()
        } else SipStatusCode(statusCode, reason)
    }

    fun fromRegState(onRegStateParam: OnRegStateParam): SipStatusCode {
      return of(onRegStateParam.code, onRegStateParam.reason)
    }

    fun busyHere() = BUSY_HERE
    fun decline() = DECLINE
    fun ok() = OK
    fun timeout() = TIMEOUT
    fun ringing() = RINGING
  }

  fun toCallOpParam(): CallOpParam {
    val param = CallOpParam()
    param.statusCode = code
    param.reason = reason

    return param
  }

  /**
   * Equality compares only the code, so instances with different reasons are equal, and hashCode
   * likewise depends only on the code.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    return when (other) {
      is SipStatusCode -> other.code == code
      else -> false
    }
  }

  override fun hashCode(): Int {
    return -1177388470 + code.hashCode()
  }

  override fun toString(): String {
    return "SipStatusCode{code=$code, reason=\"$reason\"}"
  }
}
