/*
 * Draws a page's note as small start-aligned text with 12 dp padding, in the error colour under
 * night vision and onErrorContainer otherwise.
 */
package com.galvelin.mobile.ui.onboarding

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

class NoteTextContent(
    private val nightVision: Boolean, private val note: String
) {
    @Composable
    operator fun invoke() {
        // Uses the same styling as the note text that OnboardingPageContent draws inline, so both
        // render alike.
        Text(
            note, modifier = Modifier.padding(12.dp), color = if (nightVision) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.onErrorContainer, style = MaterialTheme.typography.bodySmall, textAlign = TextAlign.Start
        )
    }
}
