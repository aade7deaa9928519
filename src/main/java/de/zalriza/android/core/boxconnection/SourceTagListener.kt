/*
 * Callback interface that is handed a source tag as a BoxDataType.
 */
package de.zalriza.android.core.boxconnection

internal interface SourceTagListener {
    fun onSourceTag(sourceTag: BoxDataType)
}
