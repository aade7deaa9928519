package app.libraries.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * Base fragment that inflates a layout provided by the subclass.
 */
abstract class BaseLayoutFragment : Fragment() {

    /**
     * Inflates without attaching to the container, because the fragment manager attaches the
     * returned view itself.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? = inflater.inflate(layoutId, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after the superclass hook, so subclasses see a fully created view.
        onViewReady(view, savedInstanceState)
    }

    /**
     * Layout resource inflated by this fragment.
     */
    abstract val layoutId: Int

    /**
     * Called from [onViewCreated] once the layout has been inflated.
     */
    abstract fun onViewReady(view: View, savedInstanceState: Bundle?)
}
