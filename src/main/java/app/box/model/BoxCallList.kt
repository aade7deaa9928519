/*
 * Pairs a box identifier with the list of calls recorded for it.
 */
package app.box.model

import app.data.ModelList

interface BoxCallList {

    val boxId: String

    val calls: ModelList<Call2>
}
