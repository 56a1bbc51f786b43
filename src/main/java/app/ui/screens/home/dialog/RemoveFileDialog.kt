/*
 * Shows a full-screen confirmation overlay for deleting: a dimmed scrim behind a rounded card with
 * a title, a description and two text buttons. The caller owns all behaviour. Cancel invokes
 * cancel and Delete invokes remove, and both default to doing nothing, so the dialog goes away
 * only when the caller stops composing it.
 */
package app.ui.screens.home.dialog

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.R
import app.ui.theme.ArchiverFileManagerTheme
import app.ui.theme.bodyB2
import app.ui.theme.button
import app.ui.theme.opacity32
import app.ui.theme.titleMedium

@Composable
fun RemoveFileDialog(
	cancel: () -> Unit = {},
	remove: () -> Unit = {},
) {
	// One interaction source is remembered across recompositions and shared by the scrim and both
	// buttons. Every clickable passes indication = null, so none of them shows a press ripple.
	val interactionSource = remember { MutableInteractionSource() }
	
	BackHandler(false, cancel)
	
	// The scrim consumes clicks so they don't reach the content behind the dialog
	Box(
		modifier = Modifier
			.fillMaxSize()
			.background(opacity32)
			.clickable(interactionSource = interactionSource, indication = null, onClick = {})
	) {
		// Padding placed before the background leaves a 16dp margin outside the card, while the
		// 24dp horizontal and top padding after it sits inside the card. The bottom gap comes from
		// the button row's 17dp vertical padding.
		Column(
			modifier = Modifier
				.align(Alignment.Center)
				.padding(horizontal = 16.dp)
				.background(ArchiverFileManagerTheme.colors.background, RoundedCornerShape(25.dp))
				.padding(horizontal = 24.dp)
				.padding(top = 24.dp),
			verticalArrangement = Arrangement.Top,
			horizontalAlignment = Alignment.Start
		) {
			Text(
				text = stringResource(R.string.text_delete),
				color = ArchiverFileManagerTheme.colors.textPrimary,
				style = titleMedium
			)
			
			Spacer(modifier = Modifier.height(22.dp))
			Text(
				text = stringResource(R.string.text_delete_description),
				color = ArchiverFileManagerTheme.colors.textSecondary,
				style = bodyB2
			)
			
			Row(
				modifier = Modifier
					.fillMaxWidth()
					.padding(0.dp, 17.dp, 0.dp, 17.dp),
				verticalAlignment = Alignment.Top,
				horizontalArrangement = Arrangement.Start
			) {
				// The weighted spacer takes all leftover width, pushing both buttons to the card's
				// right edge.
				Spacer(modifier = Modifier.weight(1f))
				// The buttons have fixed widths: 88dp here, plus the 4dp gap, 119dp and the 2dp
				// trailing spacer, which together claim 213dp of the row.
				Text(
					modifier = Modifier
						.width(88.dp)
						.clickable(
							interactionSource = interactionSource,
							indication = null,
							onClick = cancel
						),
					text = stringResource(R.string.text_cancel),
					color = ArchiverFileManagerTheme.colors.textSecondary,
					style = button,
					textAlign = TextAlign.Center
				)
				
				Spacer(modifier = Modifier.width(4.dp))
				// Uses the same string as the title, so the confirm button reads the same as the
				// heading.
				Text(
					modifier = Modifier
						.width(119.dp)
						.clickable(
							interactionSource = interactionSource,
							indication = null,
							onClick = remove
						),
					text = stringResource(R.string.text_delete),
					color = ArchiverFileManagerTheme.colors.textPrimary,
					style = button,
					textAlign = TextAlign.Center
				)
				Spacer(modifier = Modifier.width(2.dp))
			}
		}
	}
}
