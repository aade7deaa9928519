/*
 * Holds the dial pad's input and exposes it as LiveData for the UI. Text changes update query and
 * hasText. loadBoxName and showNumberMenu either publish the typed text or look up numbers stored
 * under the connected box's id inside viewModelScope, and the chosen number arrives through
 * selectedNumber. setConnectionState drives dialEnabled.
 */
package de.zalriza.android.fritzapp.telephony.dialpad

import android.view.View
import android.widget.PopupMenu
import androidx.appcompat.view.ContextThemeWrapper
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import de.zalriza.android.core.boxconnection.BoxConnectionManager
import de.zalriza.android.core.boxconnection.BoxState
import de.zalriza.android.database.repositories.BoxRepository
import de.zalriza.android.fundamentals.architecture.SingleLiveEvent
import theme.PopupMenuStyle
import kotlinx.coroutines.launch

class DialpadViewModel : ViewModel() {

    val query = MutableLiveData<String?>()       // from text field
    /**
     * query has no value yet at construction, so null makes this start as false.
     */
    val hasText = MutableLiveData<Boolean>().apply { value = !query.value.isNullOrEmpty() }
    val nameResult = SingleLiveEvent<String?>()
    val multiInput = SingleLiveEvent<Boolean?>()
    val selectedNumber = SingleLiveEvent<String?>()
    val dialEnabled = MutableLiveData(false)
    private var connectionState = BoxState.INACTIVE

    fun onTextChanged(text: CharSequence, start: Int, count: Int) {
        // count is the number of characters inserted by one change: pasting "0301234" gives 7 and
        // true, while typing one digit gives false.
        multiInput.setValue(count > 1)
        val input = text.toString()
        query.value = input
        hasText.value = input.isNotEmpty()
    }

    /**
     * Publishes the current input as name result; without input, the stored number of the connected box is selected.
     */
    fun loadBoxName() {
        val q = query.value
        if (q.isNullOrEmpty()) {
            viewModelScope.launch {
                // With no connection state or an empty box id, the chain yields null and nothing
                // is published.
                val number = BoxConnectionManager.boxConnectionState.value?.boxId
                    ?.takeIf { it.isNotEmpty() } // skip if box id is empty
                    ?.let { boxId ->
                        BoxRepository.runInTransactionSuspending { it.eventDao.getFirstNumber(boxId) }
                    }
                if (number != null) {
                    selectedNumber.value = number
                }
            }
        } else {
            nameResult.value = q
        }
    }

    /**
     * Returns true at once, before the coroutine's lookup completes.
     */
    fun showNumberMenu(view: View): Boolean {
        viewModelScope.launch {
            val boxId = BoxConnectionManager.boxConnectionState.value?.boxId?.takeIf { it.isNotEmpty() } ?: return@launch // skip if box id is empty
            val numbers = BoxRepository.runInTransactionSuspending {
                it.eventDao.findById(boxId)?.numbers?.filterNotNull()?.takeIf { it.isNotEmpty() }
            }

            if (numbers != null) {
                // A single stored number is selected directly; two or more are offered in a popup
                // instead.
                if (numbers.size == 1) {
                    selectedNumber.value = numbers.first()
                } else {
                    val themedContext = ContextThemeWrapper(view.context, PopupMenuStyle.a)
                    val popup = PopupMenu(themedContext, view)
                    numbers.forEach { number ->
                        popup.menu.add(number).setOnMenuItemClickListener {
                            // Each item's listener captures its own number, so the tapped entry is
                            // the one published.
                            selectedNumber.setValue(number)
                            true
                        }
                    }
                    popup.show()
                }
            }
        }
        return true
    }

    fun setConnectionState(state: BoxState) {
        connectionState = state
        // postValue lets callers run off the main thread; dialing is enabled exactly when the
        // state is not isNotActive.
        dialEnabled.postValue(!state.isNotActive)
    }
}
