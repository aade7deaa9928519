/*
 * Top-level functions that push login form state into views: the error state of a field, the
 * selected user in a dropdown, and a hint that names the model. Because of JvmName, Java callers
 * reach them as static methods of LoginViewBindings.
 */
@file:JvmName("LoginViewBindings")

package de.zalriza.android.adc.boxlogin

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.box.UserData
import com.google.android.material.textfield.TextInputLayout
import android.widget.AutoCompleteTextView
import de.zalriza.android.adc.boxlogin.LoginFormViewModel.InputError

/**
 * Shows the error state of the given input field for the current input error.
 */
fun applyErrorState(
    view: TextInputLayout,
    errorLiveData: MutableLiveData<InputError>?,
    isLoginWithUsername: LiveData<Boolean>?,
    boxHasDefaultPassword: LiveData<Boolean>?,
    modelName: LiveData<String?>?
) {
    val errorResourceId = errorLiveData?.value
    // A null error clears the shown error text, and the when below then does nothing for it.
    if (errorResourceId == null) {
        view.error = null
    }

    // Focus is dropped before any error state is applied, even when the error is null.
    view.clearFocus()
    when (errorResourceId) {
        null -> Unit

        // NONE turns the error area off completely instead of just emptying its text.
        InputError.NONE -> view.setErrorEnabled(false)

        InputError.INPUT_EMPTY -> LoginFormViewModel.validateUsername(view)

        InputError.INPUT_PASSWORD_WEAK -> LoginFormViewModel.showUserError(view)

        InputError.INPUT_NO_PERMISSION -> LoginFormViewModel.showPasswordError(view)

        InputError.INPUT_INCORRECT -> {
            LoginFormViewModel.showPasswordHint(view, isLoginWithUsername, boxHasDefaultPassword, modelName)
        }
    }

    // Runs after the when for every error value, null included, so a password error can lead
    // straight to the settings screen.
    if (LoginFormViewModel.isPasswordErrorFor(view, errorResourceId)) {
        LoginFormViewModel.openSettings(view.getContext())
    }
}

fun applyUserSelection(
    autoCompleteTextView: AutoCompleteTextView,
    user: UserData?,
    position: Int?
) {
    // Both values are needed. Passing false to setText fills in the name without filtering the
    // dropdown list.
    if (user != null && position != null) {
        autoCompleteTextView.setText(user.userName, false)
        autoCompleteTextView.setListSelection(position)
    }
}

/**
 * Sets the hint of the input field, naming the model for FRITZ! users.
 */
fun setHintForModel(view: TextInputLayout, isFritzUser: Boolean, modelName: String) {
    // When isFritzUser is true, the model name is formatted into the hint. Otherwise the plain
    // user hint string is used.
    val hint = if (isFritzUser) {
        LoginFormViewModel.formatModelName(view.getContext(), ModelStringIds.fritzUserHint, modelName)
    } else {
        view.context.getString(BoxLoginStrings.userHint)
    }
    view.hint = hint
}
