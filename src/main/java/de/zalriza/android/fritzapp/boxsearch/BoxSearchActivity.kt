package de.zalriza.android.fritzapp.boxsearch

import androidx.appcompat.app.AppCompatActivity

/**
 * Shell of the box search screen, so that the start routing can name it; the screen itself
 * (job J6) is written by the box search work.
 */
class BoxSearchActivity : AppCompatActivity()
