/*
 * Holds the display state of one doorbell row: a title, an optional call number and an optional
 * video URL. A row click runs onContactClick, then toggles the inherited expanded state. The call
 * click delegates to number and does nothing when it is null. Search emphasis pairs only the title
 * with emphasizedDisplayName. Equality and hashing use only itemId.
 */
package de.zalriza.android.fritzapp.contacts.viewmodels

import android.text.SpannableStringBuilder
import android.view.View
import de.zalriza.android.fritzapp.contacts.ContactsLayoutIds
import de.zalriza.android.fritzapp.contacts.search.Emphasizeable
import kotlin.reflect.KMutableProperty0
import kotlin.reflect.KProperty0

class DoorBellViewModel(
    override val id: Long,
    override val title: String,
    override val sectionHeaderTitle: String,
    val number: TitledContentViewModel? = null,
    val videoUrl: String = "",
    var onVideoClickCallback: (DoorBellViewModel) -> Unit = {},
    val onContactClick: (View) -> Unit = {}
) : ItemViewModel(), Emphasizeable {
    override val layout: Int
        get() = ContactsLayoutIds.doorBellItem

    var emphasizedDisplayName: SpannableStringBuilder? = null

    // This is computed once at construction, which is consistent because videoUrl is a val. It
    // gates onVideoClick, so an empty URL never reaches the callback.
    val hasVideo = videoUrl.isNotEmpty()

    fun onVideoClick(@Suppress("UNUSED_PARAMETER") view: View) {
        if (hasVideo) {
            onVideoClickCallback(this)
        }
    }

    fun onCallClick(view: View) {
        number?.onClick(view)
    }

    override fun onClick(view: View) {
        onContactClick(view)
        expandedState.toggle()
    }

    override val emphasizeableByNormalProperties: Map<KProperty0<*>, KMutableProperty0<*>>
        get() {
            return buildMap {
                // The qualified this is needed because, inside buildMap, a plain this refers to
                // the map builder.
                put(this@DoorBellViewModel::title, this@DoorBellViewModel::emphasizedDisplayName)
            }
        }

    override fun equals(other: Any?): Boolean = other is DoorBellViewModel && other.itemId == this.itemId
    override fun hashCode(): Int = itemId.hashCode()

    val hasNumber: Boolean
        get() {
            return number != null
        }
}
