/*
 * Shows any pending toast message once, then clears it in the state so the next call does not show
 * the same message again.
 */
package com.galvelin.mobile.ui.detail

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.State
import kotlinx.coroutines.flow.update

/**
 * 显示 Toast 消息（副作用）
 */
internal fun ShowToastMessage(
    uiState: State<DetailUiState>,
    context: Context,
    viewModel: ObjectDetailViewModel
) {

    uiState.value.toastMessage?.let { msg ->
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
        viewModel._uiState.update { it.copy(toastMessage = null) }
    }
}
