/*
 * Base SIP client that owns one SipAccount, created by start and torn down by close, and leaves
 * call and registration events to subclasses. State changes happen under the instance lock, while
 * the register and shutdown calls run outside it.
 */
package app.sip

import app.sip2.PjsipCall
import app.sip2.SipAccount
import app.sipconfig.CallMedia
import java.io.Closeable

abstract class SipClient (
    private val sipClientConfig: CallMedia
) : Closeable {
    private var account: SipAccount? = null
    private var closed = false

    fun checkValid() {
        if (closed || !(account?.isValid ?: false)) throw IllegalStateException("Client not valid")
    }

    abstract fun onRegisterState(sipRegisterState: SipRegisterState)
    abstract fun onCallIncoming(sipCall: SipCall)
    abstract fun onCallOutgoing(sipCall: SipCall)
    abstract fun onCallDisconnected(sipCall: SipCall)
    abstract fun onCallMediaChanged(sipCall: SipCall)

    override fun close() {
        val acc: SipAccount
        synchronized (this) {
            if (closed) return
            closed = true
            acc = account ?: return
        }

        acc.shutdown()
        acc.delete()
    }

    @Synchronized
    fun createCall(): SipCall {
        checkValid()
        // checkValid has already thrown if the account is null, invalid or the client is closed,
        // so the non-null assertion holds here.
        return SipCall(PjsipCall(account!!))
    }

    val accountConfig: CallMedia.MediaMode
        get() = sipClientConfig.mediaMode()

    @Synchronized
    fun isClosed(): Boolean {
        return closed
    }

    fun start() {
        val acc: SipAccount
        synchronized(this) {
            // A repeated start, or a start after close, returns without creating a second account.
            if (closed || account != null) return
            acc = SipAccount(this, sipClientConfig)
            account = acc
        }

        acc.register()
    }

}
