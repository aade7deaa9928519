package de.zalriza.android.fritzapp.contacts

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * Vertical list layout of the contacts; the fragment reads the visible range from it.
 */
class ContactsLayoutManager(context: Context) : LinearLayoutManager(context, VERTICAL, false)
