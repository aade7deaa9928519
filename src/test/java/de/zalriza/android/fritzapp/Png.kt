/*
 * Helpers for looking at views in tests. savePng renders a view into an ARGB bitmap and writes it
 * as a PNG to the temp folder. tree walks a view and its descendants depth-first as a lazy
 * sequence, the parent before its children.
 */
package de.zalriza.android.fritzapp

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import java.io.File

/** Saves what [view] draws as screens-[name].png in the temp folder, to look at. */
fun savePng(view: View, name: String) {
    // Each side is at least 1, because Bitmap.createBitmap rejects a width or height of 0, for
    // example for a view that was never laid out.
    val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
    view.draw(Canvas(bitmap))
    // PNG is lossless, so the quality of 100 has no effect; the file is overwritten on each call
    // with the same name.
    File(System.getProperty("java.io.tmpdir"), "screens-$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
}

/** The view and all views inside it. */
fun View.tree(): Sequence<View> = sequenceOf(this) +
    ((this as? android.view.ViewGroup)?.let { group -> (0 until group.childCount).asSequence().flatMap { group.getChildAt(it).tree() } } ?: emptySequence())
