/*
 * Call form of Dp.sp, for a text size matching a Dp.
 */
package shared.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit

@Composable
fun getSp(dp: Dp): TextUnit = dp.sp
