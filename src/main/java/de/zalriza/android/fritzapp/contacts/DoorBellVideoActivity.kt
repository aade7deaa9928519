/*
 * start packs the title and URL into the intent. onCreate copies them into the activity-scoped
 * view model, sets the toolbar title and adds DoorBellVideoFragment, which reads the same view
 * model.
 */
package de.zalriza.android.fritzapp.contacts

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import app.contacts.binding.DoorBellVideoBinding
import de.zalriza.android.fritzapp.contacts.viewmodels.DoorBellVideoViewModel

/**
 * Shows the picture of a door phone's camera, reloaded as a stream, under the door phone's name.
 */
class DoorBellVideoActivity : AppCompatActivity() {

    companion object {
        private const val EXTRA_TITLE = "door_bell_title"
        private const val EXTRA_VIDEO_URL = "door_bell_video_url"

        fun start(activity: Activity, title: String, videoUrl: String) {
            activity.startActivity(
                Intent(activity, DoorBellVideoActivity::class.java)
                    .putExtra(EXTRA_TITLE, title)
                    .putExtra(EXTRA_VIDEO_URL, videoUrl)
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing extras become empty strings. The view model survives a recreation, and these
        // values are set again from the intent each time.
        val viewModel = ViewModelProvider(this)[DoorBellVideoViewModel::class.java].apply {
            title = intent.getStringExtra(EXTRA_TITLE).orEmpty()
            videoUrl = intent.getStringExtra(EXTRA_VIDEO_URL).orEmpty()
        }
        val binding = DoorBellVideoBinding.inflate(layoutInflater)
        binding.setViewModel(viewModel)
        binding.toolbar.title = viewModel.title
        setContentView(binding.root)
        // Only on first creation: after a recreation the fragment manager restores the fragment,
        // and a second replace would discard it and build another.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(ContactViewIds.fragmentContainer, DoorBellVideoFragment())
                .commit()
        }
    }
}
