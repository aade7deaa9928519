/*
 * Callbacks through which SipEngine forwards info messages and errors.
 */
package app.sip

interface SipLogListener {
  fun onInfo(message: String)
  fun onError(exception: Exception)
}
