/*
 * Holds two identical decoration lambdas that only render the given inner text field and add
 * nothing around it.
 */
package shared.compose

import androidx.compose.runtime.Composable

internal object ComposableSingletonsInputField {
  val `lambda-87088388`: @Composable (innerTextField: @Composable () -> Unit) -> Unit = { innerTextField -> innerTextField() }
  val `lambda-1585635152`: @Composable (innerTextField: @Composable () -> Unit) -> Unit = { innerTextField -> innerTextField() }
}
