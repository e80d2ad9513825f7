/*
 * Snapshot of the detail screen: object info, loading and playback flags, and optional toast,
 * error and AI tip texts.
 */
package com.galvelin.mobile.ui.detail

data class DetailUiState(
    val objectInfo: ObjectDetailInfo?,
    val isLoading: Boolean,
    val isPlaying: Boolean = false,
    val isSlewing: Boolean = false,
    val toastMessage: String? = null,
    val errorMessage: String? = null,
    val aiTip: String? = null,
    val isAiTipLoading: Boolean = false,
    val isAiTipPlaying: Boolean = false
)
