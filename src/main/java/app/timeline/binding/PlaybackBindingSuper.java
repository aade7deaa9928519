/*
 * Base binding for the audio controls. The constructor takes view references that have already
 * been found and stores them in public final fields: the play button, the seek bar and its
 * container, the duration container, the progress bar, and the position and duration texts. The
 * bound MediaPlayerTimelineItem is kept in mViewModel. Each binding belongs to one inflated
 * layout, so the fields never change after construction.
 */
package app.timeline.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import app.timeline.items.MediaPlayerTimelineItem;

/**
 * Holds the views of an answering machine message's audio controls; PlaybackBinding fills them.
 */
public abstract class PlaybackBindingSuper extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView playButton;
    @NonNull
    public final android.widget.RelativeLayout seekContainer;
    @NonNull
    public final android.widget.RelativeLayout durationContainer;
    @NonNull
    public final androidx.appcompat.widget.AppCompatSeekBar seekBar;
    @NonNull
    public final android.widget.ProgressBar progressBar;
    @NonNull
    public final android.widget.TextView positionText;
    @NonNull
    public final android.widget.TextView durationText;

    protected MediaPlayerTimelineItem mViewModel;

    protected PlaybackBindingSuper(Object bindingComponent, View root, int localFieldCount,
            android.widget.ImageView playButton, android.widget.RelativeLayout seekContainer,
            android.widget.RelativeLayout durationContainer, androidx.appcompat.widget.AppCompatSeekBar seekBar,
            android.widget.ProgressBar progressBar, android.widget.TextView positionText,
            android.widget.TextView durationText) {
        // localFieldCount tells ViewDataBinding how many observable fields this binding tracks.
        super(bindingComponent, root, localFieldCount);
        this.playButton = playButton;
        this.seekContainer = seekContainer;
        this.durationContainer = durationContainer;
        this.seekBar = seekBar;
        this.progressBar = progressBar;
        this.positionText = positionText;
        this.durationText = durationText;
    }
}
