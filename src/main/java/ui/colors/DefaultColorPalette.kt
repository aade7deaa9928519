package ui.colors

import androidx.compose.runtime.N
import androidx.compose.runtime.k1_2
import androidx.compose.ui.graphics.J_2

/**
 * The lambda reads unspecifiedPalette, which is declared further down. Top-level properties are
 * initialised in declaration order, so the lambda sees the built palette only if it runs after
 * this file has finished initialising.
 */
private val paletteState: k1_2<AppColors> = N.j { getUnspecifiedPalette }

// Every color of this palette is the same J_2 companion value.
private val unspecifiedPalette = run {
    // Arguments are named, so their order need not match AppColors or the other palettes in this
    // package. A parameter added to AppColors without a default has to be supplied here as well as
    // in palette and defaultPalette.
    AppColors(
        value = J_2.e(),
        error = J_2.e(),
        warningColor = J_2.e(),
        onSurface = J_2.e(),
        iconLarge = J_2.e(),
        headerColor = J_2.e(),
        divider = J_2.e(),
        widgetBackground = J_2.e(),
        primary = J_2.e(),
        primaryVariant = J_2.e(),
        secondary = J_2.e(),
        secondaryVariant = J_2.e(),
        background = J_2.e(),
        surface = J_2.e(),
        shadow = J_2.e(),
        onPrimary = J_2.e(),
        onSecondary = J_2.e(),
        iconTint1 = J_2.e(),
        iconTint2 = J_2.e(),
        iconTint3 = J_2.e(),
        iconTint4 = J_2.e(),
        iconTint5 = J_2.e(),
        onBackground = J_2.e(),
        screenBackground = J_2.e(),
        overlay = J_2.e(),
        overlayVariant = J_2.e(),
        profileScreenBackground = J_2.e(),
        tableHeading = J_2.e(),
        availiableTableHeading = J_2.e(),
        pendingTableHeading = J_2.e(),
        availiableTableContent= J_2.e(),
        textColorPrimary= J_2.e(),
        textColorSecondary= J_2.e(),
        viewButton= J_2.e(),
        settingRowBackground = J_2.e(),
        tabBackGround = J_2.e(),
        updateScreenBg = J_2.e(),
        updateAlertContentCardBg = J_2.e(),
        cardBackGround = J_2.e(),
        footerAdTexts = J_2.e(),
        textAlertPrimary = J_2.e(),
        tabSelectedText= J_2.e(),
        textPrimary= J_2.e(),
        textSecondary= J_2.e(),
        textPrimaryDisabled= J_2.e(),
        textSecondaryDisabled= J_2.e(),
        graph= J_2.e(),
        bottomNavButtons= J_2.e(),
        cameraOverlay= J_2.e(),
        filterExpansionTitle= J_2.e(),
        filterExpansionBody= J_2.e(),
        carDetailsHeader= J_2.e(),
        upgradeButtonLabelColor= J_2.e(),
        upgradeButtonBackgroundColor= J_2.e(),
        homeTitleYouAreTextColor= J_2.e(),
        eligibilityExpiringLabel= J_2.e(),
        dateField= J_2.e(),
        textFieldPlaceholderColor= J_2.e(),
        buttonLoading=
                J_2.e(),
        textPasswordHintPrimary= J_2.e(),
        textPasswordHintSecondary= J_2.e(),
        textFieldBorderError= J_2.e(),
        transactionHistoryScreenBackgroundColor= J_2.e(),
        transactionHistoryFilterExpansionLabel= J_2.e(),
        transactionHistoryFilterChipBackgroundColor= J_2.e(),
        transactionHistoryFilterDropDownMenuTextColor= J_2.e(),
        transactionHistoryDisputeLabelColor = J_2.e(),
        safetyBgColor = J_2.e(),
        uaeIDProgress= J_2.e(),
        addBgColor= J_2.e(),
        locationSettingTextColor = J_2.e(),
        brandColor = J_2.e(),
        alertBg = J_2.e(),
        textErrorRed = J_2.e(),
        purlple = J_2.e(),
        smokyGray = J_2.e(),
        diamond = J_2.e(),
        greenGradent = J_2.e(),
        referBtnBg = J_2.e(),
        lightBlue = J_2.e(),
        greenBg = J_2.e(),
        blueTextColor = J_2.e(),
        editRegIstrationCardBg = J_2.e(),
        onbSubtitleTextColor = J_2.e(),
        reversedOnBackground = J_2.e(),
        colorSuccess = J_2.e(),
        colorAllow = J_2.e(),
        textProgressFullSettingDarkAndLightMode = J_2.e(),
        dynamicCenterIconDarkAndLight = J_2.e(),
        bookingFillColor = J_2.e(),
        subscriptionPlanOrangeColor = J_2.e(),
        subscriptionPlanVisaStatusColor = J_2.e(),
        subscriptionPlanHomeFeaturedColor = J_2.e(),
        subscriptionPlanRideColorCompare = J_2.e(),
        snapColor = J_2.e(),
        notificationIndicationFill = J_2.e(),
        wareHouseColor = J_2.e(),
        centerButtonBackground = J_2.e(),
        libreOpen = J_2.e(),
    )
}

/**
 * Built once when this file initialises; every read returns that same instance.
 */
private val getUnspecifiedPalette get() = unspecifiedPalette

/**
 * Each read returns the one state object created above.
 */
val getPaletteState: k1_2<AppColors>
    get() = paletteState
