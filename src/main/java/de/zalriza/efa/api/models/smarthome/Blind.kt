/*
 * Holds two optional blind fields that Simple XML leaves null when their elements are absent, plus
 * enums for end position and mode.
 */
package de.zalriza.efa.api.models.smarthome

import org.simpleframework.xml.Element

class Blind {

    @Element(name = "endpositionsset", required = false)
    private var endpositionsset: Int? = null

    @Element(name = "mode", required = false)
    private var mode: String? = null

    enum class EndPositionState {
        CONFIGURED,
        NOT_CONFIGURED,
        UNKNOWN;
    }

    enum class Mode {
        AUTO,
        MANUAL,
        UNKNOWN;
    }
}
