package shared.compose.animation

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * @param count общее кол-во элементов
 * @param current текущее значение с которого планируется анимация
 *
 * @param modifier модификатор для всех появляющихся элементов
 * @param element лямбда для отрисовки элемента по текущему значению
 *
 * @param enter анимация появления, exit=Fade при каждом изменении
 *
 */
@Composable
fun CountAnimatedElement(
	count: Int,
	current: Int,
	modifier: Modifier = Modifier,
	enter: EnterTransition = animFadeInSlide(1000, 0),
	exit: ExitTransition = fadeOut(tween(1000)),
	element: @Composable (Int) -> Unit
) {
	// One AnimatedVisibility per index: when current changes, the old element exits while the new
	// one enters. A current outside 0 until count shows nothing.
	for (index in 0 until count) {
		AnimatedVisibility(
			visible = index == current,
			modifier = modifier,
			enter = enter,
			exit = exit,
		) {
			element(index)
		}
	}
}

/**
 * hideDuration follows duration unless given; slide = false makes enter a plain fade with the same
 * delay.
 */
@Composable
fun CountAnimatedElement(
	count: Int,
	current: Int,
	modifier: Modifier = Modifier,
	duration: Int = 1000,
	hideDuration: Int = duration,
	showDelay: Int = 0,
	hideDelay: Int = 0,
	slide: Boolean = true,
	element: @Composable (Int) -> Unit
) = CountAnimatedElement(
	count = count, current = current, modifier = modifier,
	enter = if(slide) animFadeInSlide(duration, showDelay) else fadeIn(tween(duration, showDelay)),
	exit = fadeOut(tween(hideDuration, hideDelay)),
	element = element,
)
