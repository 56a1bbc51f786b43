/*
 * Cycles a float endlessly through a list of (target value, duration in ms) keys and exposes it as
 * animated Compose state. Each overload remembers the keys, optionally rescaled to a requested
 * total duration. It then runs a coroutine that waits on the current key's duration and advances a
 * shared index, wrapping back to the first key. animateFloatAsState moves toward the current key's
 * value, using either a spec built per key or one spec for all keys.
 */
package app

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlin.math.roundToInt

// Scales every key's duration so that all durations together add up to overrideDurationMs.
private fun keysForOverrideDuration(
    valueAndDurationKeys: Array<out Pair<Float, Int>>,
    overrideDurationMs: Int? = null,
) = if (overrideDurationMs != null) {
    val total = valueAndDurationKeys.sumOf { it.second }
    // Example: durations 200 and 300 with an override of 1000 give a multiple of 2.0, so the
    // durations become 400 and 600.
    val multiple = overrideDurationMs / total.toFloat()
    valueAndDurationKeys.map {
            valueAndDuration ->
        valueAndDuration.copy(
            second = (valueAndDuration.second * multiple).roundToInt()
        )
    }.toTypedArray()
} else {
    valueAndDurationKeys
}

@Composable
fun animateFloatValues(
    animationSpecForKey: (Pair<Float, Int>) -> AnimationSpec<Float> = { tween(it.second, easing = LinearEasing) },
    vararg valueAndDurationKeys: Pair<Float, Int>,
    label: String = "FloatAnimation",
    overrideDurationMs: Int? = null
): State<Float> {
    val keys = remember(valueAndDurationKeys, overrideDurationMs) {
        keysForOverrideDuration(valueAndDurationKeys, overrideDurationMs)
    }

    val keyIndex = remember { mutableIntStateOf(0) }

    // Keyed on Unit, so the loop starts once on entering composition and runs until the composable
    // leaves it.
    LaunchedEffect(Unit) {
        while (isActive) {
            // Each key is held for at least 100 ms, so a 40 ms key still waits 100 ms before
            // advancing.
            if (keys[keyIndex.intValue].second <= 100) {
                delay(100)
            } else {
                delay(keys[keyIndex.intValue].second.toLong())
            }

            keyIndex.intValue += 1
            if (keyIndex.intValue >= keys.size) {
                keyIndex.intValue = 0
            }
        }
    }

    // With the default linear tween, the value reaches each key's target over that key's own
    // duration.
    return animateFloatAsState(
        targetValue = keys[keyIndex.intValue].first,
        animationSpec = animationSpecForKey(keys[keyIndex.intValue]),
        label = label
    )
}

@Composable
fun animateFloatValues(
    animationSpecForAllKeys: AnimationSpec<Float>,
    vararg valueAndDurationKeys: Pair<Float, Int>,
    label: String = "FloatAnimation",
    overrideDurationMs: Int? = null
): State<Float> {
    val keys = remember(valueAndDurationKeys, overrideDurationMs) {
        keysForOverrideDuration(valueAndDurationKeys, overrideDurationMs)
    }

    val keyIndex = remember { mutableIntStateOf(0) }

    LaunchedEffect(Unit) {
        while (isActive) {
            if (keys[keyIndex.intValue].second <= 100) {
                delay(100)
            } else {
                delay(keys[keyIndex.intValue].second.toLong())
            }

            keyIndex.intValue += 1
            if (keyIndex.intValue >= keys.size) {
                keyIndex.intValue = 0
            }
        }
    }

    // Unlike the per-key overload, every transition reuses this same spec whatever the key's
    // duration.
    return animateFloatAsState(
        targetValue = keys[keyIndex.intValue].first,
        animationSpec = animationSpecForAllKeys,
        label = label
    )
}
