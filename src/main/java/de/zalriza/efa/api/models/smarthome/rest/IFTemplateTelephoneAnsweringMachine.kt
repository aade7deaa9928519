package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as ConfigKey
import java.io.Serializable

/**
 * Definiert den An/Aus-Status von Telefonanrufbeantwortern.
 *
 * @property enabled An oder Aus Status
 * @property telephoneAnsweringMachineUids Liste aller schaltbaren Anrufbeantworter
 * * `TAM0`: Anrufbeantworter 1
 * * `TAM1`: Anrufbeantworter 2
 * * `TAM2`: Anrufbeantworter 3
 * * `TAM3`: Anrufbeantworter 4
 * * `TAM4`: Anrufbeantworter 5
 * */
data class IFTemplateTelephoneAnsweringMachine (
    @ConfigKey("enabled") private val enabled: Boolean? = null,
    @ConfigKey("telephoneAnsweringMachineUids") private val telephoneAnsweringMachineUids: List<TelephoneAnsweringMachineUids>? = null
) : Serializable {
    /**
     * The list holds these constants. Nothing here rules out duplicates or an empty list, and a
     * null list is distinct from an empty one.
     */
    enum class TelephoneAnsweringMachineUids {
        /**
         * TAM0 is answering machine 1, so each suffix is one lower than the documented number.
         */
        @ConfigKey("TAM0") TAM0,
        @ConfigKey("TAM1") TAM1,
        @ConfigKey("TAM2") TAM2,
        @ConfigKey("TAM3") TAM3,
        @ConfigKey("TAM4") TAM4
    }
}
