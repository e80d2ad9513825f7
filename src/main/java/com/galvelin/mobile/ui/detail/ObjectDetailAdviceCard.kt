/*
 * Builds the visual-observing advice section of the object detail screen inside a padded column.
 * It shows a heading, then a caption naming the equipment for the active settings profile. Below
 * that come a spinner row while the tip is being generated, and the tip text once it exists. Both
 * parts read `uiState.value` during composition, so a change to the loading flag or the tip
 * recomposes the card.
 */
package com.galvelin.mobile.ui.detail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * Holds the `State` itself rather than a copied `DetailUiState`, so each recomposition reads the
 * latest loading flag and tip.
 */
class ObjectDetailAdviceCard(
    private val uiState: State<DetailUiState>,
) {

        @Composable
        operator fun invoke(scope: ColumnScope) {
            // AI Tip Section
            Column(
                modifier = Modifier.padding(16.dp),
                verticalArrangement = Arrangement.Top,
            ) {
                Text(
                    "🔭 目视观测建议",
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.titleLarge,
                )
                // The profile name is looked up through `AppContainer` settings on every
                // recomposition. `ProfilePresets.equipmentLabel` maps it to the text after "基于".
                Text(
                    "基于 ${com.galvelin.mobile.core.observing.ProfilePresets.equipmentLabel(container.AppContainer.settings.currentProfileName())}",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.labelSmall,
                )
                Spacer(Modifier.height(12.dp))

                // The loading check and the tip check are independent. With `isAiTipLoading` true
                // and `aiTip` set, the spinner and the text both render; with neither, only the
                // header shows.
                if (uiState.value.isAiTipLoading) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(16.dp),
                            color = MaterialTheme.colorScheme.primary,
                            strokeWidth = 2.dp,
                        )
                        Spacer(Modifier.width(12.dp))
                        Text(
                            text = "正在生成观测建议...",
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.bodyMedium,
                        )
                    }
                }

                // A null `aiTip` adds nothing, leaving the column as header plus any spinner row.
                uiState.value.aiTip?.let { tip ->
                    Text(
                        tip,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodyLarge,
                    )
                }
            }
        }
    }
