/*
 * Shows a titled section with the latest recognition result. The message and its color are chosen
 * from the voice state and recognizedText held in uiState, so the section changes on each
 * recomposition as the service state moves between listening, processing, error and idle.
 */
package com.galvelin.mobile.ui.voice

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.galvelin.mobile.service.VoiceState

@Composable
fun ColumnScope.RecognitionResultContent(
    uiState: State<VoiceUiState>
) {
    Column(modifier = Modifier.padding(16.dp)) {
        Text(
            text = "识别结果",
            color = MaterialTheme.colorScheme.primary,
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.labelMedium
        )
        Spacer(modifier = Modifier.height(8.dp))
        // State takes priority over text. While LISTENING, PROCESSING or ERROR the status message
        // shows even if recognizedText is not blank. Only in other states is non-blank text shown,
        // wrapped in quotes. Otherwise a placeholder shows.
        val displayText = when {
            uiState.value.voiceState == VoiceState.LISTENING -> "🎤 聆听中..."
            uiState.value.voiceState == VoiceState.PROCESSING -> "⏳ 正在识别 / AI 思考中..."
            uiState.value.voiceState == VoiceState.ERROR -> "⚠️ 识别失败，请重试"
            uiState.value.recognizedText.isNotBlank() -> "\"${uiState.value.recognizedText}\""
            else -> "说出的语音将显示在此处"
        }
        // Color is chosen by a different rule than the text. During PROCESSING with leftover text,
        // the status message is drawn in onSurface rather than onSurfaceVariant.
        val textColor = when {
            uiState.value.voiceState == VoiceState.ERROR -> MaterialTheme.colorScheme.error
            uiState.value.recognizedText.isNotBlank() -> MaterialTheme.colorScheme.onSurface
            else -> MaterialTheme.colorScheme.onSurfaceVariant
        }
        // Weight follows recognizedText alone, so any status message is Medium whenever old text
        // remains.
        Text(
            text = displayText,
            color = textColor,
            fontWeight = if (uiState.value.recognizedText.isNotBlank()) FontWeight.Medium else FontWeight.Normal,
            style = MaterialTheme.typography.bodyLarge
        )
    }
}
