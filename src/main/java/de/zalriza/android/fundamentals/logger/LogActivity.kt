/*
 * Shows the app log in a list backed by LogViewModel and lets the user share the log file through
 * a send chooser. onCreate wires the view model, binding and property callback, loads the intent
 * extras, and only then sets up the toolbar. Insets add to the views' own padding: the toolbar
 * takes the top inset and the root the other three sides, so no side is padded twice.
 */
package de.zalriza.android.fundamentals.logger

import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.Observable
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.core.graphics.Insets
import androidx.core.graphics.drawable.DrawableCompat
import de.zalriza.android.fritzapp.R
import fundamentalsbinding.LogActivityBinding
import generated.BindingKeys
import app.logviewer.LogViewModel
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

class LogActivity: AppCompatActivity() {
    private lateinit var binding: LogActivityBinding
    private lateinit var viewModel: LogViewModel
    /**
     * Must run after the view model is loaded, since the action bar reads its display options and enabled
     * state.
     */
    private fun setupToolbar(toolbar: Toolbar) {
        setSupportActionBar(toolbar)
        toolbar.applyPadding(top = true)
        supportActionBar?.run {
            setDisplayOptions(viewModel.displayOptions)
            setHomeButtonEnabled(viewModel.isEnabled)
            setDisplayHomeAsUpEnabled(true)
        }
    }
    /**
     * Scrolls the list to the entry the view model reports as lastIndex; notifications for any
     * other property are ignored.
     */
    private val propertyChangedCallback = object: Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable, propertyId: Int) {
            when (propertyId) {
                BindingKeys.lastIndex -> {
                    binding.recyclerView.layoutManager?.scrollToPosition(viewModel.lastIndex)
                }
            }
        }
    }
    /**
     * Draws behind the system bars with the same dark style and color for status and navigation
     * bars, so their icons stay light.
     */
    private fun AppCompatActivity.setSystemBarColors() {
        enableEdgeToEdge(
            SystemBarStyle.dark(getColor(R.color.systemBarColor)),
            SystemBarStyle.dark(getColor(R.color.systemBarColor)),
        )
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        setSystemBarColors()
        super.onCreate(savedInstanceState)
        viewModel = LogViewModel()
        viewModel.setLogger(LogModel())
        viewModel.addOnPropertyChangedCallback(propertyChangedCallback)
        binding = DataBindingUtil.setContentView<LogActivityBinding>(this, R.layout.log_activity).also {
            it.setViewModel(viewModel)
            it.root.applyPadding(left = true, right = true, bottom = true)
            it.recyclerView.also { rv ->
                rv.setHasFixedSize(true)
                rv.layoutManager = LinearLayoutManager(this)
            }
        }
        viewModel.loadFromBundle(intent.extras)
        setupToolbar(binding.toolbar)
    }
    override fun onDestroy() {
        // Unregisters the callback added in onCreate so the view model stops holding a reference
        // to this activity through it.
        viewModel.removeOnPropertyChangedCallback(propertyChangedCallback)
        super.onDestroy()
    }
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.log_menu, menu)
        menu?.findItem(R.id.action_view)?.run {
            tintMenuIcon(this)
        }
        return super.onCreateOptionsMenu(menu)
    }
    /**
     * Wraps the icon with DrawableCompat so tinting works on older platform versions, then picks
     * one color in night mode and the other otherwise; the item must define an icon or the
     * non-null assertion fails.
     */
    private fun tintMenuIcon(item: MenuItem) {
        val isNightMode =
                (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
        item.icon = DrawableCompat.wrap(item.icon!!).also {
            DrawableCompat.setTint(
                it,
                when (isNightMode) {
                    true -> BLUE
                    else -> WHITE
                }
            )
        }
    }
    /**
     * Returns true for the share and home items it handles; any other item goes to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_view -> {
                FileLogger.logDebug("DBG", "***** Action 'R.id.action_view' clicked!")
                shareLog()
            }
            android.R.id.home -> {
                finish()
            }
            else -> {
                return super.onOptionsItemSelected(item)
            }
        }
        return true
    }
    private fun shareLog() {
        // The name holds the current local time in yyyyMMdd-HHmm form, so two shares within the
        // same minute get the same name; it is reused as text, title and chooser title.
        val s = "protokoll-${LocalDateTime.now().format(FILE_NAME_FORMAT)}.txt"
        Intent().run {
            action = Intent.ACTION_SEND
            type = "text/plain"
            putExtra(Intent.EXTRA_STREAM, FileLogger.createLogUri(s))
            putExtra(Intent.EXTRA_TEXT, s)
            putExtra(Intent.EXTRA_TITLE, s)
            // Lets the app picked in the chooser read the URI placed in EXTRA_STREAM.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            startActivity(Intent.createChooser(this, s))
        }
    }
    /**
     * Default inset mask for applyPadding: system bars plus the display cutout.
     */
    private val systemBarTypes = WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout()
    /**
     * Pads the view with the window insets of [typeMask] on the requested sides, in addition to the
     * view's original padding.
     *
     * @param left Whether the view's left padding should include the [typeMask] insets.
     * @param top Whether the view's top padding should include the [typeMask] insets.
     * @param right Whether the view's right padding should include the [typeMask] insets.
     * @param bottom Whether the view's bottom padding should include the [typeMask] insets.
     * @param typeMask Combination of [WindowInsetsCompat.Type] values to include insets for.
     */
    fun View.applyPadding(
        left: Boolean = false,
        top: Boolean = false,
        right: Boolean = false,
        bottom: Boolean = false,
        typeMask: Int = systemBarTypes,
    ) {
        // Captures the padding once, before any listener runs, so each inset pass adds to the
        // original values instead of to padding already enlarged by an earlier pass.
        val insets = arrayOf(paddingLeft, paddingTop, paddingRight, paddingBottom)
        val origins = arrayOf(left, top, right, bottom)
        // Returns the insets unconsumed, so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(this) { view, windowInsets ->
            computeInsets(insets, windowInsets.getInsets(typeMask), origins).apply {
                view.setPadding(this.left, this.top, this.right, this.bottom)
            }
            windowInsets
        }
    }
    /**
     * Index order 0 to 3 is left, top, right, bottom, matching the arrays built in applyPadding
     * and computeInsets.
     */
    private val Array<Int>.left: Int
        get() = this[0]
    private val Array<Int>.top: Int
        get() = this[1]
    private val Array<Int>.right: Int
        get() = this[2]
    private val Array<Int>.bottom: Int
        get() = this[3]
    /**
     * Adds the window inset to each base value whose flag is set and keeps the others. Example:
     * base [8, 0, 8, 16], insets left 0, top 24, right 0, bottom 48, flags [false, true, false,
     * true] give [8, 24, 8, 64].
     */
    private fun computeInsets(
        baseValues: Array<Int>,
        insets: Insets,
        flags: Array<Boolean>
    ): Array<Int> {
        return arrayOf(insets.left, insets.top, insets.right, insets.bottom).let { windowInsets ->
            baseValues.mapIndexed { index, value ->
                when (flags[index]) {
                    true -> value + windowInsets[index]
                    else -> value
                }
            }.toTypedArray()
        }
    }
    companion object {
        private val WHITE = Color.parseColor("#ffffffff")
        private val BLUE = Color.parseColor("#ff1577cf")
        /**
         * Minute resolution, used for the shared log file name.
         */
        private val FILE_NAME_FORMAT = DateTimeFormatter.ofPattern("yyyyMMdd-HHmm")
    }
}
