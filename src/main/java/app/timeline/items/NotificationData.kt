/*
 * Parcelable carrier for an optional EventBus plus a title and a message. The fields are written
 * in the order hub, title, message, and createFromParcel reads them back in that same order.
 */
package app.timeline.items

import android.os.Parcel
import android.os.Parcelable
import de.zalriza.android.adc.timeline.EventBus

class NotificationData(
    var eventHub: EventBus?,
    val title: String,
    val message: String
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<NotificationData> {
        override fun createFromParcel(parcel: Parcel): NotificationData {
            // The !! means a null title or message in the parcel throws. The hub round-trips
            // through Java serialization.
            return NotificationData(
                eventHub = parcel.readSerializable() as EventBus?,
                title = parcel.readString()!!,
                message = parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<NotificationData?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The write order must match the read order in createFromParcel.
        dest.writeSerializable(eventHub)
        dest.writeString(title)
        dest.writeString(message)
    }
}
