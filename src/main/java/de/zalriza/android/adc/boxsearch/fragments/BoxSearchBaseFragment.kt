/*
 * Gives box-search fragments a host callback reference that exists only between onAttach and
 * onDetach, optional access to an enclosing BoxSearchFragment, and a pair of inset flags decoded
 * from an integer bit set.
 */
package de.zalriza.android.adc.boxsearch.fragments

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import de.zalriza.android.adc.boxsearch.api.BoxSearchCallbacks
import de.zalriza.android.adc.boxsearch.api.BoxSearchFragment

abstract class BoxSearchBaseFragment : Fragment() {
    protected var actionHandler: BoxSearchCallbacks? = null
        private set

    /**
     * Requested inset setup, decoded from a bit set (bit 0 = first, bit 1 = second).
     */
    protected var setupFlags: Pair<Boolean, Boolean> = false to false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Attaching to a context that does not implement BoxSearchCallbacks fails immediately with
        // a RuntimeException.
        if (context !is BoxSearchCallbacks) {
            throw RuntimeException("$context must implement BoxSearchViewActionHandler")
        }
        actionHandler = context
    }

    override fun onDetach() {
        super.onDetach()
        actionHandler = null
    }

    protected val boxSearchParent get() = parentFragment as? BoxSearchFragment

    protected val isSecondFlagSet get() = setupFlags.second
    protected val isFirstFlagSet get() = setupFlags.first

    /**
     * Example: 3 gives true to true, 2 gives false to true.
     */
    protected fun decodeFlags(flagSet: Int): Pair<Boolean, Boolean> {
        return ((flagSet and 1) != 0) to ((flagSet and 2) != 0)
    }

    protected fun readFlagsFromBundle(bundle: Bundle): Pair<Boolean, Boolean> {
        // A missing key reads as 0, so both flags are false.
        val flags = bundle.getInt("requested_inset_setup", 0)
        return decodeFlags(flags)
    }
}
