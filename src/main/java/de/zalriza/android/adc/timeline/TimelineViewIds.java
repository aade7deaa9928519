/*
 * Holds the view ids the timeline looks up in its layouts.
 */
package de.zalriza.android.adc.timeline;

import de.zalriza.android.fritzapp.R;

/** The ids of the timeline's views. */
public final class TimelineViewIds {
    /**
     * timelineRecyclerView is the presets list, which TimelineFragment lays out horizontally; the
     * entries live in entriesRecyclerView.
     */
    public static final int timelineRecyclerView = R.id.timeline_presets;
    public static final int entriesRecyclerView = R.id.timeline_entries;
    public static final int emptyView = R.id.timeline_empty;
    public static final int durationContainer = R.id.timeline_duration_container;
    public static final int seekContainer = R.id.timeline_seek_container;
    public static final int timeline_call_audio_controls = R.id.timeline_call_audio_controls;
}
