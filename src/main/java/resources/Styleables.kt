/*
 * avmButton, avmViewPager and divider are attribute arrays for obtainStyledAttributes; each other
 * val is an index into the TypedArray returned for the array its name starts with.
 */
package resources

/**
 * Styleable attributes of the shared molecules (AvmButton, AvmViewPager, Divider).
 */
object Styleables {
    val avmButton = R.styleable.AvmButton
    val avmButtonType = R.styleable.AvmButton_avmButtonType
    val avmButtonInProgress = R.styleable.AvmButton_avmButtonInProgress
    val avmButtonProgressIndicatorPosition = R.styleable.AvmButton_avmButtonProgressIndicatorPosition
    val avmButtonEnabledSwitch = R.styleable.AvmButton_avmButtonEnabledSwitch
    val avmButtonIcon = R.styleable.AvmButton_avmButtonIcon
    val avmButtonIconPosition = R.styleable.AvmButton_avmButtonIconPosition
    val avmButtonEnabled = R.styleable.AvmButton_avmButtonEnabled
    val avmButtonText = R.styleable.AvmButton_avmButtonText
    val avmViewPager = R.styleable.AvmViewPager
    val avmViewPagerSwipeable = R.styleable.AvmViewPager_avmViewPagerSwipeable
    val divider = R.styleable.Divider
    /**
     * dividerIndentMode indexes Divider's array, not AvmButton's; using an index with another
     * array's TypedArray reads the wrong attribute.
     */
    val dividerIndentMode = R.styleable.Divider_dividerIndentMode
}
