/*
 * Exposes the TimelineContainerLayout attribute array and the index of its timelineWidth entry,
 * for reading that attribute from values obtained with the array.
 */
package de.zalriza.android.adc.timeline;

import de.zalriza.android.fritzapp.R;

/**
 * Styled attributes of the timeline views.
 */
public final class TimelineStyleables {
    public static final int[] containerLayout = R.styleable.TimelineContainerLayout;
    public static final int containerLayoutTimelineWidth = R.styleable.TimelineContainerLayout_timelineWidth;
}
