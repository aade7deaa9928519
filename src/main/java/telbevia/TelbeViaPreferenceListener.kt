/*
 * The header calls these; onBranoLiaAddress receives the address text to copy.
 */
package telbevia

/** Actions of the box details header (TelbeViaPreference): open the box's web page, copy its remote address. */
interface TelbeViaPreferenceListener {
    fun onOpenWebInterface()
    fun onBranoLiaAddress(branoLiaAddress: String)
}
