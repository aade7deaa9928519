/*
 * Holds the display state of one contact row: its title, a one-letter section header, three lists
 * of titled entries, a router icon and an avatar image published through LiveData. A row click
 * first runs onContactClick, then toggles the inherited expanded state. onShowContactClick
 * forwards to a lateinit callback, which must be assigned before the button is pressed. For
 * search, emphasizeableByNormalProperties pairs the title with emphasizedDisplayName and merges in
 * the pairs of every child entry.
 */
package de.zalriza.android.fritzapp.contacts.viewmodels

import app.icons.BoxIconSource
import images.ImageResource
import android.text.SpannableStringBuilder
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import de.zalriza.android.fritzapp.contacts.ContactsDrawableIds
import de.zalriza.android.fritzapp.contacts.ContactsLayoutIds
import de.zalriza.android.fritzapp.contacts.search.Emphasizeable
import java.util.Locale
import kotlin.reflect.KMutableProperty0
import kotlin.reflect.KProperty0

/**
 * The section header defaults to the first character of the uppercased title, so "anna" gives "A"
 * and an empty title gives "". The boxIcon default uses getValue, which throws if the fallback map
 * has no COLORED_MEDIUM entry.
 */
class ContactViewModel(override val id: Long,
                       override val title: String,
                       override val sectionHeaderTitle: String = title.uppercase(Locale.getDefault())
                           .take(n = 1),
                       val phoneNumbers: List<TitledContentViewModel> =
                           emptyList(),
                       val routerNumbers: List<TitledContentViewModel> =
                           emptyList(),
                       val emailAddresses: List<TitledContentViewModel> =
                           emptyList(),
                       private val canWriteBoxContacts: Boolean = false,
                       boxIcon: Int = BoxIconSource.fallbackIcons().getValue(BoxIconSource.IconStyle.COLORED_MEDIUM),
                       val onContactClick: (View) -> Unit = {}
) :
    ItemViewModel(), Emphasizeable {

    override val layout: Int
        get() = ContactsLayoutIds.contactItem

    val routerImage = ImageResource(resId = boxIcon)

    override fun onClick(view: View) {
        onContactClick(view)
        expandedState.toggle()
    }

    // Calling onShowContactClick(view) before this is assigned throws
    // UninitializedPropertyAccessException.
    lateinit var onShowContactClick: (View, ContactViewModel) -> Unit

    fun onShowContactClick(view: View) {
        onShowContactClick(view, this)
    }

    private val imageResourceInternal: MutableLiveData<ImageResource> =
        MutableLiveData(ImageResource(resId = ContactsDrawableIds.contactsDrawableAvatar))

    // The setter uses postValue, so the value arrives later on the main thread, and a get right
    // after a set can still return the old path. An empty string switches back to the default
    // avatar drawable. The getter returns "" while the current resource has no path.
    var imagePath: String
        set(value) {
            imageResourceInternal.postValue(
                if (value.isEmpty()) {
                    ImageResource(resId = ContactsDrawableIds.contactsDrawableAvatar)
                } else {
                    ImageResource(value)
                }
            )
        }
        get() = imageResourceInternal.value?.takeIf { it.hasPath }?.path
            ?: ""

    val imageResource: LiveData<ImageResource>
        get() = imageResourceInternal

    val hasPhoneNumbers: Boolean
        get() = phoneNumbers.isNotEmpty()

    val hasRouterNumbers: Boolean
        get() = routerNumbers.isNotEmpty()

    val hasEmailAddresses: Boolean
        get() = emailAddresses.isNotEmpty()

    var emphasizedDisplayName: SpannableStringBuilder? = null

    // The map is rebuilt as a new read-only copy on each access, so later changes to the children
    // are picked up.
    override val emphasizeableByNormalProperties: Map<KProperty0<*>, KMutableProperty0<*>>
        get() {
            val result: MutableMap<KProperty0<*>, KMutableProperty0<*>> = mutableMapOf()
            result[this::title] = this::emphasizedDisplayName
            this.phoneNumbers.onEach { result.putAll(it.emphasizeableByNormalProperties) }
            this.routerNumbers.onEach { result.putAll(it.emphasizeableByNormalProperties) }
            this.emailAddresses.onEach { result.putAll(it.emphasizeableByNormalProperties) }
            return result.toMap()
        }

    // Editing requires write permission and at least one router number.
    fun isContactEditable(): Boolean {
        return canWriteBoxContacts && routerNumbers.isNotEmpty()
    }

    // Equality and hashCode depend only on itemId, so two models with the same itemId but
    // different titles are equal.
    override fun equals(other: Any?): Boolean {
        return (other as? ContactViewModel)?.itemId == itemId
    }

    override fun hashCode(): Int {
        return itemId.hashCode()
    }

    /**
     * Returns whether all router numbers for this contact are blocked.
     * If the contact doesn't have any router numbers, `false` is returned.
     */
    fun isAllRouterNumbersBlocked(): Boolean {
        // An empty list must return false here, because all() on an empty list would return true.
        val routerNumbers = this.routerNumbers.takeIf { it.isNotEmpty() } ?: return false
        return routerNumbers.all { it.isBlocked }
    }
}
