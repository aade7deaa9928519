package de.zalriza.android.core.livedata

import android.os.Parcel

internal object PhoneNumberParcelHelper {
    fun readPhoneNumbers(parcel: Parcel): List<PhoneNumber> {
        val list = mutableListOf<PhoneNumber>()
        // A null class loader is passed; PhoneNumber must still be readable with it.
        parcel.readList(list, null)
        return list
    }

    fun writePhoneNumbers(list: List<PhoneNumber>, parcel: Parcel, flags: Int) = parcel.writeList(list)
}
