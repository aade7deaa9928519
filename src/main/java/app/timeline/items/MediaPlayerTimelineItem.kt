/*
 * Timeline item for a CallEntry2 recording with inline playback controls. The play listener
 * registers this item's receiver on the player's intent filter, requests a refresh, starts
 * playback of the model and seeks to the last known position. The receiver applies position and
 * length broadcasts only when their PATH extra equals this item's path. A state change for another
 * path resets this item to stopped at position 0. Every setter notifies its bound property ids so
 * the layout redraws.
 */
package app.timeline.items

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.widget.SeekBar
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.timeline.CallEntry2
import de.zalriza.android.adc.timeline.EventBus
import de.zalriza.android.adc.timeline.PermissionChecker
import de.zalriza.android.adc.timeline.BR as PropertyIds
import de.zalriza.android.adc.timeline.TimelinePlayer
import de.zalriza.android.adc.timeline.TimelineResIds
import de.zalriza.android.adc.timeline.TimelineStrings
import de.zalriza.android.adc.timeline.TimelineViewIds
import java.util.concurrent.TimeUnit

class MediaPlayerTimelineItem(model: CallEntry2, eventHub: EventBus, adapterPosition: Int, mediaPlayerControl: TimelinePlayer?) : BaseActionItem<CallEntry2>(model, eventHub, adapterPosition) {

    /**
     * Nullable: when null, play, pause and seeking do nothing.
     */
    private val mediaPlayerControl: TimelinePlayer?

    private var playbackState = TimelinePlayer.PlaybackState.STOPPED
    /**
     * Compared with the PATH extra of each broadcast to decide whether the event belongs to this
     * item.
     */
    private var path: String
    /**
     * -1 means no broadcast has arrived yet; the text getters then show "--:--", and getDuration
     * and getClampedPosition treat it as 0.
     */
    private var position = -1
    private var duration = -1

    private var positionText = "--:--"
    private var durationText = "--:--"

    private var cover = false
    /**
     * Set once in init: true only when the call lasted more than 0 minutes.
     */
    private var seekable: Boolean

    private var iconRes: Int

    /**
     * A single instance per item, so registerAndRefresh can unregister it before re-registering
     * and repeated play taps never add duplicate registrations.
     */
    private val playbackReceiver = PlaybackStateReceiver()

    private fun pausePlayback(view: View) {
        mediaPlayerControl?.pause()
    }

    private fun startPlayback(view: View) {
        // The receiver is registered before play() so the player's first broadcasts are caught,
        // and the seek passes the stored position, which is -1 if nothing was received yet.
        if (mediaPlayerControl != null) {
            registerAndRefresh(view.context, mediaPlayerControl.intentFilter)
            mediaPlayerControl.play(model)
            mediaPlayerControl.seekTo(getPosition())
        }
    }

    private fun handleState(state: TimelinePlayer.PlaybackState, intent: Intent) {
        // Broadcasts without a PATH extra are ignored.
        val extraPath = intent.getStringExtra("de.zalriza.android.adc.timeline.mediaplayback.extra.PATH") ?: return

        if (extraPath == path) {
            setPlaybackState(state)
        } else {
            setPlaybackState(TimelinePlayer.PlaybackState.STOPPED)
            setPosition(0)
        }
    }

    private fun registerAndRefresh(context: Context, filter: IntentFilter) {
        // Unregistering a receiver that LocalBroadcastManager does not hold has no effect, so this
        // is safe on the first call.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(playbackReceiver)
        LocalBroadcastManager.getInstance(context).registerReceiver(playbackReceiver, filter)

        // The refresh request goes out through Context.sendBroadcast rather than the local manager
        // that the receiver listens on.
        val updateIntent = Intent("de.zalriza.android.adc.timeline.mediaplayback.broadcast.FORCE_UPDATE")
        context.sendBroadcast(updateIntent)
    }

    override fun getActionLabel(context: Context): String {
        val partnerName = model.partnerNumberName
        // Falls back to the own number when the partner name is empty or only whitespace.
        val callee = if (partnerName.isBlank()) model.ownNumber else partnerName

        return context.getString(TimelineStrings.mediaActionLabel, callee)
    }

    override fun getSubtitle(context: Context): String {
        return context.getString(TimelineStrings.mediaSubtitle)
    }

    override fun getTitle(context: Context): String {
        return context.getString(TimelineStrings.mediaTitle)
    }

    override fun buildIcon(context: Context): ItemAppearance {
        val desc = ItemAppearance()
        desc.iconRes = TimelineResIds.mediaIcon

        return desc
    }

    override val isCoverAvailable: Boolean
        get() = cover

    override fun onClick(view: View) {
        // A click on the item does not start playback; only the play listener does.
        sendSecondaryAction()
    }

    override fun getDurationLabel(context: Context): String {
        // Calls of 0 or 1 minute both get the short label, while 5 minutes gets the minutes string
        // filled with 5.
        if (model.callDurationInMinutes <= 1) {
            return context.getString(TimelineStrings.shortDuration)
        }

        return context.getString(TimelineStrings.durationMinutes, model.callDurationInMinutes)
    }

    override val isSeekable: Boolean
        get() = seekable

