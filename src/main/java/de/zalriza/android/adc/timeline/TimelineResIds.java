/*
 * Holds the timeline's drawable resource ids under the names its code reads them by.
 */
package de.zalriza.android.adc.timeline;

import de.zalriza.android.fritzapp.R;

/** The timeline's icons. */
public final class TimelineResIds {
    public static final int A = R.drawable.timeline_ic_call_incoming;
    public static final int B = R.drawable.timeline_ic_call_missed;
    public static final int C = R.drawable.timeline_ic_call_outgoing;
    /**
     * z holds the same drawable as B, and g, h and j all hold the fax drawable. Changing that
     * drawable changes every field that names it.
     */
    public static final int z = R.drawable.timeline_ic_call_missed;
    public static final int E = R.drawable.timeline_ic_call;
    public static final int g = R.drawable.timeline_ic_fax;
    public static final int h = R.drawable.timeline_ic_fax;
    public static final int j = R.drawable.timeline_ic_fax;
    public static final int ICON_AVAILABLE = R.drawable.timeline_ic_contact;
    public static final int ICON_UNAVAILABLE = R.drawable.timeline_ic_default;
    /**
     * Same drawable as ICON_UNAVAILABLE; the two differ only by name.
     */
    public static final int ICON_DEFAULT = R.drawable.timeline_ic_default;
    public static final int mediaIcon = R.drawable.timeline_ic_message;
    public static final int playIcon = R.drawable.timeline_ic_play;
    public static final int pauseIcon = R.drawable.timeline_ic_pause;
}
