/*
 * Declares an empty final class without any fields or methods.
 */
package de.zalriza.android.fritzapp.telephony.service;

public final class TelephonyServiceHelper {}
