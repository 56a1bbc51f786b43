/*
 * Renders the settings screen in Compose: storage usage for the phone and, when present, an SD
 * card, then a language picker and a list of tappable rows. The public entry gets a Hilt view
 * model and collects its settingsUIState flow. It passes that state and the view model's
 * handleSettingsEvent to the private overload, which draws everything and turns most taps into
 * SettingsUIEvent values. The language picker embeds a ViewSelectLanguage view and keeps a
 * closeDropDown callback in Compose state, which applies the language and restarts ActivityMain.
 * The subscribe, terms and privacy rows call shared helpers with the context directly instead of
 * sending events.
 */
package app.ui.screens.settings.settings

import android.content.Intent
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.DropdownMenu
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel

import app.AppIap
import app.AppRC
import app.AppSession
import app.R
import app.ui.VersionNameWithShared
import app.ui.activity.ActivityMain
import app.ui.components.ImageVector
import app.ui.components.TopBar
import app.ui.extension.format
import app.ui.navigation.getActivity
import app.ui.theme.ArchiverFileManagerTheme.colors
import app.ui.theme.bodyB1
import app.ui.theme.bodyB2Medium
import app.ui.theme.captionC1
import app.ui.theme.green
import app.ui.theme.lightGray
import app.ui.theme.lightGreenOp32
import app.ui.theme.titleMedium

import shared.compose.Spacer
import shared.paywalls.Paywalls
import shared.translates.ViewSelectLanguage
import shared.utils.privacy
import shared.utils.terms
import shared.viewsUi.fadeIn

import timber.log.Timber

@Composable
private fun SettingsScreen() {
    val state = SettingsUIState()
    val onEvent: (SettingsUIEvent) -> Unit = remember { {} }
    SettingsScreen(state, onEvent)
}

/**
 * Stateful entry point that binds the screen to SettingsViewModel and hands the work to the
 * stateless overload.
 */
@Composable
fun SettingsScreen(viewModel: SettingsViewModel = hiltViewModel()) {
    // Reading through the delegate from collectAsState means each new state the view model emits
    // recomposes this function and the overload below.
    val state by viewModel.settingsUIState.collectAsState()
    // Keyed on viewModel, so the same bound function reference is passed down on every
    // recomposition; only a different view model instance yields a new reference.
    val onEvent: (SettingsUIEvent) -> Unit = remember(viewModel) { viewModel::handleSettingsEvent }

    SettingsScreen(state, onEvent)
}

/**
 * Draws only from state and reports user actions through eventHandler; its own local state is
 * limited to the dropdown's expanded flag and the closeDropDown callback.
 */
