/*
 * Draws a dark rounded panel placed at dragPosition, with a title that both reports drags and
 * toggles the content. The panel keeps no position or expanded state of its own. The caller holds
 * both, adds each drag delta to dragPosition and flips expanded in onToggle.
 */
package shared.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt

/** A panel moved by dragging its title; a tap on the title opens or closes its content. */
@Composable
fun FloatingExpandable(
    title: String,
    expanded: Boolean,
    dragPosition: Offset,
    onToggle: () -> Unit,
    onDrag: (Offset) -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit = ComposableSingletonsFloatingExpandable.`lambda-1332052138`,
) {
    // The offset is rounded to whole pixels, e.g. (10.6, -3.2) becomes (11, -3).
    Column(
        modifier
            .offset { IntOffset(dragPosition.x.roundToInt(), dragPosition.y.roundToInt()) }
            .background(Color(0xE0202020), RoundedCornerShape(8.dp))
            .padding(8.dp)
    ) {
        // detectDragGestures passes the move since the last event, and its change is consumed; a
        // tap that stays within touch slop reaches clickable instead.
        Text(title, Modifier
            .pointerInput(Unit) { detectDragGestures { change, amount -> change.consume(); onDrag(amount) } }
            .clickable(onClick = onToggle)
            .padding(4.dp), color = Color.White)
        // Content is composed only while expanded, so closing the panel drops its state.
        if (expanded) content()
    }
}
