/*
 * Holds one active SIP call and releases calls that stop being active. A call that is replaced or
 * cleared through setActiveCall goes to a pending list and is released about 100 ms later on the
 * main thread, while endAll releases every pending call at once. Every access takes the queue's
 * lock.
 */
package de.zalriza.android.fritzapp.telephony.service

import app.core.MainThreadExecutor
import app.sip.SipCall

internal class CallQueue {
    private var activeCall: SipCall? = null
    private val pendingCalls: MutableList<SipCall> = ArrayList()

    @Synchronized
    fun endAll() {
        setActiveCall(null)
        pendingCalls.forEach {
            it.release()
        }
        pendingCalls.clear()
    }

    @Synchronized
    fun getActiveCall(): SipCall? {
        return activeCall
    }

    @Synchronized
    fun enqueueCall(call: SipCall) {
        // Enqueuing the active call demotes it: setActiveCall(null) clears it and enqueues it
        // again, so it lands in the pending list.
        if (call === activeCall) {
            setActiveCall(null)
            return
        }
        if (call.isDisposed() || pendingCalls.contains(call)) return

        pendingCalls.add(call)
        MainThreadExecutor.postDelayed(100L) {
            removeAndEndCall(this, call)
        }
    }

    private fun removeAndEndCall(queue: CallQueue, call: SipCall) {
        synchronized(queue) {
            // The call is released only if it is still pending, so a call already released by
            // endAll is not released a second time.
            if (queue.pendingCalls.remove(call)) {
                call.release()
            }
        }
    }

    @Synchronized
    fun setActiveCall(value: SipCall?) {
        val oldValue = activeCall
        if (value !== oldValue) {
            activeCall = value
            oldValue?.also {
                enqueueCall(it)
            }
        }
    }
}
