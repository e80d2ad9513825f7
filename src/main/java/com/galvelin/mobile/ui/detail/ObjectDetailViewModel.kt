/*
 * Holds the detail screen's state flow and turns a Target into ObjectDetailInfo, launching a cover
 * prefetch on the IO dispatcher as a side effect. speakObject serves AI tips from a map keyed by
 * object id and language, or otherwise hands loading to LoadAiTipCoroutine. The state flow and TTS
 * engine are public, and the speech callback and coroutine classes in this package update or use
 * them directly. onCleared stops the shared TTS engine.
 */
package com.galvelin.mobile.ui.detail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galvelin.mobile.core.service.IntentParser
import com.galvelin.mobile.service.TtsEngine
import container.AppContainer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import model.Target

class ObjectDetailViewModel : ViewModel() {

    /**
     * Starts loading with no object; every field is spelled out even though most match the
     * defaults.
     */
    val _uiState = MutableStateFlow(DetailUiState(objectInfo = null, isLoading = true, isPlaying = false, isSlewing = false, toastMessage = null, errorMessage = null, aiTip = null, isAiTipLoading = false, isAiTipPlaying = false))
    val uiState: StateFlow<DetailUiState> = _uiState.asStateFlow()

    val ttsEngine: TtsEngine = AppContainer.ttsEngine

    val aiAssistant: IntentParser = AppContainer.intentParser

    val speechCache = mutableMapOf<String, String>()

    // Serves the AI tip from the per-object, per-language cache or loads it in the background
    fun speakObject(rawObject: Target) {
        val language = AppContainer.settings.language()
        // The key joins id and language with a bar, e.g. "M31|<language>", so a language change
        // misses the cache and loads again.
        val cacheKey = "${rawObject.id}|$language"

        speechCache[cacheKey]?.let { cached ->
            _uiState.update { it.copy(aiTip = cached, isAiTipLoading = false) }
            return
        }

        viewModelScope.launch(Dispatchers.IO) {
            LoadAiTipCoroutine(
                viewModel = this@ObjectDetailViewModel,
                obj = rawObject,
                cacheKey = cacheKey
            ).run()
        }
    }

    fun toDetailInfo(raw: Target): ObjectDetailInfo {
        // Non-planet objects with raw coordinates get their cover image fetched in the background
        if (!raw.available && raw.rightAscensionRaw != null && raw.declinationRaw != null) {
            // Each call launches another prefetch, so calling this repeatedly for the same object
            // fetches again.
            viewModelScope.launch(Dispatchers.IO) {
                PrefetchCoverCoroutine(raw).run()
            }
        }

        // For example, magnitude 4.36 shows "4.4", and a null magnitude shows a dash.
        val magDisplay = raw.formatMagnitude()
        // Magnitude is shown only when present and at most 50; bright stars and planets have
        // negative magnitudes and show too. A null magnitude hides it.
        val isVisible = raw.magnitude?.let { it <= 50.0 } ?: false

        return ObjectDetailInfo(
            uuid = raw.id,
            name = raw.name,
            objectType = raw.objectType,
            magnitudeDisplay = magDisplay,
            showMagnitude = isVisible,
            raHours = raw.raHours,
            decDegrees = raw.decDegrees,
            raDisplay = raw.rightAscension,
            decDisplay = raw.declination,
            raRaw = raw.rightAscensionRaw,
            decRaw = raw.declinationRaw,
            sizeArcMax = raw.sizeArcmax,
            description = raw.description,
            recommendedFilter = raw.recommendedFilter,
            veiScore = raw.visibilityStars,
            season = raw.seasonInfo,
            isPlanet = raw.available,
            altitude = raw.altitude,
            azimuth = raw.azimuth
        )
    }

    override fun onCleared() {
        // Halts the shared TTS engine so speech does not outlive this ViewModel.
        ttsEngine.stop()
    }
}

/** 星等显示文字（一位小数）；目录未给星等时为 "—" */
private fun Target.formatMagnitude(): String = magnitude?.let { "%.1f".format(it) } ?: "—"
