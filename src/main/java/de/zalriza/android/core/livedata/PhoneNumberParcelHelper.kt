package de.zalriza.android.core.livedata

import android.os.Parcel

internal object PhoneNumberParcelHelper {
    fun readPhoneNumbers(parcel: Parcel): List<PhoneNumber> {
        val list = mutableListOf<PhoneNumber>()
        // PhoneNumber's class loader is passed so its items can be read.
        parcel.readList(list, PhoneNumber::class.java.classLoader)
        return list
    }

    fun writePhoneNumbers(list: List<PhoneNumber>, parcel: Parcel, flags: Int) = parcel.writeList(list)
}
