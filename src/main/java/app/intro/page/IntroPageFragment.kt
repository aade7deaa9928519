/*
 * Builds one intro page from its arguments bundle alone. onCreateView reads colour, image and text
 * resource ids from the bundle and paints a top-to-bottom gradient behind them, from color_from to
 * color_to. The pager's owner calls onPageChanged when the page comes into view, and the title is
 * then read out by accessibility services.
 */
package app.intro.page

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import de.zalriza.android.fritzapp.R

/**
 * One page of an intro: an image, a title and a text on a gradient, all from the page arguments
 * that IntroActivity.createPageArguments builds.
 */
class IntroPageFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // requireArguments throws IllegalStateException when the fragment has no arguments. Every
        // key read below must hold a valid resource id, since a missing int key reads as 0.
        val args = requireArguments()
        return inflater.inflate(R.layout.intro_page, container, false).apply {
            background = GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                intArrayOf(
                    ContextCompat.getColor(context, args.getInt("color_from")),
                    ContextCompat.getColor(context, args.getInt("color_to"))
                )
            )
            findViewById<ImageView>(R.id.introImage).setImageResource(args.getInt("image_res_id"))
            findViewById<TextView>(R.id.introTitle).setText(args.getInt("title_res_id"))
            findViewById<TextView>(R.id.introText).setText(args.getInt("text_res_id"))
        }
    }

    /**
     * Called on the page the pager has just moved to.
     */
    fun onPageChanged() {
        setActive(true)
    }

    /**
     * The active page is the one shown; its title is announced to accessibility services.
     */
    fun setActive(active: Boolean) {
        if (active) {
            // Does nothing while the view does not exist, because view is null then;
            // setActive(false) changes nothing.
            view?.findViewById<TextView>(R.id.introTitle)?.let { it.announceForAccessibility(it.text) }
        }
    }
}
