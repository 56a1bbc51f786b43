/*
 * Renders the extraction choice sheet for an archive named a.zip and checks that its two rows send
 * their events in click order: Extract for extracting in place, then ChooseDirectory for picking a
 * folder. The rule order makes DeclareComponentActivity apply before the compose rule starts its
 * host activity.
 */
package com.jallevia.ui.extracting

import android.app.Application
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.DeclareComponentActivity
import app.ui.screens.extracting.ExtractingUIEvent
import app.ui.screens.extracting.ExtractingUIState
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChooseExtractingTypeDialogTest {
    @get:Rule(order = 0) val declare = DeclareComponentActivity()
    @get:Rule(order = 1) val compose = createComposeRule()

    @Test
    fun sheetOffersExtractHereAndChooseFolder() {
        // Collects every event the sheet sends, so the assertion also catches extra or repeated
        // events.
        val sent = mutableListOf<ExtractingUIEvent.ChooseExtractingType>()
        compose.setContent { ChooseExtractingTypeDialog(ExtractingUIState.ChooseExtractingType("a.zip")) { sent += it } }
        compose.onNodeWithText("a.zip").assertExists()
        compose.onNodeWithText("Extract here").performClick()
        compose.onNodeWithText("Extract to folder…").performClick()
        assertEquals(listOf(ExtractingUIEvent.ChooseExtractingType.Extract, ExtractingUIEvent.ChooseExtractingType.ChooseDirectory), sent)
    }
}
