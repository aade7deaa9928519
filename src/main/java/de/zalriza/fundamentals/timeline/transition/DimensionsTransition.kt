/*
 * Animates a view's width and its x/y position between two layout states. Each capture stores the
 * view's measured width and height plus its x and y as two-element vectors under the property
 * keys. Start captures are also kept in a shared field as a fallback. The animator runs a fraction
 * from 0 to 1 and, on every frame, interpolates the stored values and applies them to the end
 * view.
 */
package de.zalriza.fundamentals.timeline.transition

import android.animation.Animator
import android.animation.FloatEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.transition.Transition
import android.transition.TransitionValues
import android.util.AttributeSet
import android.view.ViewGroup
import java.util.HashMap
import java.util.Vector

/**
 * The constructor takes a Context and an AttributeSet, so the transition can be inflated from a
 * transition resource.
 */
class DimensionsTransition(context: Context, attributeSet: AttributeSet) : Transition(context, attributeSet) {

    companion object {
        const val PROP_DIMENSION: String =
                "fundamentals:dimensionstransition:dimension"

        const val PROP_POSITION: String =
                "fundamentals:dimensionstransition:position"

        val TRANSITION_PROPERTIES =
                arrayOf(PROP_DIMENSION, PROP_POSITION)
    }

    /**
     * Holds only the most recent start capture, shared across all targets; read only when a target
     * has no start values of its own.
     */
    private var startValues: HashMap<String, Vector<*>> = HashMap()

    /**
     * These keys tell the framework which entries in TransitionValues.values this transition
     * compares.
     */
    override fun getTransitionProperties() = TRANSITION_PROPERTIES

    override fun captureStartValues(transitionValues: TransitionValues?) {
        startValues = captureValues(transitionValues)
    }

    override fun captureEndValues(transitionValues: TransitionValues?) {
        captureValues(transitionValues)
    }

    /**
     * The same Vector objects are put into the TransitionValues and the returned map. If
     * transitionValues is null, both vectors hold nulls.
     */
    private fun captureValues(transitionValues: TransitionValues?): HashMap<String, Vector<*>> {
        val map = HashMap<String, Vector<*>>()
        val dimension = Vector<Int?>(2)
        dimension.add(transitionValues?.view?.measuredWidth)
        dimension.add(transitionValues?.view?.measuredHeight)
        transitionValues?.values?.put(PROP_DIMENSION, dimension)
        map[PROP_DIMENSION] = dimension
        val position = Vector<Float?>(2)
        position.add(transitionValues?.view?.x)
        position.add(transitionValues?.view?.y)
        transitionValues?.values?.put(PROP_POSITION, position)
        map[PROP_POSITION] = position
        return map
    }


    /**
     * Returns no animator when there are no end values. Start vectors fall back to the shared
     * field, and the !! throws if no start was ever captured.
     */
    override fun createAnimator(sceneRoot: ViewGroup?, startValues: TransitionValues?, endValues: TransitionValues?): Animator? = when (endValues) {
        null -> null
        else -> {
            val endDimension = endValues.values[PROP_DIMENSION] as Vector<Int>
            val endPosition = endValues.values[PROP_POSITION] as Vector<Float>

            val startDimension = startValues?.values?.get(PROP_DIMENSION) as? Vector<*> ?: this.startValues[PROP_DIMENSION]!!
            val startPosition = startValues?.values?.get(PROP_POSITION) as? Vector<*> ?: this.startValues[PROP_POSITION]!!

            val view = endValues.view
            val evaluator = FloatEvaluator()

            val animator = ValueAnimator.ofFloat(0f, 1f)
            // On each frame, for example, a width of 100 going to 300 at fraction 0.25 gives 150.
            // requestLayout is needed because changing layoutParams alone does not relayout the
            // view.
            animator.addUpdateListener { anim ->
                // change size
                view.layoutParams.width = getEvaluatedValue(evaluator, anim, startDimension, endDimension, 0).toInt()
                // position along x
                view.x = getEvaluatedValue(evaluator, anim, startPosition, endPosition, 0)
                // position along y
                view.y = getEvaluatedValue(evaluator, anim, startPosition, endPosition, 1)
                view.requestLayout()
            }
            animator
        }
    }

    /**
     * Index 0 selects width or x, and index 1 selects y. The result is start + fraction × (end −
     * start).
     */
    private fun getEvaluatedValue(evaluator: FloatEvaluator, anim: ValueAnimator,
                              start: Vector<*>, end: Vector<*>, index: Int) =
            evaluator.evaluate(anim.animatedFraction, start[index] as Number, end[index] as Number)
}
