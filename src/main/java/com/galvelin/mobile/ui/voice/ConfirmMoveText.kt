/*
 * Shows the goto confirmation prompt, which names the pending target and warns that the telescope
 * will move.
 */
package com.galvelin.mobile.ui.voice

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

@Composable
internal fun ConfirmMoveText(uiState: State<VoiceUiState>) {
    Text("确认将望远镜指向「${uiState.value.pendingGotoTarget}」吗？\n\n⚠️ 望远镜将会移动，请确保安全。")
}
