package shared.compose.animation

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.slideInVertically

/** Fades in while rising a quarter of its height, after delayMs. */
fun animFadeInSlide(durationMs: Int, delayMs: Int): EnterTransition =
    fadeIn(tween(durationMs, delayMs)) + slideInVertically(tween(durationMs, delayMs)) { it / 4 }
