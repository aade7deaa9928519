/*
 * Holds the app's extended color palette as a Compose composition local. If no provider supplies a
 * palette, the local falls back to an AppColors whose colors are all unspecified. Screens install
 * a real palette by providing a value on the exposed local and read it back with current. Reads
 * made outside any provider get the fallback instead of failing. The fallback instance is created
 * once, when the file's properties initialize, and is then reused.
 */
package ui.colors

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

/**
 * staticCompositionLocalOf means that changing the provided value recomposes the whole subtree
 * under the provider instead of tracking each reader, which suits a palette that rarely changes.
 * The default lambda runs only when current is read with no provider present. By then the file's
 * properties are initialized, so referring here to the getter declared further down returns the
 * built palette.
 */
private val paletteState: ProvidableCompositionLocal<AppColors> = staticCompositionLocalOf { getUnspecifiedPalette }

// Every color of this palette is Color.Unspecified.
private val unspecifiedPalette = run {
    // Named arguments make the order here irrelevant. Each color left as Unspecified reports
    // isSpecified as false, so code reading from an unprovided palette can detect it and
    // substitute its own color, for example with takeOrElse.
    AppColors(
        value = Color.Unspecified,
        error = Color.Unspecified,
        warningColor = Color.Unspecified,
        onSurface = Color.Unspecified,
        iconLarge = Color.Unspecified,
        headerColor = Color.Unspecified,
        divider = Color.Unspecified,
        widgetBackground = Color.Unspecified,
        primary = Color.Unspecified,
        primaryVariant = Color.Unspecified,
        secondary = Color.Unspecified,
        secondaryVariant = Color.Unspecified,
        background = Color.Unspecified,
        surface = Color.Unspecified,
        shadow = Color.Unspecified,
        onPrimary = Color.Unspecified,
        onSecondary = Color.Unspecified,
        iconTint1 = Color.Unspecified,
        iconTint2 = Color.Unspecified,
        iconTint3 = Color.Unspecified,
        iconTint4 = Color.Unspecified,
        iconTint5 = Color.Unspecified,
        onBackground = Color.Unspecified,
        screenBackground = Color.Unspecified,
        overlay = Color.Unspecified,
        overlayVariant = Color.Unspecified,
        profileScreenBackground = Color.Unspecified,
        tableHeading = Color.Unspecified,
        availiableTableHeading = Color.Unspecified,
        pendingTableHeading = Color.Unspecified,
        availiableTableContent= Color.Unspecified,
        textColorPrimary= Color.Unspecified,
        textColorSecondary= Color.Unspecified,
        viewButton= Color.Unspecified,
        settingRowBackground = Color.Unspecified,
        tabBackGround = Color.Unspecified,
        updateScreenBg = Color.Unspecified,
        updateAlertContentCardBg = Color.Unspecified,
        cardBackGround = Color.Unspecified,
        footerAdTexts = Color.Unspecified,
        textAlertPrimary = Color.Unspecified,
        tabSelectedText= Color.Unspecified,
        textPrimary= Color.Unspecified,
        textSecondary= Color.Unspecified,
        textPrimaryDisabled= Color.Unspecified,
        textSecondaryDisabled= Color.Unspecified,
        graph= Color.Unspecified,
        bottomNavButtons= Color.Unspecified,
        cameraOverlay= Color.Unspecified,
        filterExpansionTitle= Color.Unspecified,
        filterExpansionBody= Color.Unspecified,
        carDetailsHeader= Color.Unspecified,
        upgradeButtonLabelColor= Color.Unspecified,
        upgradeButtonBackgroundColor= Color.Unspecified,
        homeTitleYouAreTextColor= Color.Unspecified,
        eligibilityExpiringLabel= Color.Unspecified,
        dateField= Color.Unspecified,
        textFieldPlaceholderColor= Color.Unspecified,
        buttonLoading=
                Color.Unspecified,
        textPasswordHintPrimary= Color.Unspecified,
        textPasswordHintSecondary= Color.Unspecified,
        textFieldBorderError= Color.Unspecified,
        transactionHistoryScreenBackgroundColor= Color.Unspecified,
        transactionHistoryFilterExpansionLabel= Color.Unspecified,
        transactionHistoryFilterChipBackgroundColor= Color.Unspecified,
        transactionHistoryFilterDropDownMenuTextColor= Color.Unspecified,
        transactionHistoryDisputeLabelColor = Color.Unspecified,
        safetyBgColor = Color.Unspecified,
        uaeIDProgress= Color.Unspecified,
        addBgColor= Color.Unspecified,
        locationSettingTextColor = Color.Unspecified,
        brandColor = Color.Unspecified,
        alertBg = Color.Unspecified,
        textErrorRed = Color.Unspecified,
        purlple = Color.Unspecified,
        smokyGray = Color.Unspecified,
        diamond = Color.Unspecified,
        greenGradent = Color.Unspecified,
        referBtnBg = Color.Unspecified,
        lightBlue = Color.Unspecified,
        greenBg = Color.Unspecified,
        blueTextColor = Color.Unspecified,
        editRegIstrationCardBg = Color.Unspecified,
        onbSubtitleTextColor = Color.Unspecified,
        reversedOnBackground = Color.Unspecified,
        colorSuccess = Color.Unspecified,
        colorAllow = Color.Unspecified,
        textProgressFullSettingDarkAndLightMode = Color.Unspecified,
        dynamicCenterIconDarkAndLight = Color.Unspecified,
        bookingFillColor = Color.Unspecified,
        subscriptionPlanOrangeColor = Color.Unspecified,
        subscriptionPlanVisaStatusColor = Color.Unspecified,
        subscriptionPlanHomeFeaturedColor = Color.Unspecified,
        subscriptionPlanRideColorCompare = Color.Unspecified,
        snapColor = Color.Unspecified,
        notificationIndicationFill = Color.Unspecified,
        wareHouseColor = Color.Unspecified,
        centerButtonBackground = Color.Unspecified,
        libreOpen = Color.Unspecified,
    )
}

/**
 * Returns the single instance built by the run block above, so every unprovided read shares that
 * one object.
 */
private val getUnspecifiedPalette get() = unspecifiedPalette

/**
 * Public handle on the private local. Pass it to CompositionLocalProvider with provides to install
 * a palette, and read getPaletteState.current during composition to get the nearest provided
 * palette, or the unspecified fallback.
 */
val getPaletteState: ProvidableCompositionLocal<AppColors>
    get() = paletteState
