/*
 * Extension that performs one poll of the mount controller.
 */
package com.galvelin.mobile.core.service

internal suspend fun MountController.initialPoll() {
    poll()
}
