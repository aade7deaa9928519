/*
 * Loads an ImageResource into an ImageView through ContactImageLoader, optionally cropped to a
 * circle.
 */
package app.contacts.binding

import android.widget.ImageView
import images.ImageResource
import imageloading.ContactImageLoader

fun loadImageResource(imageView: ImageView, fromImageResource: ImageResource, cropToCircle: Boolean) {
    ContactImageLoader.loadResource(imageView, fromImageResource, cropToCircle)
}
