/*
 * Loads contact pictures into image views with Glide and can apply a circle crop. loadImage makes
 * a fragment-scoped request for a path string. loadResource uses the view's context and loads the
 * resource's path when hasPath is set, otherwise its resource id.
 */
package imageloading

import android.widget.ImageView

import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import images.ImageResource

object ContactImageLoader {

    fun loadImage(
        fragment: Fragment,
        imageView: ImageView,
        imagePath: String,
        cropToCircle : Boolean
    ) {
        Glide.with(fragment)
            .load(imagePath)
            .let {
                if (cropToCircle)
                    // Circle-crops the loaded image; without the flag, the request is passed
                    // through unchanged.
                    it.apply(RequestOptions.circleCropTransform())
                else
                    it
            }
            .into(imageView)
    }

    fun loadResource(
        imageView: ImageView,
        imageResource: ImageResource,
        cropToCircle: Boolean
    ) {
        imageResource.run {
            if (this.hasPath)
                Glide.with(
                    imageView.context
                )
                    .load(this.path)
            else
                Glide.with(
                    imageView.context
                )
                    .load(this.resourceId)
        }
            .let {
                if (cropToCircle)
                    it.apply(RequestOptions.circleCropTransform())
                else
                    it
            }
            .into(imageView)
    }
}
