/*
 * Shows the view model's dtmfMethod text inside a target area of a container, or in a fallback
 * view when the text is larger than that area. The target's position and size are dimension
 * resources given against a reference size. SizeRatio scales them by the container's actual size
 * divided by that reference. After the first layout pass, updateCodeVisibility picks the visible
 * view and, if the code fits, posts layoutCodeView to position it.
 */
package de.zalriza.android.fritzapp.telephony.setup.fragments

import android.graphics.PointF
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import app.core.MainThreadExecutor
import dialpad.binding.SecondFactorCodeBinding
import codeentry.CodeEntryBaseFragment
import ids.LayoutIds
import ids.DimensionIds
import kotlin.math.max

internal class SecondFactorCodeFragment : CodeEntryBaseFragment() {
    private var binding: SecondFactorCodeBinding? = null

    private val requireBinding: SecondFactorCodeBinding
        get() = binding!!

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        requireBinding.codeView.text = viewModel.dtmfMethod
        requireBinding.codeFallbackView.text = viewModel.dtmfMethod

        requireBinding.cancelButton.setOnClickListener { onCancel() }
        requireBinding.submitButton.setOnClickListener { onSubmit() }

        val container = requireBinding.codeContainer
        // Waits for the first layout so the container and code view report real sizes; the
        // listener removes itself so the check runs only once.
        container.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                container.viewTreeObserver.removeOnGlobalLayoutListener(this)
                updateCodeVisibility()
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(LayoutIds.secondFactorCodeLayout, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = SecondFactorCodeBinding.bind(view)
    }

    private fun layoutCodeView() {
        // The call arrives via a posted task, so the fragment may already be detached, and
        // resources would then be unavailable.
        if (!isAdded)
            return

        val ratio = createSizeRatio()

        val position = ratio.scalePoint(
            resources.getDimension(DimensionIds.pointX),
            resources.getDimension(DimensionIds.pointY),
        )

        // The scaled target point is relative to the container, so the container's own x and y are
        // added before it is applied to the code view.
        position.offset(
            requireBinding.codeContainer.x,
            requireBinding.codeContainer.y,
        )

        val size = ratio.scaleSize(
            resources.getDimension(DimensionIds.sizeWidth),
            resources.getDimension(DimensionIds.sizeHeight),
        )

        // Center the code view inside the scaled target area
        position.offset(
            max((size.width - requireBinding.codeView.width) / 2, 0).toFloat(),
            max((size.height - requireBinding.codeView.height) / 2, 0).toFloat(),
        )

        requireBinding.codeView.x = position.x
        requireBinding.codeView.y = position.y
    }

    private fun createSizeRatio(): SizeRatio {
        // Example: a container 540 px wide with a reference width of 1080 gives a ratio of 0.5, so
        // a target x of 200 maps to 100 and a target width of 400 maps to 200.
        val widthRatio = requireBinding.codeContainer.width / resources.getDimension(DimensionIds.referenceWidth)
        val heightRatio = requireBinding.codeContainer.height / resources.getDimension(DimensionIds.referenceHeight)
        return SizeRatio(widthRatio, heightRatio)
    }

    private fun updateCodeVisibility() {
        if (!isAdded)
            return

        val ratio = createSizeRatio()

        val size = ratio.scaleSize(
            resources.getDimension(DimensionIds.sizeWidth),
            resources.getDimension(DimensionIds.sizeHeight),
        )

        // Show the fallback view when the code does not fit into the scaled area
        if (size.isExceededBy(Size(requireBinding.codeView.width, requireBinding.codeView.height))) {
            requireBinding.codeView.visibility = View.GONE
            requireBinding.codeFallbackView.visibility = View.VISIBLE
        } else {
            requireBinding.codeView.visibility = View.VISIBLE
            requireBinding.codeFallbackView.visibility = View.GONE

            // Posted so that positioning runs on a later main-thread pass, after the visibility
            // change.
            MainThreadExecutor.post { layoutCodeView() }
        }
    }

    private class Size(val width: Int, val height: Int) {
        /**
         * True when either dimension of the given size is larger; an equal size still fits.
         */
        fun isExceededBy(size: Size) = size.width > width || size.height > height
    }

    private class SizeRatio(private val widthRatio: Float, private val heightRatio: Float) {
        fun scalePoint(x: Float, y: Float) = PointF(x * widthRatio, y * heightRatio)
        /**
         * Scaled sizes are truncated toward zero when converted to whole pixels.
         */
        fun scaleSize(width: Float, height: Float) = Size((width * widthRatio).toInt(), (height * heightRatio).toInt())
    }
}