@Composable
private fun SettingsScreen(state: SettingsUIState, eventHandler: (SettingsUIEvent) -> Unit) {
    // Set by the language picker: applies the chosen language and restarts the main activity.
    var closeDropDown: (() -> Unit)? by remember { mutableStateOf<(() -> Unit)?>(null) }
    BackHandler(false) {
        eventHandler(SettingsUIEvent.BackClicked)
        closeDropDown?.invoke()
    }
    // The context is used for the paywall, terms and privacy helpers, and to find the activity for
    // the language restart.
    val context = LocalContext.current
    // One interaction source is shared by the phone, SD card and language rows; with indication =
    // null on each, taps on them show no ripple.
    val interactionSource = remember { MutableInteractionSource() }

    Column {
        // The top bar sits outside the scrolling column, so it stays fixed while the settings list
        // scrolls; its back icon sends BackClicked and leaves navigation to the event handler.
        TopBar(
            stringResource(R.string.text_settings),
            modifier = Modifier,
            vectorId = R.drawable.ic_back,
            iconClicked = {
                eventHandler(SettingsUIEvent.BackClicked)
            }
        )
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp)
        ) {
            Spacer(modifier = Modifier.height(28.dp))
            Text(
                text = stringResource(R.string.text_phone),
                color = colors.textPrimary,
                style = titleMedium
            )
            Spacer(modifier = Modifier.height(12.dp))

            // A tap anywhere in the phone row, including its usage bar, sends
            // ExternalDriveClicked.
            Row(
                modifier = Modifier
                    .padding(12.dp)
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null
                    ) {
                        eventHandler(SettingsUIEvent.ExternalDriveClicked)
                    },
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Start
            ) {
                ImageVector(
                    R.drawable.ic_bi_phone,
                    modifier = Modifier.size(32.dp)
                )

                Spacer(modifier = Modifier.width(12.dp))

                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Row(verticalAlignment = Alignment.Top) {
                        Text(
                            modifier = Modifier.align(Alignment.CenterVertically),
                            text = stringResource(R.string.text_phone),
                            color = colors.textPrimary,
                            style = bodyB2Medium
                        )

                        // Weighted spacers on both sides of the usage text split the leftover
                        // width equally, which places the usage text midway between the label and
                        // the row's end.
                        Spacer(modifier = Modifier.weight(1f))

                        // This runs during composition, so it logs on every recomposition of this
                        // row, not only when usage changes.
                        Timber.d("viewState.usageStorage ${state.usageStorage}")
                        // text_drive_usage receives usage and total, each passed through format
                        // with 2 as its second argument; maxLines 1 with an ellipsis cuts long
                        // values instead of wrapping.
                        Text(
                            modifier = Modifier.align(Alignment.CenterVertically),
                            text = stringResource(
                                R.string.text_drive_usage,
                                format(state.usageStorage, 2),
                                format(state.totalStorage, 2)
                            ),
                            color = colors.textSecondary,
                            style = captionC1,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )

                        Spacer(modifier = Modifier.weight(1f))
                    }

                    Spacer(modifier = Modifier.height(12.dp))

                    // Usage bar: a 4 dp track in lightGreenOp32 with a green fill drawn over it
                    // from the start edge.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(4.dp)
                            .background(
                                color = lightGreenOp32,
                                shape = RoundedCornerShape(5.dp)
                            ),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // fillMaxWidth takes a fraction of the track width, so percentUsageStorage
                        // is used directly as that fraction: a value of 0.25 fills a quarter of
                        // the track and 1 fills all of it.
                        Box(
                            modifier = Modifier
                                .fillMaxHeight()
                                .fillMaxWidth(state.percentUsageStorage)
                                .background(
                                    color = green,
                                    shape = RoundedCornerShape(5.dp)
                                )
                        )
                    }
                }
            }

            Spacer(modifier = Modifier.height(12.dp))

            Divider(
                modifier = Modifier.fillMaxWidth(),
                color = colors.backgroundSecondary,
                thickness = 1.dp
            )

            // The SD card block and its divider appear only when the state carries SD card
            // storage; the null check also lets the block read sdCardStorage's fields without
            // further null handling.
            if (state.sdCardStorage != null) {
                Row(
                    modifier = Modifier
                        .padding(12.dp)
                        .clickable(
                            interactionSource = interactionSource,
                            indication = null
                        ) {
                            // Same layout as the phone row, but a tap sends SdCardClicked and the
                            // figures come from sdCardStorage.
                            eventHandler(SettingsUIEvent.SdCardClicked)
                        },
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.Start
                ) {
                    ImageVector(
                        R.drawable.ic_sd_card,
                        modifier = Modifier.size(32.dp)
                    )

                    Spacer(modifier = Modifier.width(12.dp))

                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        Row(verticalAlignment = Alignment.Top) {
                            Text(
                                modifier = Modifier.align(Alignment.CenterVertically),
                                text = stringResource(R.string.text_sd_card),
                                color = colors.textPrimary,
                                style = bodyB2Medium
                            )

                            Spacer(modifier = Modifier.weight(1f))

                            Timber.d("viewState.usageStorage ${state.sdCardStorage.usageStorage}")
                            Text(
                                modifier = Modifier.align(Alignment.CenterVertically),
                                text = stringResource(
                                    R.string.text_drive_usage,
                                    format(state.sdCardStorage.usageStorage, 2),
                                    format(state.sdCardStorage.totalStorage, 2)
                                ),
                                color = colors.textSecondary,
                                style = captionC1,
                            )

                            Spacer(modifier = Modifier.weight(1f))
                        }

                        Spacer(modifier = Modifier.height(12.dp))

                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(4.dp)
                                .background(
                                    color = lightGreenOp32,
                                    shape = RoundedCornerShape(5.dp)
                                ),
                            contentAlignment = Alignment.TopStart
                        ) {
                            Box(
                                modifier = Modifier
                                    .fillMaxHeight()
                                    .fillMaxWidth(state.sdCardStorage.percentUsageStorage)
                                    .background(
                                        color = green,
                                        shape = RoundedCornerShape(5.dp)
                                    )
                            )
                        }
                    }
                }

                Spacer(modifier = Modifier.height(12.dp))
                Divider(
                    modifier = Modifier.fillMaxWidth(),
                    color = colors.backgroundSecondary,
                    thickness = 1.dp
                )
            }

            Spacer(modifier = Modifier.height(12.dp))

            // Language picker: a bordered box whose row opens a DropdownMenu; expanded is
            // remembered inside this box, so it starts as false whenever the box enters
            // composition.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .border(
                        width = 2.dp,
                        color = lightGray,
                        shape = RoundedCornerShape(12.dp)
                    ),
                contentAlignment = Alignment.TopStart
            ) {
                var expanded by remember { mutableStateOf(false) }
                Row(
                    modifier = Modifier
                        .padding(horizontal = 12.dp)
                        .clickable(
                            interactionSource = interactionSource,
                            indication = null
                        ) {
                            // Both the row and the chevron button only open the menu; closing it
                            // goes through onDismissRequest or closeDropDown.
                            expanded = true
                        },
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // Shows the language text of the selected language, or the text_theme_deffault
                    // string when that text is empty.
                    Text(
                        modifier = Modifier.align(Alignment.CenterVertically),
                        text = state.selectedLanguage.language.ifEmpty { stringResource(R.string.text_theme_deffault) },
                        color = colors.textSecondary,
                        style = bodyB1
                    )

                    Spacer(modifier = Modifier.weight(1f))

                    IconButton(
                        onClick = { expanded = true },
                        content = {
                            ImageVector(R.drawable.ic_chevron_down)
                        }
                    )
                }

                // Dismissing the menu clears expanded and also runs closeDropDown. Once the
                // embedded view exists, a dismiss therefore applies the selected language and
                // restarts the activity.
                DropdownMenu(
                    expanded = expanded,
                    onDismissRequest = {
                        expanded = false
                        closeDropDown?.invoke()
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 12.dp)
                        .background(colors.background),
                ) {
                    // The menu's own back icon runs the same closeDropDown but does not reset
                    // expanded itself.
                    TopBar(
                        stringResource(R.string.language),
                        modifier = Modifier,
                        vectorId = R.drawable.ic_back,
                        iconClicked = { closeDropDown?.invoke() }
                    )
                    // getActivity may return null. The view then gets the plain context, and the
                    // restart steps below are skipped while applySelectedLanguage still runs.
                    val activity = context.getActivity()
                    // factory runs when the embedded view is first created, and that is where
                    // closeDropDown is assigned. The dismiss and back handlers read that state
                    // when they are invoked, so they pick up this callback from then on.
                    AndroidView(
                        factory = {
                            ViewSelectLanguage(activity ?: context).apply {
                                // The order matters. The language is applied first. The callback
                                // then clears itself to null, so a second dismiss or back tap does
                                // nothing more. Finally ActivityMain is started with the options
                                // from fadeIn and the current activity is finished.
                                closeDropDown = {
                                    applySelectedLanguage()
                                    closeDropDown = null
                                    activity?.startActivity(Intent(activity, ActivityMain::class.java), activity.fadeIn())
                                    activity?.finish()
                                }
                            }
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                    )
                }
            }

            Spacer(modifier = Modifier.height(20.dp))

            // The subscribe row shows only when all three conditions hold: AppSession reports no
            // premium, the currency is not banned, and rcShowPaywallChance is above 0. A chance of
            // 0 hides it even for a non-premium user. Collecting isPremiumState here adds or
            // removes the row when premium status changes.
            if (AppSession.isPremiumState.collectAsState().value.not() &&
                AppIap.isBannedCurrency().not() &&
                (AppRC.rcShowPaywallChance.get() > 0)) {
                SettingsItem(
                    modifier = Modifier,
                    text = stringResource(R.string.text_subscribe),
                    onClick = remember(context) {
                        { Paywalls.adapter.showPaywall(context) }
                    },
                )
                Spacer(modifier = Modifier.height(12.dp))
            }

            SettingsItem(
                modifier = Modifier,
                text = stringResource(R.string.text_rate_the_app),
                onClick = remember(eventHandler) { {
                    eventHandler(SettingsUIEvent.RateClicked)
                } },
            )


            Divider(
                modifier = Modifier.fillMaxWidth(),
                color = colors.backgroundSecondary,
                thickness = 1.dp
            )

            Spacer(modifier = Modifier.height(12.dp))

            // The appearance, archiving, unarchiving and theme rows each send one SettingsUIEvent,
            // and what happens next is up to the event handler.
            SettingsItem(
                modifier = Modifier,
                text = stringResource(R.string.text_settings_appearance),
                onClick = remember(eventHandler) { {
                    eventHandler(SettingsUIEvent.SettingsAppearanceClicked)
                } }
            )

            Spacer(modifier = Modifier.height(12.dp))

            SettingsItem(
                modifier = Modifier,
                text = stringResource(R.string.text_settings_archiving),
                onClick = remember(eventHandler) { {
                    eventHandler(SettingsUIEvent.SettingsArchivingClicked)
                } }
            )

            Spacer(modifier = Modifier.height(12.dp))

            SettingsItem(
                modifier = Modifier,
                text = stringResource(R.string.text_settings_unarchiving),
                onClick = remember(eventHandler) { {
                    eventHandler(SettingsUIEvent.SettingsUnArchivingClicked)
                } }
            )

            Spacer(modifier = Modifier.height(12.dp))

            SettingsItem(
                modifier = Modifier,
                text = stringResource(R.string.text_theme),
                onClick = remember(eventHandler) { {
                    eventHandler(SettingsUIEvent.SettingsThemeClicked)
                } }
            )

            Spacer(modifier = Modifier.height(12.dp))

            Divider(
                modifier = Modifier.fillMaxWidth(),
                color = colors.backgroundSecondary,
                thickness = 1.dp
            )

            Spacer(modifier = Modifier.height(12.dp))


            // Terms and privacy call the shared terms and privacy helpers with the context rather
            // than going through eventHandler.
            SettingsItem(
                modifier = Modifier,
                text = stringResource(R.string.text_terms_of_use),
                onClick = remember(context) { {
                    terms(context)
                } },
            )

            Spacer(modifier = Modifier.height(12.dp))

            SettingsItem(
                modifier = Modifier,
                text = stringResource(R.string.text_privacy_policy),
                onClick = remember(context) { {
                    privacy(context)
                } },
            )

            Spacer(24.dp)

            // The version label is aligned to the end of the scrolling column, using bodyB1
            // restyled to textPrimary at 14 sp.
            VersionNameWithShared(
                modifier = Modifier
                    .align(Alignment.End)
                    .padding(end = 8.dp),
                textStyle = bodyB1.copy(
                    color = colors.textPrimary,
                    fontSize = 14.sp
                )
            )

            Spacer(200.dp)
        }
    }

}

