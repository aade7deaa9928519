/*
 * The values are the app's R ids; @JvmField exposes each as a plain static field to Java, with no
 * getter.
 */
package de.zalriza.android.adc.boxlogin

import de.zalriza.android.fritzapp.R

/**
 * Views of the box login form that the form's rules tell apart by id.
 */
object BoxLoginResourceIds {
    @JvmField val formLayout = R.id.formLayout
    @JvmField val passwordLayout = R.id.passwordLayout
    @JvmField val newPasswordLayout = R.id.newPasswordLayout
    @JvmField val confirmPasswordLayout = R.id.confirmPasswordLayout
}
