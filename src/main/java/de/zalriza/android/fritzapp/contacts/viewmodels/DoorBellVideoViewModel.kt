/*
 * Holds a doorbell video's title and URL, both initially empty.
 */
package de.zalriza.android.fritzapp.contacts.viewmodels

import androidx.lifecycle.ViewModel

class DoorBellVideoViewModel : ViewModel() {
    var title: String = ""
    var videoUrl: String = ""
}
