/*
 * Hosts LibrariesFragment in a themed AppCompatActivity and lays out its RecyclerView. It then
 * compares the list with the library names found in the libraries.xml asset by a regular
 * expression: the item count must match, and the rendered rows must begin the alphabetically
 * sorted names.
 */
package de.zalriza.android.fritzapp.settings.fragments

import android.app.Application
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import de.zalriza.android.fritzapp.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LibrariesFragmentTest {

    @Test
    fun listsEveryLibraryOfTheAssetSortedByName() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The theme is set before setup(), so the fragment's views are inflated with it.
        controller.get().setTheme(R.style.AppTheme)
        controller.setup()
        val host = controller.get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, LibrariesFragment()).commitNow()

        val list = host.findViewById<RecyclerView>(R.id.libraries_recycler_view)
        list.measure(0, 0)
        // A fixed box 20000 px tall makes the list lay out many rows as children.
        list.layout(0, 0, 1080, 20000)

        val asset = ApplicationProvider.getApplicationContext<Application>().assets
            .open("libraries.xml").bufferedReader().readText()
        val names = Regex("<library name=\"([^\"]+)\"").findAll(asset).map { it.groupValues[1] }.toList()
        assertTrue(names.size > 10)
        assertEquals(names.size, list.adapter!!.itemCount)

        val shown = (0 until list.childCount).map {
            list.getChildAt(it).findViewById<android.widget.TextView>(R.id.library_name).text.toString()
        }
        // Only the rows laid out are compared, so they must equal the first shown.size sorted
        // names.
        assertEquals(names.sorted().take(shown.size), shown)
    }
}
