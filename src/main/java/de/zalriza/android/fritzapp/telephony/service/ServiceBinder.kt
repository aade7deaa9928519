/*
 * Binds to TelephonyService and, once connected, exposes its CallBinder as CallControl, registers
 * itself as a connection listener and runs the attach and detach hooks. A small state machine
 * covers the gap between bindService and onServiceConnected. BIND marks a pending bind, and
 * EARLY_UNBIND records an unbind requested before the connection arrived. NONE means no bind is
 * pending, whether or not a service is held.
 */
package de.zalriza.android.fritzapp.telephony.service

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import app.core.NetworkStateProvider
import de.zalriza.android.fundamentals.logger.FileLogger

open class ServiceBinder : CallServiceListener
{
	private enum class BindState
	{
		NONE,
		BIND,
		EARLY_UNBIND
	}

	private val connection = Connection()
	private var service: TelephonyService.CallBinder? = null
	private var context: Context? = null
	private var state = BindState.NONE

	fun bind(context: Context) : Boolean
	{
		when (state)
		{
			BindState.BIND -> { }
			// A pending bind that was marked to be dropped on arrival is kept after all.
			BindState.EARLY_UNBIND -> state = BindState.BIND
			BindState.NONE ->
			{
				if (service != null)
					return true

				// No bind is attempted without the record-audio permission; the caller gets false.
				if (!NetworkStateProvider.hasRecordAudioPermission(context))
					return false

				state = BindState.BIND
				this.context = context
				// Returns bindService's own result; state stays BIND until a connection callback
				// resets it.
				return context.bindService(Intent(context, TelephonyService::class.java), connection, Context.BIND_AUTO_CREATE)
			}
		}
		return true
	}

	val boundService: CallControl?
		get() = service

	protected open fun onServiceAttached() = onConnectionStarted()
	protected open fun onServiceDetached() = onConnectionStopped()

	open fun unbind()
	{
		when (state)
		{
			BindState.BIND ->
			{
				// The connection has not arrived yet, so the unbind is deferred to
				// onServiceConnected.
				state = BindState.EARLY_UNBIND
				return
			}
			BindState.EARLY_UNBIND ->
			{
			}
			BindState.NONE ->
			{
				// Returns early when no service is held; otherwise the listener is removed before
				// unbinding, and release clears the service and fires onServiceDetached.
				service?.removeConnectionListener(this) ?: return
				context?.unbindService(connection)
				connection.release()
			}
		}
	}

	private inner class Connection : ServiceConnection
	{
		override fun onServiceConnected(name: ComponentName?, binder: IBinder?)
		{
			// Unbind was requested while connecting, so the binding is dropped without attaching.
			if (state == BindState.EARLY_UNBIND)
			{
				context?.unbindService(connection)
				state = BindState.NONE
				return
			}
			state = BindState.NONE

			if (binder == null)
			{
				unbind()
				return
			}
			val callBinder = binder as TelephonyService.CallBinder

			callBinder.addConnectionListener(this@ServiceBinder)
			service = callBinder
			// Exceptions from the hook are logged, not thrown back into the system callback.
			safeCall { this@ServiceBinder.onServiceAttached() }
		}

		override fun onServiceDisconnected(name: ComponentName?)
		{
			release()
		}

		override fun onBindingDied(name: ComponentName?)
		{
			release()
		}

		override fun onNullBinding(name: ComponentName?)
		{
			state = BindState.NONE
			unbind()
		}

		// Resets the state and, only if a service was held, clears it and calls the detach hook
		// once.
		fun release()
		{
			state = BindState.NONE
			service ?: return

			service = null
			safeCall { onServiceDetached() }
		}

		private inline fun safeCall(block: () -> Unit)
		{
			try { block() }
			catch (e: Exception) { FileLogger.error("Telephony", "", e) }
		}
	}
}
