/*
 * Private extension that asks the view model's mount service to disconnect.
 */
package com.galvelin.mobile.ui.mount

private suspend fun MountControlViewModel.disconnectMount() {
        mountService.disconnect()
    }
