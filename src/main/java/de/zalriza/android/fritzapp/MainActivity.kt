package de.zalriza.android.fritzapp

import androidx.appcompat.app.AppCompatActivity

/**
 * Shell of the main screen, so that the start routing can name it; the screen itself (job J5) is
 * written by the connection work.
 */
class MainActivity : AppCompatActivity()
