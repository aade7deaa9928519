/*
 * Hosts a data-bound message view whose colours come from XML attributes on the fragment tag. When
 * the fragment is declared in a layout, onInflate reads eleven colours from the MessageFragment
 * styleable, using MessageFragmentStyle for attributes the tag omits and transparent where neither
 * supplies one. onCreateView then hands those colours, the view lifecycle owner and a view model
 * to the binding. The binding exists only between onCreateView and onDestroyView, and the
 * viewModel accessor throws outside that window. Subclasses can override createViewModel to supply
 * a different view model.
 */
package app.message

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import databinding.MessageBinding

open class MessageFragment : Fragment() {
    private var binding: MessageBinding? = null
    /**
     * Non-null accessor for the binding; it throws if used before onCreateView or after
     * onDestroyView.
     */
    private val b: MessageBinding
        get() = binding!!

    /**
     * Every colour field stays 0, which is fully transparent, unless onInflate runs; a fragment
     * added from code keeps those values.
     */
    @ColorInt
    private var backgroundColor: Int = 0

    @ColorInt
    private var textColor: Int = 0

    @ColorInt
    private var iconColor: Int = 0

    @ColorInt
    private var actionColor: Int = 0

    @ColorInt
    private var actionTextColor: Int = 0

    @ColorInt
    private var actionBackgroundColor: Int = 0

    @ColorInt
    private var collapseColor: Int = 0

    @ColorInt
    private var warningBackgroundColor: Int = 0

    @ColorInt
    private var warningTextColor: Int = 0

    @ColorInt
    private var infoBackgroundColor: Int = 0

    @ColorInt
    private var infoTextColor: Int = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated with the fragment's own layoutInflater and not attached to container; the
        // returned root is attached by the fragment manager.
        binding = MessageBinding.inflate(layoutInflater)
        b.apply {
            // Using the view lifecycle lets LiveData bindings in the layout stop observing once
            // the view is destroyed, even though the fragment itself lives on.
            lifecycleOwner = viewLifecycleOwner
            // Called on every view creation; the default ViewModelProvider(this) returns the same
            // instance each time for this fragment, so state survives view recreation.
            viewModel = createViewModel()
            backgroundColor = this@MessageFragment.backgroundColor
            textColor = this@MessageFragment.textColor
            iconColor = this@MessageFragment.iconColor
            actionColor = this@MessageFragment.actionColor
            actionTextColor = this@MessageFragment.actionTextColor
            actionBackgroundColor = this@MessageFragment.actionBackgroundColor
            collapseColor = this@MessageFragment.collapseColor
            warningBackgroundColor = this@MessageFragment.warningBackgroundColor
            warningTextColor = this@MessageFragment.warningTextColor
            infoBackgroundColor = this@MessageFragment.infoBackgroundColor
            infoTextColor = this@MessageFragment.infoTextColor
        }
        return b.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding prevents the fragment from holding the destroyed view hierarchy.
        binding = null
    }

    override fun onInflate(context: Context, attrs: AttributeSet, savedInstanceState: Bundle?) {
        // defStyleAttr 0 means no theme attribute is consulted; defStyleRes MessageFragmentStyle
        // supplies values for attributes missing from the tag.
        val forColors = requireContext().obtainStyledAttributes(
            attrs,
            R.styleable.MessageFragment,
            0,
            R.style.MessageFragmentStyle
        )
        backgroundColor =
            forColors.getColor(R.styleable.MessageFragment_backgroundColor, Color.TRANSPARENT)
        textColor = forColors.getColor(R.styleable.MessageFragment_textColor, Color.TRANSPARENT)
        iconColor = forColors.getColor(R.styleable.MessageFragment_iconColor, Color.TRANSPARENT)
        actionColor = forColors.getColor(R.styleable.MessageFragment_actionColor, Color.TRANSPARENT)
        actionTextColor =
            forColors.getColor(R.styleable.MessageFragment_actionTextColor, Color.TRANSPARENT)
        actionBackgroundColor =
            forColors.getColor(R.styleable.MessageFragment_actionBackgroundColor, Color.TRANSPARENT)
        collapseColor =
            forColors.getColor(R.styleable.MessageFragment_collapseColor, Color.TRANSPARENT)
        warningBackgroundColor =
            forColors.getColor(R.styleable.MessageFragment_warningBackgroundColor, Color.TRANSPARENT)
        warningTextColor =
            forColors.getColor(R.styleable.MessageFragment_warningTextColor, Color.TRANSPARENT)
        infoBackgroundColor =
            forColors.getColor(R.styleable.MessageFragment_infoBackgroundColor, Color.TRANSPARENT)
        infoTextColor = forColors.getColor(R.styleable.MessageFragment_infoTextColor, Color.TRANSPARENT)
        // The TypedArray must be recycled after the last read.
        forColors.recycle()

        super.onInflate(context, attrs, savedInstanceState)
    }

    /**
     * Returns the view model held by the current binding, that is, whatever createViewModel
     * produced for this view.
     */
    val viewModel: MessageViewModel
        get() {
            if (binding == null) throw IllegalStateException("Not initialized")
            return b.viewModel!!
        }

    open fun createViewModel(): MessageViewModel {
        return ViewModelProvider(this)[MessageViewModel::class.java]
    }
}
