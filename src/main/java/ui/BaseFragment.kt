/*
 * A base fragment that inflates the layout given by layoutId without attaching it to the
 * container, then passes the new view to setupViews for subclass wiring.
 */
package ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

abstract class BaseFragment : Fragment() {

    abstract val layoutId: Int

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(layoutId, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews(view, savedInstanceState)
    }

    abstract fun setupViews(view: View, savedInstanceState: Bundle?)

    /**
     * Returns null when the fragment has no activity, and throws a cast exception for a host that
     * is not an AppCompatActivity.
     */
    fun getHostActivity(): AppCompatActivity? {
        return activity as AppCompatActivity?
    }
}
