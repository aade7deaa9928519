/*
 * fb_names gives each product type its display name, with one array entry per type.
 */
package resources

import de.zalriza.android.fritzapp.R

/**
 * String arrays with one entry per product type (see formatting.BoxNameFormatter).
 */
object StringArrays {
    val fb_names = R.array.fb_names
}
