/*
 * Sends events to Firebase Analytics, and sends exceptions and custom keys to Crashlytics, with a
 * dry-run mode that logs instead of sending. Parameters stored by putParameter are kept and merged
 * into the bundle of every later logEvent call, before that call's own values, so a value with the
 * same name replaces them. Invalid names only go to the logger unless dry run is on, in which case
 * they throw. Opting out persists the flag through the base class and turns off collection in both
 * SDKs.
 */
package app.analytics2

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics

class FirebaseAnalyticsTracker(
    context: Context,
    optOut: Boolean = false,
    private val logger: (String, String) -> Unit = { _, _ -> Unit }
) : AnalyticsTracker(context) {

    // Only enableDryRun sets this, and nothing turns it off again. It makes validation failures
    // throw and stops anything being sent.
    private var dryRun = false
    private var firebaseAnalytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(context)
    private var crashlytics: FirebaseCrashlytics = FirebaseCrashlytics.getInstance()
    // optOut sets this and optIn clears it. recordException checks it only outside dry run.
    private var crashReportingDisabled = false
    private val pendingParameters: MutableMap<String, Any> = mutableMapOf()

    init {
        // Runs after the property initializers above, so both SDK instances exist when optOut uses
        // them. With false, nothing is written and any stored opt-out stays.
        if (optOut) optOut()
    }

    /**
     * Puts the given key-value pair into this Bundle after validating it.
     *
     * Allowed value types:
     *   String/Long/Int/Boolean
     *
     */
    private fun Bundle.putValue(key: String, value: Any) {
        // Validation runs first. Outside dry run, an invalid pair is still stored.
        validateValuePair(key, value)
        // Int and Boolean are widened to Long, so 7 becomes 7L and true becomes 1L. Any other type
        // throws, whether or not dry run is on.
        when (value) {
            is String -> putString(key, value)
            is Long -> putLong(key, value)
            is Int -> putLong(key, value.toLong())
            is Boolean -> putLong(key, (if (value) 1 else 0).toLong())
            else -> throw IllegalArgumentException("Values pairs can only be Long or String: ${value::class.simpleName}")
        }
    }

    /**
     * Validates the given event identifier
     *
     * Allowed identifier requirements:
     *      1 to 40 alphanumeric characters or underscores, starting with an alphabetic character.
     *
     * @param identifier the identifier to validate
     */
    private fun validateIdentifier(identifier: String) {
        // Matches 1 to 40 characters: a letter, then up to 39 letters, digits or underscores. For
        // example, "1st_open" fails because it starts with a digit.
        if (!identifier.matches(Regex("[A-Za-z][A-Za-z0-9_]{0,39}"))) {
            logger(
                "Firebase",
                "Identifier does not meet the requirements. See Firebase.logEvent KDoc."
            )

            if (dryRun) {
                throw IllegalArgumentException("Identifier \"$identifier\" does not meet the requirements.")
            }
        }
    }

    /**
     * Validates a custom key.
     *
     * Allowed key requirements:
     * - Must start with a letter.
     * - Can contain only alphanumeric characters and underscores.
     *
     * @param key The custom key to validate.
     * @throws IllegalArgumentException if the key is invalid and dryRun is enabled.
     */
    private fun validateCustomKey(key: String) {
        // Unlike event identifiers and parameter names, custom keys have no length limit here.
        if (!key.matches(Regex("^[A-Za-z][A-Za-z0-9_]*$"))) {
            logger(
                "Firebase",
                "Custom key does not meet the formatting requirements. See Firebase.addCustomKey KDoc."
            )

            if (dryRun) {
                throw IllegalArgumentException("Custom key does not meet the formatting requirements.")
            }
        }
    }

    /**
     * Value pair field validation for bundles
     *
     * Allowed value pair requirements:
     *      names: 1 to 40 alphanumeric characters or underscores, starting with an alphabetic character.
     *      values: String values must not be longer than 100 characters.
     */
    private fun validateValuePair(name: String, value: Any) {
        // A String of 101 characters fails. Numbers and booleans are checked only by name.
        if (!name.matches(Regex("[A-Za-z][A-Za-z0-9_]{0,39}")) || (value is String && value.length > 100)) {
            logger(
                "Firebase",
                "Value pair [$name:$value] does not meet the formatting requirements. " +
                        "See Firebase.logEvent KDoc."
            )

            if (dryRun) {
                throw IllegalArgumentException("Value pair [$name:$value] does not meet the formatting requirements.")
            }
        }
    }

    override fun setCustomKey(key: String, value: Any) {
        validateCustomKey(key)

        // An invalid key alone only logs outside dry run, but an unsupported value type always
        // throws.
        when (value) {
            is String -> crashlytics.setCustomKey(key, value)
            is Long -> crashlytics.setCustomKey(key, value)
            is Int -> crashlytics.setCustomKey(key, value)
            is Boolean -> crashlytics.setCustomKey(key, value)
            is Float -> crashlytics.setCustomKey(key, value)
            is Double -> crashlytics.setCustomKey(key, value)
            else -> throw IllegalArgumentException(
                "Custom key values can only be String, Long, Int, Boolean, Float or Double: ${value::class.simpleName}"
            )
        }
    }

    override fun putParameter(name: String, value: Any) {
        // Locks on the map itself, as logEvent does, so puts never interleave with bundle
        // building. Putting an existing name replaces its value.
        synchronized(pendingParameters) {
            pendingParameters[name] = value
        }
    }

    override fun enableDryRun() {
        dryRun = true
    }

    override fun logEvent(identifier: String, vararg values: Pair<String, Any>) {
        validateIdentifier(identifier)

        val bundle = Bundle()

        // Add pending parameters to bundle
        synchronized(pendingParameters) {
            // Pending parameters stay in the map afterwards and go out with every later event.
            pendingParameters.forEach { (key, value) ->
                bundle.putValue(key, value)
            }
        }

        // Add event values
        values.forEach { (key, value) ->
            bundle.putValue(key, value)
        }

        // In dry run the bundle is still built and validated, but it is only described through the
        // logger.
        if (dryRun) {
            logger(
                "Firebase",
                "Analytics is in dry run mode. " +
                        "Would have logged \"$identifier\" | ${
                            pendingParameters.toList().joinToString(" | ")
                        } || ${values.joinToString(" | ")}"
            )
        } else {
            firebaseAnalytics.logEvent(identifier, bundle)
        }
    }

    override fun recordException(e: Exception) {
        // Dry run takes precedence over opt-out, so the exception is logged and printed even when
        // crash reporting is disabled.
        if (dryRun) {
            logger(
                "Firebase",
                "Analytics is in dry run mode. " +
                        "Would have logged exception ${e.message}"
            )
            e.printStackTrace()
            return
        }

        if (crashReportingDisabled) return

        crashlytics.recordException(e)
    }

    override fun optIn(context: Context) {
        super.optIn(context)

        crashReportingDisabled = false

        firebaseAnalytics.setAnalyticsCollectionEnabled(true)

        crashlytics.isCrashlyticsCollectionEnabled = true
    }

    override fun optOut() {
        super.optOut()

        crashReportingDisabled = true
        firebaseAnalytics.setAnalyticsCollectionEnabled(false)
        crashlytics.isCrashlyticsCollectionEnabled = false
    }

    companion object {
    }
}