/**
 * Full-width tappable row with a single-line label that ellipsizes and a right chevron; indication
 * is null, so taps show no ripple.
 */
@Composable
fun SettingsItem(text: String, modifier: Modifier = Modifier, onClick: () -> Unit) {
    // Each row remembers its own interaction source, separate from the one shared by the storage
    // and language rows.
    val interactionSource = remember { MutableInteractionSource() }

    Box(
        modifier = modifier
            .fillMaxWidth()
            .clickable(
                interactionSource = interactionSource,
                indication = null
            ) {
                onClick()
            },
        contentAlignment = Alignment.TopStart,
    ) {
        // The paddings stack: 30 dp at the end plus 12 dp horizontal gives 42 dp at the end and 12
        // dp at the start, and 14 dp above and below sets the row's height.
        Text(
            modifier = Modifier
                .align(Alignment.CenterStart)
                .padding(end = 30.dp)
                .padding(horizontal = 12.dp, vertical = 14.dp),
            text = text,
            color = colors.textPrimary,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = bodyB1
        )

        // The chevron is tinted with imageColorTintSecondary when the theme provides one; when
        // that is null, colorFilter is null and the icon is drawn in its own colors.
        ImageVector(
            R.drawable.ic_chevron_right,
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .padding(12.dp)
                .size(24.dp),
            colorFilter = colors.imageColorTintSecondary?.let { ColorFilter.tint(it) },
        )


    }
}
