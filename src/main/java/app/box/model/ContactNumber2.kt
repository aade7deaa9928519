/*
 * Models one contact number and classifies it as callable, internal or TAM memo.
 */
package app.box.model

import java.util.regex.Pattern

interface ContactNumber2 {
    object TamMemoPattern {
        val pattern: Pattern = Pattern.compile("^\\*\\*60[5-9]")
    }

    val number: String

    val type: String

    /**
     * A typed number is always callable; an untyped one only without the "**" prefix.
     */
    val isCallable: Boolean
        get() = type.isNotEmpty() ||
            !number.startsWith("**")

    val isInternal: Boolean
        get() = type == "intern"

    val isTamMemo: Boolean
        get() = TamMemoPattern.pattern.matcher(number).matches()
}
