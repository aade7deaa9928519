/*
 * Exposes the Scrollbar styleable array and its attribute indexes for reading the scrollbar's
 * styling.
 */
package de.zalriza.android.fritzapp.contacts;

import de.zalriza.android.fritzapp.R;

/**
 * Styled attributes of the contacts list's {@link Scrollbar}.
 */
public final class BoxConnectionFactory {
    public static final int[] scrollbarAttrs = R.styleable.Scrollbar;
    /**
     * These are indexes into scrollbarAttrs, used to read values from the TypedArray that
     * obtainStyledAttributes returns for that array.
     */
    public static final int scrollbarBackgroundColor = R.styleable.Scrollbar_scrollbarBackgroundColor;
    public static final int scrollbarForegroundColor = R.styleable.Scrollbar_scrollbarForegroundColor;
    public static final int scrollbarLabelTextColor = R.styleable.Scrollbar_scrollbarLabelTextColor;
    public static final int scrollbarLabelTextSize = R.styleable.Scrollbar_scrollbarLabelTextSize;
    public static final int scrollbarThumbDrawable = R.styleable.Scrollbar_scrollbarThumbDrawable;
}
