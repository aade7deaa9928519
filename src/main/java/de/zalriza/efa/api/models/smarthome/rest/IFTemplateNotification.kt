package de.zalriza.efa.api.models.smarthome.rest

import com.google.gson.annotations.SerializedName as ConfigKey
import java.io.Serializable

/**
 * Definiert eine Benachrichtigung.
 *
 * @property mode Art der Benachrichtigungsempfänger
 * * `pushMail`: Push Mail
 * * `appNotification`: App Benachrichtigung
 * * `unknown`: Unbekannte Nachricht
 * @property recipient Empfänger der Benachrichtigung
 * @property subject Betreff der Benachrichtigung
 * @property message Text der Benachrichtigung
 */
data class IFTemplateNotification (
    @ConfigKey("mode") private var mode: Mode,
    @ConfigKey("recipient") private var recipient: String?,
    @ConfigKey("subject") private var subject: String?,
    @ConfigKey("message") private var message: String?
) : Serializable {
    /**
     * mode is non-null and has no default, so every notification must pick one of these. UNKNOWN
     * is an ordinary constant, not the absence of a mode.
     */
    enum class Mode {
        @ConfigKey("pushMail") PUSH_MAIL,
        @ConfigKey("appNotification") APP_NOTIFICATION,
        @ConfigKey("unknown") UNKNOWN
    }
}
