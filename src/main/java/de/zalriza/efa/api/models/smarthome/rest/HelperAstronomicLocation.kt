/*
 * Serializable Gson model of a geographic position. BigDecimal keeps latitude and longitude as
 * exact decimals, both nullable and null by default.
 */
package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as c_2
import java.io.Serializable
import java.math.BigDecimal

data class HelperAstronomicLocation(
    @c_2("latitude") val latitude: BigDecimal? = null,
    @c_2("longitude") val longitude: BigDecimal? = null
) : Serializable
