/*
 * The HintCard styleable array and the index of its hintCardText attribute within it.
 */
package hintcardres

import resources.R

/**
 * Styleable attributes of HintCardView.
 */
object HintCardStyleable {
    val HintCard = R.styleable.HintCard
    val HintCardText = R.styleable.HintCard_hintCardText
}
