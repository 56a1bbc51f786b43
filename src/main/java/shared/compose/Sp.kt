package shared.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit

/** A text size as large as the given Dp at the current density and font scale. */
val Dp.sp: TextUnit @Composable get() = with(LocalDensity.current) { this@sp.toSp() }
