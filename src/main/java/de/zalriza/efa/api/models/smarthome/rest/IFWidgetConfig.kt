/*
 * Models a widget layout configuration exchanged as JSON through Gson, whose SerializedName is
 * imported as ConfigKey to fix each wire name. Every field is nullable with a null default, so
 * keys missing from the JSON stay null.
 */
package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as ConfigKey
import java.io.Serializable

data class IFWidgetConfig(
    @ConfigKey("defaultScreen") val defaultScreen: DefaultScreen? = null,
    @ConfigKey("temperatureChartEnabled") val temperatureChartEnabled: Boolean? = null,
    @ConfigKey("firstScreenWidgets") val firstScreenWidgets: List<HelperScreenWidgetsInner>? = null,
    @ConfigKey("secondScreenWidgets") val secondScreenWidgets: List<HelperScreenWidgetsInner>? = null,
    @ConfigKey("thirdScreenWidgets") val thirdScreenWidgets: List<HelperScreenWidgetsInner>? = null,
    @ConfigKey("availableWidgets") val availableWidgets: IFWidgetConfigAvailableWidgets? = null
) : Serializable {

    /**
     * Gson matches the lowercase wire strings, such as "second", to these constants.
     */
    enum class DefaultScreen {
        @ConfigKey("temperature") TEMPERATURE,
        @ConfigKey("first") FIRST,
        @ConfigKey("second") SECOND,
        @ConfigKey("third") THIRD,
        @ConfigKey("unknown") UNKNOWN,
    }

}
