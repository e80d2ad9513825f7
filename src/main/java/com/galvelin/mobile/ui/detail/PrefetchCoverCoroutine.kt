/*
 * Fetches a target's cover through imgMgr.downloadDssImage. It returns null without trying when
 * either raw coordinate is missing.
 */
package com.galvelin.mobile.ui.detail

import android.graphics.Bitmap
import container.AppContainer
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import model.Target

class PrefetchCoverCoroutine(
    private val obj: Target
) {
    suspend fun run(): Bitmap? {
        val imgMgr = AppContainer.imageCache
        // 预取与图库会同时要同一张图：依次进行，后到的一方直接读缓存，不再下载
        return coverLock.withLock {
            imgMgr.downloadDssImage(obj.id, obj.rightAscensionRaw ?: return null, obj.declinationRaw ?: return null, obj.sizeArcmax)
        }
    }
}

/**
 * The lock is file-level, so every instance shares it and these downloads never overlap.
 */
private val coverLock = Mutex()
