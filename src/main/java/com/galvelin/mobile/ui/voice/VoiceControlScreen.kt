/*
 * Builds the voice tab from the view model's state flow. Cards, buttons and the dialog appear or
 * hide according to the state's fields. The audio permission is tracked locally, so a mic press
 * either requests the permission or toggles listening. Toast messages run through an effect keyed
 * on the message text. The goto confirmation dialog sits outside the column so it overlays the
 * whole tab.
 */
package com.galvelin.mobile.ui.voice

import android.Manifest
import android.content.pm.PackageManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import com.galvelin.mobile.service.VoiceState

/**
 * The voice tab: transcript and level while listening, the mic toggle (asks for the audio
 * permission first), stop/replay of the spoken reply, and the goto confirmation.
 */
@Composable
fun VoiceControlScreen(viewModel: VoiceViewModel) {
    val uiState = viewModel.uiState.collectAsState()
    val context = LocalContext.current
    // The permission is checked once, when the screen first composes. After that only the
    // launcher's callback changes it, so a grant made elsewhere is not seen while this composition
    // lives.
    var hasAudioPermission by remember {
        mutableStateOf(ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED)
    }
    // The launcher delivers true when the user grants the permission. Writing it here recomposes
    // the screen, and the next mic press sees the new value.
    val permissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { hasAudioPermission = it }
    // This is recomputed on each recomposition. It shows the volume meter and turns the mic button
    // to the error colour while listening.
    val isListening = uiState.value.voiceState == VoiceState.LISTENING
    val cardModifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp)

    // The effect restarts only when toastMessage changes by equality. The same text posted twice
    // in a row does not run it again.
    LaunchedEffect(uiState.value.toastMessage) { UiStateToastEffect(uiState, context, viewModel) }

    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        VoiceTitleText()
        Card(modifier = cardModifier) { RecognitionResultContent(uiState) }
        if (isListening) {
            Card(modifier = cardModifier) { VolumeMeterContent(uiState) }
        }
        // The transcript card stays hidden until lastCommand holds any text.
        if (uiState.value.lastCommand.isNotEmpty()) {
            Card(
                modifier = cardModifier,
                colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.primaryContainer),
            ) { TranscriptTextContent(uiState) }
        }
        // The click passes the current permission flag, launcher and listening flag to
        // MicToggleAction. Those values are the ones captured at the last recomposition.
        Button(
            onClick = { MicToggleAction(hasAudioPermission, permissionLauncher, isListening, viewModel) },
            modifier = Modifier.size(96.dp),
            shape = CircleShape,
            colors = ButtonDefaults.buttonColors(
                containerColor = if (isListening) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.primary,
            ),
        ) { MicIconContent() }
        // Stop takes precedence. Replay shows only when nothing is playing and lastPlayedText is
        // non-null.
        if (uiState.value.isPlaying) {
            OutlinedButton(onClick = { StopPlaybackAction(viewModel) }) { StopIconRowContent() }
        } else if (uiState.value.lastPlayedText != null) {
            OutlinedButton(onClick = ReplaySpeechAction(viewModel)) { RefreshIconRowContent() }
        }
    }

    // The dialog stays up as long as pendingGotoTarget is non-null. Dismissing it runs the action
    // built by resetAction for the view model.
    if (uiState.value.pendingGotoTarget != null) {
        AlertDialog(
            onDismissRequest = resetAction(viewModel),
            text = { ConfirmMoveText(uiState) },
            confirmButton = { ConfirmGotoButtonContent(viewModel) },
            dismissButton = { CancelGotoButtonContent(viewModel) },
        )
    }
}