    override fun onBindView(view: View) {
        super.onBindView(view)

        val seekBar = view.findViewById<SeekBar>(TimelineViewIds.timeline_call_audio_controls)

        // While dragging, only the text changes; the seek is sent once on release, so the player
        // gets one seek per gesture.
        seekBar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser)
                    setDurationText(formatTime(progress.toLong()))
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                setPosition(seekBar.progress)
                mediaPlayerControl?.seekTo(position)
            }
        })

        // Returning false lets the SeekBar still process the touch itself.
        seekBar?.setOnTouchListener { touchedView, _ ->
            // Keep the parent from intercepting the seek gesture
            touchedView.parent.requestDisallowInterceptTouchEvent(true)
            touchedView.performClick()
            false
        }
    }

    fun getPlayListener(): View.OnClickListener = View.OnClickListener { startPlayback(it) }

    fun getPauseListener(): View.OnClickListener = View.OnClickListener { pausePlayback(it) }

    fun getPositionText(): String = if (position < 0) "--:--" else formatTime(position.toLong())

    fun getDurationText(): String = if (duration < 0) "--:--" else formatTime(duration.toLong())

    /**
     * Minutes are not wrapped into hours: 125000 ms gives 2 minutes and 5 seconds, so "02:05", and
     * 3725000 ms gives "62:05".
     */
    private fun formatTime(milliseconds: Long): String {
        val minutes = TimeUnit.MILLISECONDS.toMinutes(milliseconds)
        val seconds = TimeUnit.MILLISECONDS.toSeconds(milliseconds) - TimeUnit.MINUTES.toSeconds(minutes)

        var result = if (minutes < 10) "" + "0" else ""
        result += "$minutes:"
        result += if (seconds < 10) "0" else ""
        result += "$seconds"

        return result
    }

    fun setDurationText(s: String) {
        this.durationText = s
    }

    fun getPosition() = position

    fun getDuration(): Int {
        if (duration < 0) {
            return 0
        }

        return duration
    }

    /**
     * For example, position 9000 with duration 8000 returns 8000, and with duration -1 getDuration
     * is 0, so any position returns 0.
     */
    fun getClampedPosition(): Int {
        if (position < 0) {
            return 0
        }

        if (position > getDuration()) {
            return getDuration()
        }

        return position
    }

    /**
     * Three ids are notified so that bindings for the raw value, its text and the seek bar
     * progress all refresh together.
     */
    fun setPosition(position: Int) {
        this.position = position
        notifyPropertyChanged(PropertyIds.position)
        notifyPropertyChanged(PropertyIds.positionText)
        notifyPropertyChanged(PropertyIds.seekBarProgress)
    }

    fun setPlaybackState(playbackState: TimelinePlayer.PlaybackState) {
        this.playbackState = playbackState
        notifyPropertyChanged(PropertyIds.playbackState)
    }

    fun getPlaybackState(): TimelinePlayer.PlaybackState {
        return this.playbackState
    }

    /**
     * Mirrors setPosition for the length, the duration text and the seek bar maximum.
     */
    fun setDuration(duration: Int) {
        this.duration = duration
        notifyPropertyChanged(PropertyIds.duration)
        notifyPropertyChanged(PropertyIds.durationText)
        notifyPropertyChanged(PropertyIds.seekBarMax)
    }

    override fun getIconRes(): Int = iconRes

    /**
     * Runs on the main thread through LocalBroadcastManager and updates this item through its
     * setters.
     */
    private inner class PlaybackStateReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action

            // After a CONFIG_CHANGE the receiver removes itself, and updates resume only when play
            // is pressed again and registerAndRefresh runs.
            if (action == "de.zalriza.android.adc.timeline.mediaplayback.broadcast.CONFIG_CHANGE") {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(this)
                return
            }

            val path = intent.getStringExtra("de.zalriza.android.adc.timeline.mediaplayback.extra.PATH")

            if (path != null) {
                when (action) {
                    "de.zalriza.android.adc.timeline.mediaplayback.broadcast.POSITION_CHANGED" -> {
                        // Position and length are applied only for this item's recording; other
                        // paths are dropped here.
                        if (path == this@MediaPlayerTimelineItem.path) {
                            val pos = intent.getIntExtra("de.zalriza.android.adc.timeline.mediaplayback.extra.POSITION", 0)
                            setPosition(pos)
                        }
                    }
                    "de.zalriza.android.adc.timeline.mediaplayback.broadcast.LENGTH_CHANGED" -> {
                        if (path == this@MediaPlayerTimelineItem.path) {
                            val len = intent.getIntExtra("de.zalriza.android.adc.timeline.mediaplayback.extra.LENGTH", 0)
                            setDuration(len)
                        }
                    }
                    "de.zalriza.android.adc.timeline.mediaplayback.broadcast.STATE_CHANGED" -> {
                        // Expects the STATE extra to hold a TimelinePlayer.PlaybackState, since
                        // the non-null cast throws otherwise. Path matching is left to
                        // handleState, which also resets this item on a mismatch.
                        val state = intent.getSerializableExtra("de.zalriza.android.adc.timeline.mediaplayback.extra.STATE") as TimelinePlayer.PlaybackState
                        handleState(state, intent)
                    }

                    "de.zalriza.android.adc.timeline.mediaplayback.broadcast.ERROR" -> {
                        // errors are ignored
                    }

                }
            }
        }
    }

    companion object {}

    /**
     * Display flags and the icon are derived from the model once here. An empty path gives icon 0,
     * and a non-empty partner number enables the cover.
     */
    init {
        this.mediaPlayerControl = mediaPlayerControl
        this.path = model.path
        this.cover = model.partnerNumber.isNotEmpty()
        this.iconRes = if (model.path.isNotEmpty()) {
            PermissionChecker.playbackIcon
        } else 0

        seekable = model.callDurationInMinutes > 0
    }
}
