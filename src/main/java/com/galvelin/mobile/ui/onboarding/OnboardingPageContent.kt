/*
 * Renders one pager page from the pages list as a centred column: icon, title, body, then an
 * optional tinted note box and an optional thank-you line. The pager calls it with each page
 * index, and nightVision changes only the note box colours. Each spacer is added together with the
 * element it precedes, so a missing note leaves no gap.
 */
package com.galvelin.mobile.ui.onboarding

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

class OnboardingPageContent(
    private val pages: List<OnboardingPage>, private val nightVision: Boolean
) {
    @Composable
    operator fun PagerScope.invoke(page: Int) {
        // Throws IndexOutOfBoundsException if the pager's page count exceeds pages.size, so the
        // two counts must agree.
        val p = pages[page]
        Column(
            modifier = Modifier.fillMaxSize().padding(horizontal = 32.dp), horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.Center
        ) {
            // The icon is decorative: contentDescription is null, so screen readers skip it.
            Icon(
                imageVector = p.icon, contentDescription = null, modifier = Modifier.size(72.dp), tint = MaterialTheme.colorScheme.primary
            )
            Spacer(modifier = Modifier.height(32.dp))
            Text(
                text = p.title, style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.Bold, textAlign = TextAlign.Start
            )
            Spacer(modifier = Modifier.height(16.dp))
            Text(
                text = p.body, style = MaterialTheme.typography.bodyLarge, color = MaterialTheme.colorScheme.onSurfaceVariant, textAlign = TextAlign.Start
            )
            p.note?.let { note ->
                Spacer(modifier = Modifier.height(12.dp))
                // Night vision uses the error colour at 10% alpha instead of errorContainer, which
                // keeps the box dim while the text stays in the full error colour.
                Surface(
                    modifier = Modifier.fillMaxWidth(0.9f), shape = MaterialTheme.shapes.small, color = if (nightVision) MaterialTheme.colorScheme.error.copy(alpha = 0.1f) else MaterialTheme.colorScheme.errorContainer
                ) {
                    // Styled the same as NoteTextContent, so a change to one should be made to
                    // both to keep them consistent.
                    Text(
                        note, modifier = Modifier.padding(12.dp), color = if (nightVision) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.onErrorContainer, style = MaterialTheme.typography.bodySmall, textAlign = TextAlign.Start
                    )
                }
            }
            // Drawn after the note when both exist, with a wider 20 dp gap.
            p.thankYouNote?.let { thankYou ->
                Spacer(modifier = Modifier.height(20.dp))
                Text(
                    text = thankYou, style = MaterialTheme.typography.bodyMedium, color = MaterialTheme.colorScheme.primary, fontWeight = FontWeight.Medium, textAlign = TextAlign.Start
                )
            }
        }
    }
}
