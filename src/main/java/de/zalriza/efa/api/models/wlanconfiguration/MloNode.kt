/*
 * Maps one MLO link entry from Simple XML into ten optional fields, each left null when its
 * element is absent. Equality, hashing and the text form all cover the same ten fields, so two
 * nodes parsed from identical elements compare equal and hash alike. No field is readable from
 * outside the class except through toString.
 */
package de.zalriza.efa.api.models.wlanconfiguration

import java.util.Objects
import kotlin.jvm.JvmOverloads
import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "MLONode")
class MloNode @JvmOverloads constructor(
    @field:Element(name = "Index", required = false)
    private var _index: Int? = null,
    @field:Element(name = "X_AVM-DE_ML_AssociatedDeviceMACAddress", required = false)
    private var _associatedDeviceMacAddress: String? = null,
    @field:Element(name = "X_AVM-DE_ML_Channel", required = false)
    private var _channel: Int? = null,
    @field:Element(name = "X_AVM-DE_ML_ChannelWidth", required = false)
    private var _channelWidth: Int? = null,
    @field:Element(name = "X_AVM-DE_ML_FrequencyBand", required = false)
    private var _frequencyBand: String? = null,
    @field:Element(name = "X_AVM-DE_ML_SignalStrength", required = false)
    private var _signalStrength: Int? = null,
    @field:Element(name = "X_AVM-DE_ML_Speed", required = false)
    private var _speedTX: Int? = null,
    @field:Element(name = "X_AVM-DE_ML_SpeedRX", required = false)
    private var _speedRX: Int? = null,
    @field:Element(name = "X_AVM-DE_ML_SpeedMax", required = false)
    private var _speedMaxTX: Int? = null,
    @field:Element(name = "X_AVM-DE_ML_SpeedRXMax", required = false)
    private var _speedMaxRX: Int? = null,
) {
    /**
     * Only an MloNode, or an instance of a subclass, passes the is check; null and every other
     * type return false at once.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is MloNode) return false

        // Compares all ten fields with ==, which treats two nulls as equal, so two nodes built
        // with no elements at all are equal.
        return this._index == other._index &&
                this._associatedDeviceMacAddress == other._associatedDeviceMacAddress &&
                this._channel == other._channel &&
                this._channelWidth == other._channelWidth &&
                this._frequencyBand == other._frequencyBand &&
                this._signalStrength == other._signalStrength &&
                this._speedTX == other._speedTX &&
                this._speedRX == other._speedRX &&
                this._speedMaxTX == other._speedMaxTX &&
                this._speedMaxRX == other._speedMaxRX
    }

    /**
     * Hashes the same ten fields that equals compares, so equal nodes always get equal hash codes;
     * null fields are accepted by Objects.hash.
     */
    override fun hashCode(): Int = Objects.hash(
        _index,
        _associatedDeviceMacAddress,
        _channel,
        _channelWidth,
        _frequencyBand,
        _signalStrength,
        _speedTX,
        _speedRX,
        _speedMaxTX,
        _speedMaxRX,
    )

    /**
     * Labels each field by its name without the leading underscore; a missing element prints as
     * null, for example channel=null.
     */
    override fun toString(): String {
        return "MloNode{" +
                "index=$_index," +
                " associatedDeviceMacAddress=$_associatedDeviceMacAddress," +
                " channel=$_channel," +
                " channelWidth=$_channelWidth," +
                " frequencyBand=$_frequencyBand," +
                " signalStrength=$_signalStrength," +
                " speedTX=$_speedTX," +
                " speedRX=$_speedRX," +
                " speedMaxTX=$_speedMaxTX," +
                " speedMaxRX=$_speedMaxRX" +
                "}"
    }
}
