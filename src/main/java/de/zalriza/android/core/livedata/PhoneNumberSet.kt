/*
 * Holds the phone numbers read from a voip client and carries them across a Parcel: the incoming
 * numbers, an optional outgoing number, the internal dial number and all known numbers. The
 * factory converts the API number lists into PhoneNumber lists. outgoingNumbers derives the known
 * numbers that are not incoming ones. writeToParcel and the creator must read and write the fields
 * in the same order.
 */
package de.zalriza.android.core.livedata

import android.os.Parcel
import android.os.Parcelable
import de.zalriza.efa.api.models.telephony.Number
import de.zalriza.efa.api.models.telephony.VoipClient

class PhoneNumberSet(
    /**
     * The phone numbers that are configured for the incoming numbers.
     */
    private val incomingNumbers: List<PhoneNumber>,

    /**
     * The outgoing number, if one is configured.
     */
    val outgoingNumber: String? = null,

    /**
     * The internal number of the voip client.
     */
    private val internalNumber: String,

    /**
     * A list with all phonenumber entries that are known.
     */
    val allNumbers: List<PhoneNumber>,

    ) : Parcelable {

    companion object PhoneNumberSetFactory {
        private fun convertNumbers(numbers: List<Number>): List<PhoneNumber> {
            // If any entry has type ALL_CALLS, the whole list becomes empty, so no single numbers
            // are kept.
            if (numbers.any { it.typeEnum == Number.Type.ALL_CALLS }) {
                return emptyList()
            }
            return numbers.map {
                // A name equal to its own number is dropped, and a null name becomes "", e.g.
                // number "123" named "123" gives PhoneNumber("123", "").
                val name = it.name?.let { number ->
                    if (number == it.number) null else it.name
                } ?: ""

                PhoneNumber(it.number, name)
            }
        }

        fun create(
            voipClient: VoipClient,
            allNumbers: List<Number>,
        ): PhoneNumberSet {
            // Incoming numbers go through the same conversion, so an ALL_CALLS entry leaves them
            // empty.
            val incomingNumbers = convertNumbers(voipClient.getIncomingNumbers())
            val outgoing = voipClient.outgoingNumber
            val internal = voipClient.dialNumber

            return PhoneNumberSet(
                incomingNumbers = incomingNumbers,
                outgoingNumber = outgoing,
                internalNumber = internal,
                allNumbers = convertNumbers(allNumbers)
            )
        }

        @JvmField
        val CREATOR: Parcelable.Creator<PhoneNumberSet> = PhoneNumberSetCreator()
    }

    val incomingNumbers2: List<PhoneNumber>
        get() = incomingNumbers

    /**
     * @return all known phone numbers that are not incoming numbers, or an empty array if there are no incoming numbers.
     */
    val outgoingNumbers: Array<String>
        get() {
            // With no incoming numbers, including when ALL_CALLS emptied them, the result is empty
            // rather than every known number.
            if (incomingNumbers.isEmpty()) {
                return emptyArray()
            }

            val all =
                allNumbers.asSequence().map { it.number }.toList()

            val incoming = incomingNumbers.asSequence().map { it.number }.toSet()

            // List minus set keeps the order of the remaining numbers, e.g. all [1, 2, 3] with
            // incoming {2} gives [1, 3].
            return (all - incoming).toTypedArray()
        }

    val internalNumber2: String
        get() = internalNumber

    /**
     * @return true, if an outgoing number is configured.
     */
    fun hasOutgoingNumber() = outgoingNumber != null


    fun findNumber(number: String): PhoneNumber? = allNumbers.find { it.number == number }

    override fun describeContents(): Int = 0

    override fun writeToParcel(
        dest: Parcel,
        flags: Int,
    ) {
        // Writes incoming numbers, outgoing number, internal number, then all numbers;
        // createFromParcel reads them back in this order.
        PhoneNumberParcelHelper.writePhoneNumbers(incomingNumbers, dest, flags)
        dest.writeString(outgoingNumber)
        dest.writeString(internalNumber)
        PhoneNumberParcelHelper.writePhoneNumbers(allNumbers, dest, flags)
    }

    class PhoneNumberSetCreator : Parcelable.Creator<PhoneNumberSet> {
        override fun createFromParcel(source: Parcel): PhoneNumberSet {
            val incomingNumbers = PhoneNumberParcelHelper.readPhoneNumbers(source)
            val outgoingNumber = source.readString()
            val internalNumber = source.readString()
            val allNumbers = PhoneNumberParcelHelper.readPhoneNumbers(source)

            // internalNumber is written from a non-null field, so the !! holds for parcels
            // produced by writeToParcel.
            return PhoneNumberSet(incomingNumbers, outgoingNumber, internalNumber!!, allNumbers)
        }

        override fun newArray(size: Int): Array<PhoneNumberSet?> = arrayOfNulls(size)
    }
}
