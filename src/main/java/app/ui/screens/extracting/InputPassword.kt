/*
 * Holds the password prompt's form state, where rememberTimeText starts as the text of
 * rememberTime, so the default of 5 gives "5".
 */
package app.ui.screens.extracting

import androidx.compose.runtime.Stable

@Stable
data class InputPassword (
    val archiveName: String = "",
    val hidePassword: Boolean = true,
    val remember: Boolean = false,
    val rememberTime: Int = 5,
    val rememberTimeText: String  = rememberTime.toString(),
    val password: String = "",
    val isError: Boolean = false,
    val errorMessage: String = ""
)
