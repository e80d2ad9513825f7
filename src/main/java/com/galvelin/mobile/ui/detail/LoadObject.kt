/*
 * Loads the details for objectId by running LoadTargetCoroutine on the IO dispatcher in the view
 * model's scope, then returns at once.
 */
package com.galvelin.mobile.ui.detail

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 加载天体详细信息
 */
internal fun LoadObject(
    viewModel: ObjectDetailViewModel,
    objectId: String
) {
    viewModel.viewModelScope.launch(Dispatchers.IO) {
        LoadTargetCoroutine(viewModel, objectId).run()
    }
}
