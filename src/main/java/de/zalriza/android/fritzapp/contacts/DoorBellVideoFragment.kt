/*
 * Inflates its layout with the activity's view model. Once the view exists, it builds a
 * DoorPhoneVideoPlayer for the image view and URL, and it releases that player together with the
 * view.
 */
package de.zalriza.android.fritzapp.contacts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import app.contacts.binding.DoorBellImageBinding
import de.zalriza.android.fritzapp.contacts.viewmodels.DoorBellVideoViewModel
import imageloading.DoorPhoneVideoPlayer

/**
 * The camera picture of [DoorBellVideoActivity], reloaded while the screen is started.
 */
class DoorBellVideoFragment : Fragment() {
    /**
     * Shared with DoorBellVideoActivity, which sets title and videoUrl before it adds this
     * fragment.
     */
    private val viewModel: DoorBellVideoViewModel by activityViewModels()
    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private var binding: DoorBellImageBinding? = null
    private var player: DoorPhoneVideoPlayer? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        DataBindingUtil.inflate<DoorBellImageBinding>(inflater, ContactsLayoutIds.doorbellVideoFragmentId, container, false)
            .also {
                it.setViewModel(viewModel)
                binding = it
            }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireNotNull fails if the binding from onCreateView is gone.
        player = DoorPhoneVideoPlayer(this, requireNotNull(binding).imageView, viewModel.videoUrl)
    }

    override fun onDestroyView() {
        // Releases the player first, then drops both references so nothing here keeps the
        // destroyed view.
        player?.release()
        player = null
        binding = null
        super.onDestroyView()
    }
}
