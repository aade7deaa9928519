package app.model

import de.zalriza.android.fundamentals.logger.FileLogger as AppLog
import kotlin.text.Regex
import kotlin.text.RegexOption

/**
 * Enumeration representing the different FRITZ! product types.
 */
enum class FritzProductType {
    /**
     * FRITZ!Box.
     */
    BOX,

    /**
     * FRITZ!Repeater.
     */
    REPEATER,

    /**
     * FRITZ!Powerline.
     */
    POWERLINE,

    /**
     * A mesh set of FRITZ! products.
     */
    MESH_SET,

    /**
     * A FRITZ! product whose model name matches none of the known types.
     */
    UNKNOWN;

    companion object {

        /**
         * Determines the FRITZ! product type for the given model name.
         */
        fun fromModelName(
            modelName: String,
            isMeshProduct: Boolean = false,
            fallbackProductType: FritzProductType? = null
        ): FritzProductType {
            // The patterns are case-insensitive, and each one needs at least one character after
            // the prefix, so a bare "FRITZ!Box" matches nothing and falls through to the fallback.
            val regexes = setOf(RegexOption.IGNORE_CASE)

            // The checks run in order and the first match wins. A repeater only counts as a mesh
            // set when the caller flags it as a mesh product.
            when {
                Regex("FRITZ!Box.+", regexes).matches(modelName) -> {
                    return BOX
                }

                Regex("FRITZ!(WLAN )?Repeater.+", regexes).matches(modelName) -> {
                    return if (isMeshProduct) {
                        MESH_SET
                    } else {
                        REPEATER
                    }
                }

                Regex("FRITZ!Mesh.+", regexes).matches(modelName) -> {
                    return MESH_SET
                }

                Regex("FRITZ!Powerline.+", regexes).matches(modelName) -> {
                    return POWERLINE
                }

                else -> {
                    AppLog.info(
                        "FritzProductType", "modelName : $modelName and isMeshProduct : $isMeshProduct yield $UNKNOWN FritzProductType"
                    )
                    // An unmatched name yields the caller's fallback if one was given, otherwise
                    // UNKNOWN, and the input is logged either way.
                    return fallbackProductType ?: UNKNOWN
                }
            }
        }
    }
}
