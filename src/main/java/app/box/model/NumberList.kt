/*
 * Wraps a list of phone numbers as plain strings.
 */
package app.box.model

import app.data.ModelList

interface NumberList {

    val numbers: ModelList<String>
}
