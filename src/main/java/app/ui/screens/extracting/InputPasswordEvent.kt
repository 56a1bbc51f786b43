/*
 * Sealed set of password-form events; each field change carries its new value in a data class.
 */
package app.ui.screens.extracting

sealed class InputPasswordEvent {
    data class PasswordChanged(val value: String) : InputPasswordEvent()
    data class HidePasswordChanged(val value: Boolean) : InputPasswordEvent()
    data class RememberChanged(val value: Boolean) : InputPasswordEvent()
    data class RememberTimeChanged(val value: Int) : InputPasswordEvent()
    /**
     * Apply and Cancel carry no data, so each is one shared object.
     */
    object Apply : InputPasswordEvent()
    object Cancel : InputPasswordEvent()
}
