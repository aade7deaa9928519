/*
 * Gives each observable property of the timeline's bindings a fixed int id, so a change can be
 * reported and looked up by number. _all, 0, is the id data binding uses for a change to every
 * property.
 */
package de.zalriza.android.adc.timeline;

/** The bindable property ids of the timeline's items (also read as PropertyIds). */
public class BR {
    public static final int _all = 0;
    public static final int viewModel = 1;
    public static final int flagged = 2;
    public static final int position = 3;
    public static final int positionText = 4;
    public static final int seekBarProgress = 5;
    public static final int playbackState = 6;
    public static final int duration = 7;
    public static final int durationText = 8;
    public static final int seekBarMax = 9;
}
