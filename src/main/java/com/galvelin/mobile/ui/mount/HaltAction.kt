/*
 * Invoking this action asks the view model's mount service to stop.
 */
package com.galvelin.mobile.ui.mount

class HaltAction(private val viewModel: MountControlViewModel) {
    suspend operator fun invoke() {
        viewModel.mountService.stop()
    }
}
