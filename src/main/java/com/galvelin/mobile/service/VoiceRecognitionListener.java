/*
 * Bridges Android speech recognition callbacks into a CompletableDeferred that a waiting caller
 * reads. Results complete it with the top hypothesis, and errors complete it with null after
 * logging; the other callbacks do nothing.
 */
package com.galvelin.mobile.service;

import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;
import android.util.Log;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

import kotlinx.coroutines.CompletableDeferred;

public final class VoiceRecognitionListener implements RecognitionListener {
  public final CompletableDeferred pendingResult;

  public VoiceRecognitionListener(CompletableDeferred completableDeferred) {
    this.pendingResult = completableDeferred;
  }

  public final void onError(int error) {
    String message;
    // The two named codes get fixed messages, and any other code falls to a message that appends
    // its number.
    switch (error) {
      case SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
        message = "\u8bed\u97f3\u8d85\u65f6";
        break;
      case SpeechRecognizer.ERROR_NO_MATCH:
        message = "\u672c\u5730\u5f15\u64ce\u672a\u5339\u914d";
        break;
      default:
        message = "\u672c\u5730\u5f15\u64ce\u9519\u8bef(" + error + ")";
        break;
    }
      Log.w("VoiceCmdService", "Google SR 错误: " + message);
    // Only the first complete on a deferred takes effect, so a later onResults cannot replace this
    // null.
    this.pendingResult.complete(null);
  }

  public final void onResults(Bundle bundle) {
    ArrayList<String> results;
    if (bundle != null) {
        results = bundle.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
    } else {
      results = null;
    }
      // A null bundle, a missing result list or an empty list each complete with null, just as an
      // error does.
      this.pendingResult.complete(results != null ? CollectionsKt.firstOrNull(results) : null);
  }

  public final void onBeginningOfSpeech() {}
  public final void onBufferReceived(byte[] bArr) {}
  public final void onEndOfSpeech() {}
  public final void onEvent(int i, Bundle bundle) {}
  public final void onPartialResults(Bundle bundle) {}
  public final void onReadyForSpeech(Bundle bundle) {}
  public final void onRmsChanged(float f) {}
}
