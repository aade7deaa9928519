/*
 * Renders a RecyclerView with SeparatorItemDecoration into a 300 by 200 bitmap and checks single
 * pixels. Rows are 40 px high, so rows start at y 0, 40 and 80 and the last ends at 120. Marked
 * rows hold a 56 px wide child with the divider_marker id. Colours are compared with the
 * ui_divider and ui_background resources, and a pixel nothing drew on reads 0.
 */
package app.ui.dividers

import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.zalriza.android.fritzapp.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * NATIVE graphics mode makes Canvas draw real pixels; otherwise the bitmap stays blank and the
 * pixel checks tell nothing.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SeparatorItemDecorationTest {

    /**
     * The activity gives the list a window and the app's resources.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /** Draws a list whose rows are 40 px high; a marked row carries a 56 px marker column. */
    private fun drawList(marked: List<Boolean>): Bitmap {
        val list = RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                override fun getItemCount() = marked.size
                // View type 1 makes onCreateViewHolder add the marker column, so marked and
                // unmarked rows never share a holder.
                override fun getItemViewType(position: Int) = if (marked[position]) 1 else 0
                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                    val row = LinearLayout(parent.context)
                    row.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 40)
                    if (viewType == 1) {
                        // Marked rows differ from the others only by this child, which is 56 px
                        // wide, 40 px high and carries the divider_marker id.
                        row.addView(LinearLayout(parent.context).apply { id = R.id.divider_marker }, LinearLayout.LayoutParams(56, 40))
                    }
                    return object : RecyclerView.ViewHolder(row) {}
                }
                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = Unit
            }
            addItemDecoration(SeparatorItemDecoration())
        }
        // Attaching gives the list a window. The explicit measure and layout below then fix its
        // size at 300 by 200 without waiting for a layout pass.
        activity.setContentView(FrameLayout(activity).apply { addView(list, FrameLayout.LayoutParams(300, 200)) })
        list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY))
        // Layout makes the LinearLayoutManager create and place the rows.
        list.layout(0, 0, 300, 200)

        val bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888)
        // RecyclerView.draw runs the decoration's drawing along with the rows, into the bitmap.
        list.draw(Canvas(bitmap))
        return bitmap
    }

    @Test
    fun markedRowsGetALineAfterTheirMarkerAndTheLastRowAFullLine() {
        // rows 0 and 1 carry a marker column, row 2 has none
        val bitmap = drawList(listOf(true, true, false))

        val line = ContextCompat.getColor(activity, R.color.ui_divider)
        val underMarker = ContextCompat.getColor(activity, R.color.ui_background)
        // between the two marked rows: the marker colour under the marker column, the line after it
        assertEquals(underMarker, bitmap.getPixel(20, 40))
        assertEquals(line, bitmap.getPixel(200, 40))
        // a row followed by one without a marker gets no line
        assertEquals(0, bitmap.getPixel(200, 80))
        // the last row: a full-width line 1 px above its bottom
        assertEquals(line, bitmap.getPixel(20, 119))
        // Checking at x 20 as well as x 200 shows that the line crosses the marker column's x
        // range in the last row.
        assertEquals(line, bitmap.getPixel(200, 119))
    }

    @Test
    fun aListWithoutRowsDrawsNoLine() {
        val bitmap = drawList(emptyList())
        // The top-left area stays transparent, so an empty adapter leads to no drawing.
        assertEquals(0, bitmap.getPixel(20, 0))
    }
}
