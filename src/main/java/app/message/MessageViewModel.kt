/*
 * Holds the state of one message box as LiveData: the message, its expand state and its
 * visibility, plus a one-shot dismiss event. It starts with Message.EMPTY, NONE and visible.
 * collapse and expand change state only from the opposite state and only when the message permits
 * it, so NONE is left only through showMessage. Updates use postValue, so a state posted by
 * showMessage may not yet be visible when collapse or expand reads expandState.value immediately
 * afterwards.
 */
package app.message

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import de.zalriza.android.fundamentals.architecture.SingleLiveEvent

open class MessageViewModel : ViewModel() {
    enum class ExpandState {
        NONE,
        COLLAPSED,
        EXPANDED,
    }

    private val mutableExpandState = MutableLiveData<ExpandState>()
    val expandState: LiveData<ExpandState> = mutableExpandState

    private val mutableMessage = MutableLiveData<Message>()
    val message: LiveData<Message> = mutableMessage

    private val mutableVisible = MutableLiveData<Boolean>()
    /**
     * Exposed as MutableLiveData, so callers can set visibility directly.
     */
    val visible: MutableLiveData<Boolean>
        get() = mutableVisible

    val dismissEvent = SingleLiveEvent<Boolean>()

    init {
        mutableExpandState.value = ExpandState.NONE
        mutableVisible.value = true
        mutableMessage.value = Message.EMPTY
    }

    fun collapse() {
        if (expandState.value == ExpandState.EXPANDED && message.value?.collapsible == true) {
            mutableExpandState.postValue(ExpandState.COLLAPSED)
        }
    }

    fun expand() {
        if (expandState.value == ExpandState.COLLAPSED && message.value?.hasDetails == true) {
            mutableExpandState.postValue(ExpandState.EXPANDED)
        }
    }

    fun dismiss() {
        dismissEvent.postValue(true)
    }

    fun showMessage(message: Message, expand: Boolean) {
        mutableMessage.postValue(message)
        // Details decide first. Details "x" with allowCollapsing false gives EXPANDED even when
        // expand is false, while a message without details is always COLLAPSED.
        mutableExpandState.postValue(
            when {
                (expand || !message.collapsible) && message.hasDetails -> ExpandState.EXPANDED
                else -> ExpandState.COLLAPSED
            }
        )
    }
}
