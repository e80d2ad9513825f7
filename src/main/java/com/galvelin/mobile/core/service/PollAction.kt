/*
 * Wraps a single mount poll as a suspending callable action.
 */
package com.galvelin.mobile.core.service

class PollAction(private val mount: MountController) {
    suspend operator fun invoke() {
        mount.poll()
    }
}
