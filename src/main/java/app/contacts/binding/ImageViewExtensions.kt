package app.contacts.binding

import android.widget.ImageView
import app.contacts.ContactImageLoader
import app.contacts.ImageResource

/**
 * Forwards to ContactImageLoader unchanged, and cropToCircle is passed straight through.
 */
fun loadImageResource(imageView: ImageView, fromImageResource: ImageResource, cropToCircle: Boolean) {
    ContactImageLoader.load(imageView, fromImageResource, cropToCircle)
}
